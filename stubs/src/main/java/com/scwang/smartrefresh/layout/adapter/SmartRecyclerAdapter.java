/** Stand-in for SmartRefreshLayout 1.x's SmartRecyclerAdapter (com.scwang.smartrefresh.layout.adapter): a list adapter over one item layout. */
package com.scwang.smartrefresh.layout.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class SmartRecyclerAdapter<T> extends RecyclerView.Adapter<SmartViewHolder> {
    private final int mLayoutId;
    private final List<T> mList = new ArrayList<>();
    private SmartViewHolder.OnItemClickListener mClickListener;
    private SmartViewHolder.OnItemLongClickListener mLongClickListener;

    public SmartRecyclerAdapter(int layoutId) {
        mLayoutId = layoutId;
    }

    protected abstract void onBindViewHolder(SmartViewHolder holder, T model, int position);

    @NonNull
    @Override
    public SmartViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false);
        SmartViewHolder holder = new SmartViewHolder(view);
        view.setOnClickListener(v -> {
            int position = holder.getBindingAdapterPosition();
            if (mClickListener != null && position != RecyclerView.NO_POSITION) mClickListener.onItemClick(v, position);
        });
        view.setOnLongClickListener(v -> {
            int position = holder.getBindingAdapterPosition();
            if (mLongClickListener == null || position == RecyclerView.NO_POSITION) return false;
            mLongClickListener.onItemLongClick(v, position);
            return true;
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull SmartViewHolder holder, int position) {
        onBindViewHolder(holder, mList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public SmartRecyclerAdapter<T> refresh(Collection<T> collection) {
        mList.clear();
        mList.addAll(collection);
        notifyDataSetChanged();
        return this;
    }

    public SmartRecyclerAdapter<T> loadMore(Collection<T> collection) {
        mList.addAll(collection);
        notifyDataSetChanged();
        return this;
    }

    public void setOnItemClickListener(SmartViewHolder.OnItemClickListener listener) {
        mClickListener = listener;
    }

    public void setOnItemLongClickListener(SmartViewHolder.OnItemLongClickListener listener) {
        mLongClickListener = listener;
    }
}
