/*
 * Dropdown list of place names whose behaviour is entirely that of ListDropDownAdapter.
 */
package com.telvenix.quest.adapter.dropdownmenu;

import android.content.Context;

/**
 * 下拉菜单的村居（地区）列表
 */
public class CityDropDownAdapter extends ListDropDownAdapter {

    public CityDropDownAdapter(Context context, String[] data) {
        super(context, data);
    }
}
