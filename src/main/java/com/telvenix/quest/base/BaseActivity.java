/*
 * Base for activities with their own layout, whose fragment_container view hosts the XPage pages.
 * The layout comes from getLayoutId through initContentView, and ButterKnife binds the activity's
 * fields once that layout exists.
 */
package com.telvenix.quest.base;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.xuexiang.xpage.base.XPageActivity;
import com.xuexiang.xpage.base.XPageFragment;
import com.telvenix.quest.R;

/**
 * 带自己布局的 Activity 基类：布局 getLayoutId() 中的 fragment_container 放页面
 */
public abstract class BaseActivity extends XPageActivity {

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding follows super.onCreate because the content view set in initContentView must
        // exist before views can be looked up.
        ButterKnife.bind(this);
    }

    @Override
    protected void initContentView() {
        setContentView(getLayoutId());
    }

    @Override
    protected int getContainerId() {
        // Each subclass layout must contain a view with this id, or pages have nowhere to be
        // placed.
        return R.id.fragment_container;
    }

    /**
     * 在容器中切换显示页面（不入返回栈）
     */
    public void switchPage(Class<? extends XPageFragment> clazz) {
        openPage(clazz, null, false);
    }

    /**
     * 在新的 Activity 中打开页面
     */
    public void openNewPage(Class<? extends XPageFragment> clazz) {
        // The request code -1 means no result is delivered back.
        startPage(null, clazz, null, -1);
    }

    /**
     * 是否支持侧滑返回（本工程未接入侧滑返回）
     */
    protected boolean isSupportSlideBack() {
        return true;
    }
}
