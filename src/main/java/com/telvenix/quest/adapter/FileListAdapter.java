/*
 * Shows a list of strings in the adapter_file_item layout, each placed unchanged in tv_name.
 */
package com.telvenix.quest.adapter;

import android.view.View;

import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;
import com.telvenix.quest.R;

public class FileListAdapter extends SmartRecyclerAdapter<String> {

    public View.OnClickListener onClickListener;

    public FileListAdapter() {
        super(R.layout.adapter_file_item);
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, String model, int position) {
        // No formatting is applied, so the string passed in is the exact text shown.
        holder.text(R.id.tv_name, model);
    }

}
