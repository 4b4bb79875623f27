/*
 * Base for main-screen tab pages: the title bar's left button opens the side menu inside
 * MainActivity and keeps going back elsewhere.
 */
package com.telvenix.quest.base;

import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.telvenix.quest.activity.MainActivity;

/**
 * 主页 tab 页面基类：在主页中时，标题栏左边打开侧边菜单
 */
public abstract class BaseHome2Fragment extends BaseFragment {

    @Override
    protected TitleBar initTitle() {
        // Subclasses must not return null from this override's super path, because the bar is used
        // below.
        TitleBar titleBar = super.initTitle();
        // In any other activity, the back action set by BaseFragment stays.
        if (getActivity() instanceof MainActivity) {
            titleBar.setLeftClickListener(v -> ((MainActivity) getActivity()).openMenu());
        }
        return titleBar;
    }
}
