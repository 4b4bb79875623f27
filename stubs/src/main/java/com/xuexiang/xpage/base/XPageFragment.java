/** Stand-in for XPage's XPageFragment (com.xuexiang.xpage.base): a page hosted by an XPageActivity; opens other pages, closes itself, passes results back. */
package com.xuexiang.xpage.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.xuexiang.xpage.PageConfig;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.model.PageInfo;

public abstract class XPageFragment extends Fragment {
    private static final String KEY_PAGE_NAME = "xpage_page_name";

    private View mRootView;
    /** 以 requestCode 打开本页（同一 Activity 内）的页面 */
    XPageFragment mRequester;
    int mRequestCode = -1;
    int mResultCode = Activity.RESULT_CANCELED;
    Intent mResultData;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflateView(inflater, container);
        initArgs();
        initPage();
        return mRootView;
    }

    protected abstract View inflateView(LayoutInflater inflater, ViewGroup container);

    protected void initArgs() {
    }

    protected abstract void initPage();

    public View getRootView() {
        return mRootView;
    }

    /** 页面名：按名称打开时为注册名，否则为 @Page 的 name（缺省为类名） */
    public String getPageName() {
        Bundle args = getArguments();
        if (args != null && args.containsKey(KEY_PAGE_NAME)) return args.getString(KEY_PAGE_NAME);
        Page page = getClass().getAnnotation(Page.class);
        return page != null && !page.name().isEmpty() ? page.name() : getClass().getSimpleName();
    }

    /**
     * 打开页面
     *
     * @param newActivity 是否在新的 XPageActivity 中打开
     * @param requestCode 不小于 0 时，页面关闭后回调 {@link #onFragmentResult}
     */
    public void openPage(Class<? extends XPageFragment> clazz, Bundle args, boolean newActivity, int requestCode) {
        XPageActivity activity = (XPageActivity) requireActivity();
        if (newActivity) {
            activity.startPage(requestCode >= 0 ? this : null, clazz, args, requestCode);
        } else {
            XPageFragment page = activity.openPage(clazz, args, true);
            if (requestCode >= 0) {
                page.mRequester = this;
                page.mRequestCode = requestCode;
            }
        }
    }

    /** 按注册的页面名打开页面 */
    public void openPage(String pageName, Bundle args, boolean newActivity, int requestCode) {
        PageInfo info = PageConfig.getInstance().getPage(pageName);
        Class<? extends XPageFragment> clazz = null;
        try {
            if (info != null) clazz = Class.forName(info.getClassPath()).asSubclass(XPageFragment.class);
        } catch (ClassNotFoundException ignored) {
        }
        if (clazz == null) {
            Log.e("XPage", "页面不存在: " + pageName);
            return;
        }
        Bundle bundle = args == null ? new Bundle() : args;
        bundle.putString(KEY_PAGE_NAME, pageName);
        openPage(clazz, bundle, newActivity, requestCode);
    }

    /** 关闭本页（Activity 中只剩本页时结束 Activity） */
    public void popToBack() {
        if (getActivity() instanceof XPageActivity) {
            ((XPageActivity) getActivity()).popPage();
        }
    }

    /** 设置本页关闭时返回给打开者的结果 */
    public void setFragmentResult(int resultCode, Intent data) {
        mResultCode = resultCode;
        mResultData = data;
    }

    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
    }

    /** 由 XPageActivity 转来的按键，返回 true 表示已处理 */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
