/*
 * Shows the same menu layout as EMenu1Fragment, with no Page annotation and no view setup.
 */
package com.telvenix.quest.fragment.expands;

import com.telvenix.quest.R;
import com.telvenix.quest.base.BaseFragment;

public class EMenu2Fragment extends BaseFragment{

    @Override
    protected int getLayoutId(){
        return R.layout.fragment_menu1view;
    }

    @Override
    protected void initViews() {
    }
}
