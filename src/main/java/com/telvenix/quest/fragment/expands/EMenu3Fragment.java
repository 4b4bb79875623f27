/*
 * Registers a page that builds no views of its own. As soon as its views are initialised, it opens
 * Main3Activity with a type and a page file name as extras.
 */
package com.telvenix.quest.fragment.expands;

import android.content.Intent;

import com.xuexiang.xpage.annotation.Page;
import com.telvenix.quest.R;
import com.telvenix.quest.base.BaseFragment;
import com.telvenix.quest.fragment.homes.Main3Activity;

@Page(name = "储血盒管理",extra = R.mipmap.icon_menu_box)
public class EMenu3Fragment extends BaseFragment{

    @Override
    protected int getLayoutId(){
        return R.layout.fragment_menu1view;
    }

    @Override
    protected void initViews() {
        // Every call to initViews starts a new Main3Activity.
        Intent intent = new Intent(getContext(), Main3Activity.class);
        intent.putExtra("type", "SW");
        intent.putExtra("url", "ldh.html");
        startActivity(intent);
    }
}
