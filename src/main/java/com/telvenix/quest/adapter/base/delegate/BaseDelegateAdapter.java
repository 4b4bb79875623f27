/*
 * Base for delegate adapters whose rows use RecyclerViewHolder: subclasses name a layout for each
 * view type, and this class inflates that layout into a holder.
 */
package com.telvenix.quest.adapter.base.delegate;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;

import java.util.Collection;

public abstract class BaseDelegateAdapter<T> extends XDelegateAdapter<T, RecyclerViewHolder> {

    public BaseDelegateAdapter() {
    }

    public BaseDelegateAdapter(Collection<T> data) {
        super(data);
    }

    public BaseDelegateAdapter(T[] data) {
        super(data);
    }


    @NonNull
    @Override
    protected RecyclerViewHolder getViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type from the recycler is passed to getItemLayoutId, so one adapter can serve
        // several row layouts.
        return new RecyclerViewHolder(inflateView(parent, getItemLayoutId(viewType)));
    }

    /**
     * 获取布局
     */
    protected abstract int getItemLayoutId(int viewType);

}
