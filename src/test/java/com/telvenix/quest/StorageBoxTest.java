package com.telvenix.quest;

import android.os.Looper;
import android.webkit.WebView;

import com.telvenix.quest.activity.MainActivity;
import com.telvenix.quest.fragment.homes.Main3Activity;
import com.telvenix.quest.utils.socket.H;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 生物样本 → 储血盒管理：ldh.html 按 assets 中的写法调用桥接 Main3Activity.Contact */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StorageBoxTest.SentToPage.class)
public class StorageBoxTest {
    /**
     * KV separates the fields of one record and SEP ends each record, in both directions of the
     * bridge; T is the box table name the page passes.
     */
    static final String KV = "YCJRZPP89", SEP = "YCJRJMH89", T = "冷冻盒";

    /** 桥接发给页面的每个 javascript: */
    @Implements(WebView.class)
    public static class SentToPage extends ShadowWebView {
        /**
         * Static because Robolectric, not the test, creates the shadow; sent() clears it before
         * each call.
         */
        static final List<String> urls = new ArrayList<>();

        @Implementation
        @Override
        protected void loadUrl(String url) {
            urls.add(url);
            // Calling super keeps the stock shadow's own record of loaded URLs.
            super.loadUrl(url);
        }
    }

    private static Main3Activity open(MainActivity main) {
        Main3Activity m = Screens.next(Screens.open(main, 1, "储血盒管理"), Main3Activity.class);
        // Runs the next 600 ms of main-looper work, so what opening the page queued has run before
        // the test uses the bridge.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return m;
    }

    /** 冷冻盒编号|冷冻盒类型|人群类型|起始号|截止号|缺失号|备注|溶血号|脂血号 */
    private static String box(String number, String kind) {
        // 起始号 1, 截止号 100, 缺失号 7, 溶血号 5, 脂血号 6; the listed row shows them as 1|7|100||5|6, with 缺失号
        // before 截止号.
        return String.join(KV, number, kind, "成人", "1", "100", "7", "", "5", "6") + SEP;
    }

    /** 页面的 addldh、delldh 随后都重新 selectldh */
    private static List<String> sent(Runnable pageCall, Main3Activity.Contact c) {
        SentToPage.urls.clear();
        pageCall.run();
        c.selectldh(T);
        Screens.idle();
        // Copied because the next sent() clears the shared list.
        return new ArrayList<>(SentToPage.urls);
    }

    @Test
    public void boxesAreSavedChangedListedAndDeleted() {
        MainActivity main = Screens.startMain("127.0.0.1:9");
        Main3Activity m = open(main);
        assertTrue(shadowOf((WebView) m.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("function aptldh"));
        Main3Activity.Contact c = Screens.contact(m);
        // With no 系统设置表 row the add is refused; qh("cd") then closes the page.
        assertEquals("javascript:alert('尚未注册');", sent(() -> c.addldh(box("H001", "血清"), T), c).get(0));
        c.qh("cd");
        Screens.idle();
        assertTrue(m.isFinishing());

        // Once a 监测点代码 exists the adds succeed; a freshly opened page is used to pick it up.
        MainActivity.database.execSQL("insert into 系统设置表(监测点代码) values ('410101')");
        Main3Activity.Contact c2 = Screens.contact(open(main));
        List<String> urls = sent(() -> {
            c2.addldh(box("H001", "血清"), T);
            c2.addldh(box("H002", "全血"), T);
            // Reusing H001 replaces the 血清 box, so the list holds H001 as 血浆, and H002.
            c2.addldh(box("H001", "血浆"), T);
        }, c2);
        // Indexes 0 to 2 are the three adds' alerts, 3 is the list and 4 is the show() call.
        assertEquals("javascript:alert('保存成功');", urls.get(2));
        String list = urls.get(3);
        assertTrue(list, list.startsWith("javascript:aptldh('<tr><td><a href=# onclick=op(\"H001|血浆|成人|1|7|100||5|6\")>H001</a>"));
        assertTrue(list.contains("op(\"H002|全血|") && list.contains("javascript:delldh(\"H002\")") && !list.contains("血清"));
        // show() gets 监测点编号 and the code as one KV-separated record ending in SEP.
        assertEquals("javascript:show('监测点编号" + KV + "410101" + SEP + "')", urls.get(4));

        // Index 0 is the delete's reply and 1 is the refreshed list.
        list = sent(() -> c2.delldh("H002", T), c2).get(1);
        assertTrue(list, list.contains("H001") && list.indexOf("<tr>") == list.lastIndexOf("<tr>"));
        // The table still has two rows, exactly one with a 32-character 冷冻盒编号, while the list
        // shows only H001.
        assertEquals("2|1", H.getstring(MainActivity.database, "select count(*)||'|'||sum(length(冷冻盒编号)=32) from " + T));
    }
}
