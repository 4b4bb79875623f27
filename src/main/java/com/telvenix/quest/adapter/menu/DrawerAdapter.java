/*
 * Drives a drawer menu built from DrawerItem objects of different classes, each class getting its
 * own view type. The first item seen of each class acts as the factory for all holders of that
 * type. Each item binds its own holder. A click on a holder calls back into setSelected, which
 * moves the single checked mark, rebinds the two affected rows and notifies the
 * OnItemSelectedListener.
 */
package com.telvenix.quest.adapter.menu;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 左侧抽屉菜单
 */
public class DrawerAdapter extends RecyclerView.Adapter<DrawerAdapter.ViewHolder> {

    private final List<DrawerItem> items;
    /**
     * Maps each item class to a view type number, assigned in order of first appearance.
     */
    private final Map<Class<? extends DrawerItem>, Integer> viewTypes = new HashMap<>();
    /**
     * Maps a view type number to a prototype item whose createViewHolder builds holders for every
     * item of that class.
     */
    private final SparseArray<DrawerItem> holderFactories = new SparseArray<>();

    private OnItemSelectedListener listener;

    public DrawerAdapter(List<DrawerItem> items) {
        // The list is kept by reference, not copied. An item whose class was not present at
        // construction has no view type entry.
        this.items = items;
        // 每种条目一种视图类型
        for (DrawerItem item : items) {
            if (!viewTypes.containsKey(item.getClass())) {
                // The next type number is the current map size. For example, items [SpaceItem,
                // SimpleItem, SimpleItem, SpaceItem] give SpaceItem 0 and SimpleItem 1, and the
                // factories are items 0 and 1.
                int type = viewTypes.size();
                viewTypes.put(item.getClass(), type);
                holderFactories.put(type, item);
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder holder = holderFactories.get(viewType).createViewHolder(parent);
        // The holder needs this back-reference before its first click, because ViewHolder.onClick
        // calls adapter.setSelected.
        holder.adapter = this;
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // DrawerItem is used as a raw type, so the holder passed here is cast unchecked. This
        // works because the holder was created by an item of the same class.
        items.get(position).bindViewHolder(holder);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return viewTypes.get(items.get(position).getClass());
    }

    /**
     * 选中条目并通知监听
     */
    public void setSelected(int position) {
        DrawerItem newChecked = items.get(position);
        // Non-selectable items, such as SpaceItem, return here without changing the selection or
        // notifying the listener.
        if (!newChecked.isSelectable()) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            DrawerItem item = items.get(i);
            // Only the first checked item is cleared before the loop breaks, which relies on
            // setSelected keeping at most one item checked.
            if (item.isChecked()) {
                item.setChecked(false);
                notifyItemChanged(i);
                break;
            }
        }
        newChecked.setChecked(true);
        notifyItemChanged(position);
        if (listener != null) {
            // The listener is called after the rows are re-marked, and it also fires when the
            // already-selected item is tapped again.
            listener.onItemSelected(position);
        }
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public abstract static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private DrawerAdapter adapter;

        public ViewHolder(View itemView) {
            super(itemView);
            // Each holder is its own click listener, so a tap anywhere on the row selects it.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            adapter.setSelected(getAdapterPosition());
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }
}
