/*
 * Base page fragment whose root is a vertical LinearLayout wrapping the subclass layout. Because
 * of that root, initTitle can insert a title bar above the content at index 0. After inflation and
 * ButterKnife binding, initPage calls initTitle, then initViews, then initListeners, so views and
 * the title bar both exist before listeners are set. The helpers wrap XPage's openPage with fixed
 * arguments.
 */
package com.telvenix.quest.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.xuexiang.xpage.base.XPageFragment;
import com.xuexiang.xui.widget.actionbar.TitleBar;

import java.io.Serializable;

/**
 * 页面基类：布局（ButterKnife 绑定）→ initArgs → initTitle → initViews → initListeners
 */
public abstract class BaseFragment extends XPageFragment {

    protected abstract int getLayoutId();

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        // The extra vertical wrapper lets initTitle insert a bar above the content without each
        // subclass layout having to reserve room for it.
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        inflater.inflate(getLayoutId(), root, true);
        // Binding against the root makes @BindView fields usable from initTitle onward.
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    protected void initPage() {
        initTitle();
        initViews();
        initListeners();
    }

    /**
     * 在布局上方加标题栏（标题为页面名，左边返回），返回 null 的页面没有标题栏
     */
    protected TitleBar initTitle() {
        TitleBar titleBar = new TitleBar(getContext());
        titleBar.setTitle(getPageName());
        titleBar.setLeftClickListener(v -> popToBack());
        ((ViewGroup) getRootView()).addView(titleBar, 0,
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return titleBar;
    }

    protected abstract void initViews();

    protected void initListeners() {
    }

    /**
     * 在本页所在的 Activity 中打开页面
     */
    public void openPage(Class<? extends XPageFragment> clazz) {
        // false keeps the page in this activity, and -1 means no result callback.
        openPage(clazz, null, false, -1);
    }

    /**
     * 在新的 Activity 中打开页面
     */
    public void openNewPage(Class<? extends XPageFragment> clazz) {
        openPage(clazz, null, true, -1);
    }

    /**
     * 按注册的页面名在新的 Activity 中打开页面
     */
    public void openNewPage(String pageName) {
        openPage(pageName, null, true, -1);
    }

    /**
     * 带一个参数在新的 Activity 中打开页面，关闭后回调 onFragmentResult
     */
    public void openNewPageForResult(Class<? extends XPageFragment> clazz, String key, Object value, int requestCode) {
        Bundle args = new Bundle();
        // The value must be Serializable or null. Any other type throws ClassCastException here
        // before the page opens.
        args.putSerializable(key, (Serializable) value);
        openPage(clazz, args, true, requestCode);
    }

    /**
     * 打开页面，关闭后回调 onFragmentResult
     *
     * @param isNewActivity 是否在新的 Activity 中打开
     */
    public void openNewPageForResult(Class<? extends XPageFragment> clazz, boolean isNewActivity, int requestCode) {
        openPage(clazz, null, isNewActivity, requestCode);
    }
}
