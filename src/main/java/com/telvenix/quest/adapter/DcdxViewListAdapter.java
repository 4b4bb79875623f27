/*
 * Binds DcdxInfo rows to the adapter_dcdx_item layout, setting three text fields, the name and a
 * sex icon.
 */
package com.telvenix.quest.adapter;

import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;
import com.telvenix.quest.R;
import com.telvenix.quest.adapter.entity.DcdxInfo;

public class DcdxViewListAdapter extends SmartRecyclerAdapter<DcdxInfo> {

    public DcdxViewListAdapter() {
        super(R.layout.adapter_dcdx_item);
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, DcdxInfo model, int position) {
        holder.text(R.id.tv_status, model.getStatus());
        holder.text(R.id.tv_upstatus, model.getUpStatus());
        holder.text(R.id.tv_cz, model.getCz());
        // The sex value is tested for null before any equals call. "1" or "男" picks icon_sex1, "2"
        // or "女" picks icon_sex2, and any other value falls back to icon_sex, so every bind
        // replaces the recycled icon.
        if (model.getSex() == null) {
            holder.image(R.id.iv_sex, R.mipmap.icon_sex);
        } else if (model.getSex().equals("1")||model.getSex().equals("男")) {
            holder.image(R.id.iv_sex, R.mipmap.icon_sex1);
        } else if (model.getSex().equals("2")||model.getSex().equals("女")) {
            holder.image(R.id.iv_sex, R.mipmap.icon_sex2);
        } else {
            holder.image(R.id.iv_sex, R.mipmap.icon_sex);
        }
        holder.text(R.id.tv_name, model.getName());
    }

}
