package com.telvenix.quest;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvenix.quest.activity.MainActivity;
import com.telvenix.quest.fragment.homes.Main3Activity;
import com.telvenix.quest.utils.socket.H;
import com.telvenix.quest.utils.socket.SocketClient;
import com.telvenix.quest.utils.socket.UpdateManager;
import com.xuexiang.xhttp2.XHttpSDK;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;

import surveyserver.SurveyServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * 测试与启动共用：授权并启动 MainActivity，打开下一个 Activity，读出屏幕上的文字
 */
public final class Screens {

    private Screens() {
    }

    /** 在本机空闲端口上启动服务器替身，socket 端口指向它 */
    public static SurveyServer startServer() throws IOException {
        // Ports 0 and 0 let the server pick free ports; the socket port is copied before any
        // MainActivity starts.
        SurveyServer server = SurveyServer.start(new File("stubs/server-data"), 0, 0);
        SocketClient.port = server.getSocketPort();
        return server;
    }

    /** 授予 MainActivity 申请的权限，服务器地址指向本机，启动 MainActivity */
    public static MainActivity startMain(String serverIp) {
        // Drops the static database left by an earlier start before the new MainActivity is built.
        MainActivity.database = null;
        UpdateManager.IP = serverIp;
        // Socket connections always go to loopback; only HTTP and UpdateManager take the given
        // host:port.
        H.url3 = SocketClient.url = "127.0.0.1";
        XHttpSDK.setBaseUrl("http://" + serverIp);
        // Granted before setup(), so MainActivity sees the permissions as already held when it
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /** 打开 from 启动的下一个 Activity */
    public static <T extends Activity> T next(Activity from, Class<T> clazz) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A missing intent or a different target class fails with both names in the message.
        if (intent == null || !intent.getComponent().getClassName().equals(clazz.getName())) {
            throw new AssertionError("not started: " + clazz.getName() + ", got " + intent);
        }
        T activity = Robolectric.buildActivity(clazz, intent).setup().get();
        idle();
        return activity;
    }

    /** m 的页面（R.id.webView）所调用的桥接 */
    public static Main3Activity.Contact contact(Main3Activity m) {
        // The page's JavaScript bridge is registered under the name "contact".
        return (Main3Activity.Contact) shadowOf((android.webkit.WebView) m.findViewById(R.id.webView)).getJavascriptInterface("contact");
    }

    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** 屏幕上看得见的文字，每个控件一行 */
    public static String text(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // An invisible or gone view hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // Text wins; an empty text falls back to the hint in brackets, e.g. hint "name" gives
            // "[name]".
            if (text != null && text.length() > 0) out.append(text).append('\n');
            else if (hint != null && hint.length() > 0) out.append('[').append(hint).append("]\n");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /** 等到 done 成立（服务器的答复由后台线程送回主线程），最多 10 秒 */
    public static void until(java.util.function.BooleanSupplier done) {
        // The 10-second deadline is wall-clock time. Each round idles the main looper, checks,
        // then sleeps 20 ms so background threads can post.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** 等到内容以 message 开头的对话框显示出来 */
    public static android.app.AlertDialog dialog(String message) {
        android.app.AlertDialog[] found = new android.app.AlertDialog[1];
        until(() -> {
            // Shown dialogs include dismissed ones, hence isShowing. The message is matched by
            // prefix, and a null message becomes "null".
            for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
                if (d instanceof android.app.AlertDialog && d.isShowing()
                        && String.valueOf(shadowOf((android.app.AlertDialog) d).getMessage()).startsWith(message)) {
                    found[0] = (android.app.AlertDialog) d;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** 主界面第 tab 页中点宫格 name，打开它的页面 */
    public static com.xuexiang.xpage.base.XPageActivity open(MainActivity main, int tab, String name) {
        ((com.google.android.material.tabs.TabLayout) main.findViewById(R.id.tabs)).getTabAt(tab).select();
        idle();
        View item = find(main.getWindow().getDecorView(), name);
        while (!item.hasOnClickListeners()) item = (View) item.getParent();
        item.performClick();
        idle();
        Intent intent;
        // Skips every other started activity until an XPageActivity intent is found.
        do intent = shadowOf(main).getNextStartedActivity();
        while (!intent.getComponent().getClassName().equals(com.xuexiang.xpage.base.XPageActivity.class.getName()));
        com.xuexiang.xpage.base.XPageActivity page = Robolectric.buildActivity(com.xuexiang.xpage.base.XPageActivity.class, intent).setup().get();
        idle();
        return page;
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        // Exact text match only; the first match in depth-first order wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
