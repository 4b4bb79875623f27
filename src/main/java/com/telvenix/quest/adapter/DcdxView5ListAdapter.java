/*
 * Binds DcdxInfo rows to adapter_dcdx_item5, putting five fields into five text views.
 */
package com.telvenix.quest.adapter;

import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;
import com.telvenix.quest.R;
import com.telvenix.quest.adapter.entity.DcdxInfo;

public class DcdxView5ListAdapter extends SmartRecyclerAdapter<DcdxInfo> {

    public DcdxView5ListAdapter() {
        super(R.layout.adapter_dcdx_item5);
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, DcdxInfo model, int position) {
        holder.text(R.id.tv_name, model.getName());
        // Field and view names differ here: tag goes to tv_jt, status to tv_gr, upStatus to tv_st
        // and jcStatus to tv_xy.
        holder.text(R.id.tv_jt, model.getTag());
        holder.text(R.id.tv_gr, model.getStatus());
        holder.text(R.id.tv_st, model.getUpStatus());
        holder.text(R.id.tv_xy, model.getJcStatus());
    }

}
