/*
 * Fills a grid menu from registered PageInfo entries, showing each page's name with the icon
 * resource stored in its extra field. Row clicks go to the listener set through
 * setOnItemClickListener.
 */
package com.telvenix.quest.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.xuexiang.xpage.model.PageInfo;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;
import com.telvenix.quest.R;
import com.telvenix.quest.adapter.base.delegate.BaseDelegateAdapter;

import java.util.List;

/**
 * 宫格菜单：图标加页面名称
 */
public class WidgetItem2Adapter extends BaseDelegateAdapter<PageInfo> {

    private RecyclerViewHolder.OnItemClickListener<PageInfo> mClickListener;

    public WidgetItem2Adapter(List<PageInfo> list) {
        super(list);
    }

    public void setOnItemClickListener(RecyclerViewHolder.OnItemClickListener<PageInfo> listener) {
        mClickListener = listener;
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_widget_page;
    }

    @Override
    protected void bindData(@NonNull RecyclerViewHolder holder, int position, PageInfo item) {
        TextView name = holder.itemView.findViewById(R.id.tv_widget_name);
        ImageView icon = holder.itemView.findViewById(R.id.iv_widget_icon);
        name.setText(item.getName());
        // The page's extra value is used directly as a drawable resource id, so every listed page
        // must declare one in its @Page annotation.
        icon.setImageResource(item.getExtra());
        holder.itemView.setOnClickListener(v -> {
            if (mClickListener != null) {
                // The position is looked up when the tap happens, so it reflects any moves since
                // binding. The item itself is the one captured at bind time.
                mClickListener.onItemClick(v, item, holder.getAdapterPosition());
            }
        });
    }
}
