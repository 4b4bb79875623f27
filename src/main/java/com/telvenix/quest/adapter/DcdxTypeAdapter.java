/*
 * Binds each DcdxInfo to the adapter_ss_type row layout, filling four text views from its fields.
 */
package com.telvenix.quest.adapter;

import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;
import com.telvenix.quest.R;
import com.telvenix.quest.adapter.entity.DcdxInfo;

public class DcdxTypeAdapter extends SmartRecyclerAdapter<DcdxInfo> {

    public DcdxTypeAdapter() {
        super(R.layout.adapter_ss_type);
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, DcdxInfo model, int position) {
        holder.text(R.id.tv_status, model.getStatus());
        holder.text(R.id.tv_upstatus, model.getUpStatus());
        holder.text(R.id.tv_cz, model.getCz());
        // In this layout tv_name shows the qr field, not the name.
        holder.text(R.id.tv_name, model.getQr());
    }

}
