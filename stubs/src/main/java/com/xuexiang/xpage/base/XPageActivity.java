/** Stand-in for XPage's XPageActivity (com.xuexiang.xpage.base): hosts pages (XPageFragment) in a container with a back stack, opens pages here or in a new XPageActivity, delivers page results and forwards keys to the top page. */
package com.xuexiang.xpage.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class XPageActivity extends AppCompatActivity {
    private static final String KEY_PAGE = "xpage_page";
    private static final String KEY_PAGE_ARGS = "xpage_page_args";
    private static final int CONTAINER_ID = View.generateViewId();

    /** 在新 Activity 中打开、等待结果的页面 */
    private XPageFragment mResultRequester;
    private int mResultRequestCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView();
        String page = getIntent().getStringExtra(KEY_PAGE);
        if (page != null && savedInstanceState == null) {
            try {
                openPage(Class.forName(page).asSubclass(XPageFragment.class), getIntent().getBundleExtra(KEY_PAGE_ARGS), true);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** 默认的内容：一个放页面的容器 */
    protected void initContentView() {
        FrameLayout container = new FrameLayout(this);
        container.setId(CONTAINER_ID);
        setContentView(container);
    }

    /** 放页面的容器 id */
    protected int getContainerId() {
        return CONTAINER_ID;
    }

    /**
     * 在本 Activity 中打开页面
     *
     * @param addToBackStack true：盖在当前页之上，可返回；false：替换容器中的所有页面
     */
    public <T extends XPageFragment> T openPage(Class<T> clazz, Bundle args, boolean addToBackStack) {
        T page;
        try {
            page = clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        page.setArguments(args);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (addToBackStack) {
            Fragment top = getActivePage();
            if (top != null) transaction.hide(top);
            transaction.add(getContainerId(), page).addToBackStack(null);
        } else {
            transaction.replace(getContainerId(), page);
        }
        transaction.commitAllowingStateLoss();
        return page;
    }

    /** 在新的 XPageActivity 中打开页面；requester 不为 null 时，其 onFragmentResult 收到结果 */
    public void startPage(XPageFragment requester, Class<? extends XPageFragment> clazz, Bundle args, int requestCode) {
        Intent intent = new Intent(this, XPageActivity.class)
                .putExtra(KEY_PAGE, clazz.getName())
                .putExtra(KEY_PAGE_ARGS, args);
        if (requester == null) {
            startActivity(intent);
            return;
        }
        mResultRequester = requester;
        mResultRequestCode = requestCode;
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mResultRequester != null && requestCode == mResultRequestCode) {
            XPageFragment requester = mResultRequester;
            mResultRequester = null;
            requester.onFragmentResult(requestCode, resultCode, data);
        }
    }

    /** 最上面的页面 */
    public XPageFragment getActivePage() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(getContainerId());
        return fragment instanceof XPageFragment ? (XPageFragment) fragment : null;
    }

    /** 关闭最上面的页面，把它的结果交给打开它的页面；只剩一页时结束 Activity 并以该页的结果返回 */
    public void popPage() {
        XPageFragment page = getActivePage();
        FragmentManager manager = getSupportFragmentManager();
        if (page == null || manager.getBackStackEntryCount() <= 1) {
            if (page != null) setResult(page.mResultCode, page.mResultData);
            finish();
            return;
        }
        manager.popBackStackImmediate();
        if (page.mRequester != null) {
            page.mRequester.onFragmentResult(page.mRequestCode, page.mResultCode, page.mResultData);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        XPageFragment page = getActivePage();
        if (page != null && page.onKeyDown(keyCode, event)) return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        if (getActivePage() != null) {
            popPage();
        } else {
            super.onBackPressed();
        }
    }
}
