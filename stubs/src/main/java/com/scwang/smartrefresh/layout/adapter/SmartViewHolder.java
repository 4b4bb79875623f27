/** Stand-in for SmartRefreshLayout 1.x's SmartViewHolder (com.scwang.smartrefresh.layout.adapter): setters on the item's views. */
package com.scwang.smartrefresh.layout.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SmartViewHolder extends RecyclerView.ViewHolder {

    public SmartViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public View findViewById(int id) {
        return itemView.findViewById(id);
    }

    public SmartViewHolder text(int id, CharSequence text) {
        ((TextView) findViewById(id)).setText(text);
        return this;
    }

    public SmartViewHolder image(int id, int imageId) {
        ((ImageView) findViewById(id)).setImageResource(imageId);
        return this;
    }

    public SmartViewHolder visible(int id, int visibility) {
        findViewById(id).setVisibility(visibility);
        return this;
    }

    public SmartViewHolder click(int id, View.OnClickListener listener) {
        findViewById(id).setOnClickListener(listener);
        return this;
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View itemView, int position);
    }
}
