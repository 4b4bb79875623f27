package com.telvenix.quest.fragment.homes;

import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.telvenix.quest.R;

import java.util.Arrays;
import java.util.List;

/**
 * 问卷页面：家庭问卷（jt、jt2、jt3）、个人问卷（gr：e0…e5）、身体测量（st）、血压（xy）、个人联系记录（lxjl）。
 * 桥接沿用 Main3Activity 的 Contact，mWebView 指向当前显示的页面。
 */
public class Main2Activity extends Main3Activity {

    /** 有自己 WebView 的页面，与 mPages 一一对应；其余页面（jt2、jt3、lxjl）用 e0 的 WebView */
    private static final List<String> PAGES = Arrays.asList("e0", "e1", "e2", "e3", "e4", "e5", "st", "jt", "fgn", "xy");

    /** 个人问卷重新载入时清空（见 Main2ActivityPageLoader） */
    static String uid = "";

    WebView mWebView1;
    WebView mWebView2;
    WebView mWebView3;
    WebView mWebView4;
    WebView mWebView5;
    WebView mWebViewst;
    WebView mWebViewjt;
    WebView mWebViewfgn;
    WebView mWebViewxy;
    private WebView[] mPages;

    {
        // This runs after Main3Activity's constructor, so the bridge object is this subclass's
        // Contact and its qh.
        localContact = new Contact();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView1 = findViewById(R.id.webView1);
        mWebView2 = findViewById(R.id.webView2);
        mWebView3 = findViewById(R.id.webView3);
        mWebView4 = findViewById(R.id.webView4);
        mWebView5 = findViewById(R.id.webView5);
        mWebViewst = findViewById(R.id.webViewst);
        mWebViewjt = findViewById(R.id.webViewjt);
        mWebViewfgn = findViewById(R.id.webViewfgn);
        mWebViewxy = findViewById(R.id.webViewxy);
        // The order must match PAGES index for index. Slot 0 is e0's mWebView, which
        // super.onCreate must already have assigned.
        mPages = new WebView[]{mWebView, mWebView1, mWebView2, mWebView3, mWebView4, mWebView5,
                mWebViewst, mWebViewjt, mWebViewfgn, mWebViewxy};
    }

    @Override
    public void initCreate() {
        // 家庭问卷按家庭编码（V_电子条码资源表），其余按个人编码（V_家庭问卷_家庭成员基本情况登记表）
        getIntent().putExtra("type", getIntent().getStringExtra("url").contains("jt") ? "JT" : "GR");
        // type is set first so it is already in the intent while super.initCreate runs.
        super.initCreate();
    }

    /**
     * 显示页面，桥接的回应（show、next…）发给它
     */
    void show(WebView page) {
        for (WebView view : mPages) {
            // Exactly one page stays visible. Every page in mPages must be non-null.
            view.setVisibility(view == page ? View.VISIBLE : View.GONE);
        }
        // Later bridge replies and load(mWebView, …) calls go to this page.
        mWebView = page;
    }

    public class Contact extends Main3Activity.Contact {
        final Main2Activity activity = Main2Activity.this;

        /**
         * 切换页面：gr、st、jt、fgn、xy 在各自的 WebView 中载入（gr 为 e0…e5），
         * e0…e5 已载入只切换并重新取数，其余页面载入 e0 的 WebView，cd 返回
         */
        @Override
        @JavascriptInterface
        public void qh(String html) {
            // Bridge calls arrive off the main thread, so WebView work is posted to mHandler.
            mHandler.post(() -> {
                deltable = "";
                delzd = "";
                jsly();
                String page = html.replace(".html", "");
                // Any name containing "cd" leaves the page instead of switching.
                if (page.contains("cd")) {
                    backMain();
                    return;
                }
                // Names not in PAGES get index -1, which becomes slot 0. For example, "gr" and
                // "jt2" both show e0's WebView.
                show(mPages[Math.max(PAGES.indexOf(page), 0)]);
                if (page.matches("gr|st|jt|fgn|xy")) {
                    // This runs after show, so "gr" loads e0 into mWebView, which now is slot 0.
                    new Main2ActivityPageLoader(this, page).run();
                } else if (PAGES.contains(page)) {
                    // e0…e5 and the other PAGES entries are only re-queried, not reloaded.
                    mWebView.loadUrl("javascript:loadData()");
                } else {
                    // Here mWebView is e0's WebView, so jt2, jt3 and lxjl replace e0's content.
                    load(mWebView, page);
                }
            });
        }
    }
}
