/*
 * Binds DcdxInfo rows to adapter_dcdx_type, showing name and status and switching between an image
 * and a text view by the tag field.
 */
package com.telvenix.quest.adapter;

import android.view.View;

import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;
import com.telvenix.quest.R;
import com.telvenix.quest.adapter.entity.DcdxInfo;

public class DcdxView4ListAdapter extends SmartRecyclerAdapter<DcdxInfo> {

    public DcdxView4ListAdapter() {
        super(R.layout.adapter_dcdx_type);
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, DcdxInfo model, int position) {
        holder.text(R.id.tv_name, model.getName());
        holder.text(R.id.tv_status, model.getStatus());
        // Only the exact string "已完成" shows iv_qr; any other tag appears as text in tv_qr. Both
        // branches set both views because recycled rows keep their old visibility.
        if(model.getTag().equals("已完成")){
            holder.visible(R.id.iv_qr, View.VISIBLE);
            holder.visible(R.id.tv_qr, View.GONE);
        }else {
            holder.visible(R.id.iv_qr, View.GONE);
            holder.visible(R.id.tv_qr, View.VISIBLE);
            holder.text(R.id.tv_qr, model.getTag());
        }
    }

}
