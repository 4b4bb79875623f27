/*
 * Base for activities that only host pages, such as login, with an overridable status-bar hook and
 * a back-stack page opener.
 */
package com.telvenix.quest.base;

import android.os.Bundle;

import com.xuexiang.xpage.base.XPageActivity;
import com.xuexiang.xpage.base.XPageFragment;

/**
 * 只放页面的 Activity 基类（如登录）
 */
public abstract class Base2Activity extends XPageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so overrides take effect before XPageActivity does its own
        // setup.
        initStatusBarStyle();
        super.onCreate(savedInstanceState);
    }

    /**
     * 状态栏样式，默认沿用主题
     */
    protected void initStatusBarStyle() {
    }

    /**
     * 打开页面（入返回栈）
     */
    public void openPage(Class<? extends XPageFragment> clazz) {
        // The null argument means no page arguments are passed.
        openPage(clazz, null, true);
    }
}
