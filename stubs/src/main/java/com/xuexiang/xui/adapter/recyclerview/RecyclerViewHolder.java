package com.xuexiang.xui.adapter.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Stand-in for XUI's RecyclerViewHolder (com.xuexiang.xui): a plain holder and its item click listener. */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    public interface OnItemClickListener<T> {
        void onItemClick(View itemView, T item, int position);
    }

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }
}
