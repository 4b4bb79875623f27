/*
 * Demonstrates three title bars: one with a back action, one with a text action and one with an
 * image action. Each action shows a toast.
 */
package com.telvenix.quest.fragment.components;

import android.view.View;

import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.telvenix.quest.R;
import com.telvenix.quest.base.BaseFragment;
import com.telvenix.quest.utils.XToastUtils;

/**
 * 导航栏（字段由 TitleBarFragment_ViewBinding 绑定）
 */
@Page(name = "导航栏", extra = R.drawable.ic_widget_titlebar)
public class TitleBarFragment extends BaseFragment {

    TitleBar mTitleBar;
    TitleBar mTitleBar1;
    TitleBar mTitleBar2;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_titlebar;
    }

    @Override
    protected void initViews() {
        // setTitle returns the bar, so the listener is chained onto the same instance.
        mTitleBar.setTitle("标题").setLeftClickListener(v -> popToBack());
        mTitleBar1.setTitle("文字按钮").addAction(new TitleBar.TextAction("发布") {
            @Override
            public void performAction(View view) {
                XToastUtils.toast("点击了发布");
            }
        });
        mTitleBar2.setTitle("图标按钮").addAction(new TitleBar.ImageAction(R.drawable.ic_navigation_more) {
            @Override
            public void performAction(View view) {
                XToastUtils.toast("点击了更多");
            }
        });
    }
}
