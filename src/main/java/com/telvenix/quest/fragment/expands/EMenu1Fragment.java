/*
 * Registers a page under its Page annotation name and icon that inflates the shared menu layout
 * and sets up no views.
 */
package com.telvenix.quest.fragment.expands;

import com.xuexiang.xpage.annotation.Page;
import com.telvenix.quest.R;
import com.telvenix.quest.base.BaseFragment;

@Page(name = "生物样本采集确认",extra = R.mipmap.icon_menu_ys)
public class EMenu1Fragment extends BaseFragment{

    @Override
    protected int getLayoutId(){
        return R.layout.fragment_menu1view;
    }

    @Override
    protected void initViews() {

    }
}
