/*
 * Reuses the fragment_util_bb layout without binding any of its views, and calls
 * Utils.checkUpdate(getContext(), true) once when the page opens and again on each debounced
 * btn_commit click.
 */
package com.telvenix.quest.fragment.utils;

import android.view.View;

import butterknife.OnClick;

import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xpage.annotation.Page;
import com.telvenix.quest.R;
import com.telvenix.quest.base.BaseFragment;
import com.telvenix.quest.utils.Utils;

@Page(extra = R.mipmap.icon_menu_gx, name = "检查更新")
public class UMenu7_1Fragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_util_bb;
    }

    @Override
    protected void initViews() {
        Utils.checkUpdate(getContext(), true);
    }

    @SingleClick
    @OnClick(R.id.btn_commit)
    public void onViewClicked(View view) {
        Utils.checkUpdate(getContext(), true);
    }

}
