/*
 * Backs a dropdown menu with a string array and shows which row is selected by a blue text colour
 * and a visible check mark. Callers change the selection through setSelectPosition, which redraws
 * the list.
 */
package com.telvenix.quest.adapter.dropdownmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvenix.quest.R;

/**
 * 下拉菜单的选项列表，选中项高亮并打勾
 */
public class ListDropDownAdapter extends BaseAdapter {

    private final Context mContext;
    private final String[] mData;
    /**
     * Starts at 0, so the first entry is shown as selected before any call to setSelectPosition.
     */
    private int mSelectPosition = 0;

    public ListDropDownAdapter(Context context, String[] data) {
        mContext = context;
        mData = data;
    }

    public void setSelectPosition(int selectPosition) {
        mSelectPosition = selectPosition;
        // Every row is rebound because both the old and the new selection rows need new colours.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null array is reported as an empty list, so getItem and getView are then never asked
        // for a row.
        return mData == null ? 0 : mData.length;
    }

    @Override
    public String getItem(int position) {
        return mData[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row view is reused and only its text, colour and check visibility are reset
        // below.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_drop_down_list, parent, false);
        }
        TextView text = convertView.findViewById(R.id.tv_drop_down_text);
        TextView check = convertView.findViewById(R.id.tv_drop_down_check);
        boolean selected = position == mSelectPosition;
        text.setText(mData[position]);
        // Colours are ARGB ints: 0xFF299EE3 is an opaque blue for the selected row, and 0xFF333333
        // is opaque dark grey for the others.
        text.setTextColor(selected ? 0xFF299EE3 : 0xFF333333);
        // INVISIBLE rather than GONE keeps the check's space, so text does not shift when the
        // selection moves.
        check.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
