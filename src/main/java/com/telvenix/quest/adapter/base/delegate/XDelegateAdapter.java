/*
 * Generic RecyclerView adapter base that owns a private list of items. Subclasses create the
 * holder in getViewHolder and fill it in bindData, and onBindViewHolder passes each one the item
 * at its position. refresh replaces the whole list and redraws every row.
 */
package com.telvenix.quest.adapter.base.delegate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * 列表适配器基类：持有数据，子类创建 ViewHolder 并绑定数据
 */
public abstract class XDelegateAdapter<T, V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<V> {

    /**
     * 数据源
     */
    protected final List<T> mData = new ArrayList<>();

    public XDelegateAdapter() {
    }

    public XDelegateAdapter(Collection<T> list) {
        if (list != null) {
            mData.addAll(list);
        }
    }

    /**
     * An empty or null array leaves the list empty, just like the no-argument constructor.
     */
    public XDelegateAdapter(T[] data) {
        if (data != null && data.length > 0) {
            mData.addAll(Arrays.asList(data));
        }
    }

    /**
     * 构建自定义的ViewHolder
     */
    @NonNull
    protected abstract V getViewHolder(@NonNull ViewGroup parent, int viewType);

    /**
     * 绑定数据
     */
    protected abstract void bindData(@NonNull V holder, int position, T item);

    protected View inflateView(ViewGroup parent, @LayoutRes int layoutId) {
        // Inflates with attachToRoot false, because RecyclerView attaches item views itself. The
        // parent is still passed so that layout params are resolved.
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    @NonNull
    @Override
    public V onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return getViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull V holder, int position) {
        bindData(holder, position, mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * 刷新数据
     */
    public XDelegateAdapter<T, V> refresh(Collection<T> collection) {
        // Clearing first means that a null collection empties the list instead of keeping old
        // rows.
        mData.clear();
        if (collection != null) {
            mData.addAll(collection);
        }
        // Notifies a full change because the old and new lists are not compared.
        notifyDataSetChanged();
        return this;
    }
}
