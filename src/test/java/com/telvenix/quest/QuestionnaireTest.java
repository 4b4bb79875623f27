package com.telvenix.quest;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.telvenix.quest.activity.MainActivity;
import com.telvenix.quest.fragment.homes.Main2Activity;
import com.telvenix.quest.fragment.homes.Main3Activity;
import com.telvenix.quest.fragment.utils.UMenu6_1Fragment;
import com.telvenix.quest.utils.socket.H;
import com.xuexiang.xpage.base.XPageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 首页的五个名单、问卷类型页、问卷页面（Main2Activity 与 assets 中的页面）和统计。
 * 页面的脚本在 Robolectric 中不运行：测试像 quest.js 那样调用桥 contact 的方法。
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionnaireTest {
    /**
     * K and S are the same separators as in DietTest. NOW fills every start and end time field.
     */
    private static final String K = "YCJRZPP89", S = "YCJRJMH89", NOW = "2024-05-01 09:00:00";
    /**
     * Each started page maps to its opener and intent, so back() can deliver the result
     * Robolectric does not.
     */
    private final Map<Activity, Object[]> openers = new HashMap<>();
    private MainActivity main;
    private SQLiteDatabase db;

    @Before
    public void setUp() {
        main = Screens.startMain("127.0.0.1:9");
        db = MainActivity.database;
        db.execSQL("insert into 服务器配置(PAD名称) values('PAD1')");
        db.execSQL("insert into 系统设置表(监测点代码, 监测点名称县区) values('4101', '金水区')");
        household("H001", "张三", "东风村");
        household("H002", "李四", "西湖村");
    }

    /**
     * Village code is 01 for 东风村 and 02 for any other name.
     */
    private void household(String code, String name, String village) {
        db.execSQL("insert into 家庭户表(家庭编码, 户主姓名, 户主性别, 监测点代码, 监测点名称, 乡镇街道代码, 乡镇街道名称, 村居委会代码, 村居委会名称)"
                + " values(?,?,'1','4101','金水区','001','城关镇',?,?)",
                new Object[]{code, name, village.equals("东风村") ? "01" : "02", village});
    }

    /** 下载来的家庭成员（zt=8），HA8=1 为调查对象 */
    private void member(String code, String name, String contacted) {
        // The household code is the first four characters, so member codes must be a
        // four-character household code plus two digits: H00101 belongs to H001.
        db.execSQL("insert into 家庭问卷_家庭成员基本情况登记表(个人编码, 家庭编码, HA1, HA2, HA8, 年龄, 联系结果, zt) values(?,?,?,'1','1','40',?,8)",
                new Object[]{code, code.substring(0, 4), name, contacted});
    }

    private static RecyclerView list(Activity a) {
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // Without measure and layout the RecyclerView binds no rows:
        // findViewHolderForAdapterPosition returns null and the text is empty.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    private static String text(Activity a) {
        // Newlines become spaces, so rows read like "张三-H001 李四-H002 ".
        return Screens.text(list(a)).replace('\n', ' ');
    }

    /** 问卷类型页：已完成的一行显示图标而不是文字 */
    private static boolean done(Activity types, int position) {
        return item(types, position).findViewById(R.id.iv_qr).getVisibility() == View.VISIBLE;
    }

    private static View item(Activity a, int position) {
        return list(a).findViewHolderForAdapterPosition(position).itemView;
    }

    /** 点名单第 position 行，打开它以 startActivityForResult 启动的页面 */
    private <T extends Activity> T click(Activity a, int position, Class<T> opened) {
        item(a, position).performClick();
        Screens.idle();
        return started(a, opened);
    }

    private <T extends Activity> T started(Activity from, Class<T> c) {
        // The class is checked before building, so a wrong page fails here rather than later.
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(c.getName(), request.intent.getComponent().getClassName());
        T a = Robolectric.buildActivity(c, request.intent).setup().get();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        openers.put(a, new Object[]{from, request.intent});
        return a;
    }

    /** 页面已关闭：结果交回打开它的页面 */
    private void back(Activity a) {
        assertTrue(a.isFinishing());
        Object[] opener = openers.get(a);
        // Delivers the page's own result code and intent.
        shadowOf((Activity) opener[0]).receiveResult((Intent) opener[1], shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        Screens.idle();
    }

    private static WebView web(Activity a, int id) {
        return a.findViewById(id);
    }

    private static String html(WebView w) {
        return shadowOf(w).getLastLoadDataWithBaseURL().data;
    }

    private static Main3Activity.Contact contact(WebView w) {
        return (Main3Activity.Contact) shadowOf(w).getJavascriptInterface("contact");
    }

    /**
     * Idles first so queued loadUrl calls have landed.
     */
    private static String last(WebView w) {
        Screens.idle();
        return shadowOf(w).getLastLoadedUrl();
    }

    /** 像 quest.js 的 qsave 那样保存，返回桥的回应（Contact.save 按 System.currentTimeMillis 拒绝 1.5 秒内的再次保存） */
    private static String save(WebView w, String table, String... kv) {
        try {
            // The last save time is not tracked here, so every save waits the full 1.6 s of real
            // time.
            Thread.sleep(1600);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        StringBuilder cs = new StringBuilder();
        // kv holds name, value pairs and must have even length, or kv[i + 1] throws. ("HR4a", "1")
        // gives "HR4a" + K + "1" + S.
        for (int i = 0; i < kv.length; i += 2) cs.append(kv[i]).append(K).append(kv[i + 1]).append(S);
        contact(w).save(cs.toString(), "next()", table);
        return last(w);
    }

    /** 页面的“返回”：qgo('cd') */
    private void close(Activity page, WebView w) {
        contact(w).qh("cd");
        Screens.idle();
        back(page);
    }

    private static void assertHas(String html, String... names) {
        // Every page must load quest.js; fields are checked as name="…" attributes.
        assertTrue(html.contains("file:///android_asset/js/quest.js"));
        for (String n : names) assertTrue(n, html.contains("name=\"" + n + "\""));
    }

    private static AlertDialog dialog(String message, boolean yes) {
        AlertDialog d = Screens.dialog(message);
        d.getButton(yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.idle();
        return d;
    }

    /** 首页宫格打开名单；Robolectric 记下的先前启动的 Activity 清掉 */
    private XPageActivity open(String name) {
        XPageActivity a = Screens.open(main, 0, name);
        while (shadowOf(a).getNextStartedActivityForResult() != null) ;
        return a;
    }

    private String stats() {
        // Each call opens a new 统计 page, so counts are current.
        return text(open("统计"));
    }

    @Test
    public void householdListTypePagesAndStatistics() {
        // A null 户主性别 does not drop H002 from the list.
        db.execSQL("update 家庭户表 set 户主性别=null where 家庭编码='H002'");
        XPageActivity households = open("家庭问卷");
        assertEquals("张三-H001 李四-H002 ", text(households));
        XPageActivity types = click(households, 0, XPageActivity.class);
        // Before anything is saved only 家庭问卷 is offered. After it is saved, the two sections
        // follow.
        assertEquals(1, list(types).getAdapter().getItemCount());
        assertTrue(text(types).contains("家庭问卷 无"));

        Main2Activity jt = click(types, 0, Main2Activity.class);
        WebView page = web(jt, R.id.webViewjt);
        assertEquals(View.VISIBLE, page.getVisibility());
        assertHas(html(page), "家庭编码", "HR4a", "HR4b", "HR4c", "调查开始时间", "调查结束时间");
        contact(page).mr("家庭问卷");
        assertTrue(last(page).startsWith("javascript:show('加载完毕"));
        assertEquals("javascript:next()", save(page, "家庭问卷", "家庭编码", "H001", "调查开始时间", NOW, "调查结束时间", NOW, "HR4a", "1"));
        contact(page).mr("家庭问卷");
        assertTrue(last(page).contains("HR4a" + K + "1" + S));
        close(jt, page);
        assertEquals("家庭问卷 家庭成员基本情况登记表 无 家庭经济状况 无 ", text(types));
        assertTrue(done(types, 0));

        item(types, 1).performClick();
        // Member registration asks for confirmation before opening.
        dialog("家庭成员登记需要在同一个平板完成所有成员的录入，不能分开平板录入！", true);
        Main2Activity jt2 = started(types, Main2Activity.class);
        page = web(jt2, R.id.webView);
        assertHas(html(page), "个人编码ID", "HA1", "HA2", "HA3", "HA4", "HA5", "HA6", "HA7", "HA8", "HA9", "HA10", "年龄");
        // qupsert('家庭问卷_家庭成员基本情况登记表', '个人编码', 'H00101', row)，再 qlist
        String table = "家庭问卷_家庭成员基本情况登记表";
        // An update, then an insert only when the member is absent, as qupsert does.
        contact(page).setJsonList("update " + table + " set 个人编码ID='01',HA1='王五',HA2='1',HA8='1',家庭编码='H001',zt=0 where 个人编码='H00101'");
        contact(page).setJsonList("insert into " + table + " (个人编码,gid,PC,个人编码ID,HA1,HA2,HA8,家庭编码) select 'H00101','g1','p1','01','王五','1','1','H001'"
                + " where not exists (select 1 from " + table + " where 个人编码='H00101')");
        contact(page).getJsonList(table, "家庭编码", "#uid");
        assertTrue(last(page).startsWith("javascript:getJsonList('[{") && last(page).contains("\"HA1\":\"王五\""));
        close(jt2, page);
        assertTrue(text(types).contains("家庭成员基本情况登记表 已存在"));

        Main2Activity jt3 = click(types, 2, Main2Activity.class);
        page = web(jt3, R.id.webView);
        assertHas(html(page), "家庭经济状况开始时间", "家庭经济状况结束时间");
        // The economy section is saved into the same 家庭问卷 table.
        save(page, "家庭问卷", "家庭经济状况开始时间", NOW, "家庭经济状况结束时间", NOW, "HR6", "30000");
        close(jt3, page);
        assertTrue(done(types, 2));
        types.onBackPressed();
        back(types);
        assertTrue(text(households).startsWith("张三-H001 已完成 未上传"));
        assertEquals("1", H.getstring(db, "select HR4a from 家庭问卷 where 个人编码='H001'"));
        // Columns per village are 家庭问卷, 个人问卷, 身体测量 and 血压, each counting completed rows.
        assertTrue(stats().contains("东风村 1 0 0 0"));
    }

    @Test
    public void contactRecordAdmitsThePersonToThePersonList() {
        member("H00101", "王五", null);
        member("H00201", "赵六", null);
        db.execSQL("update 家庭问卷_家庭成员基本情况登记表 set 个人联系记录完成PAD='PAD9' where 个人编码='H00201'");
        // Before the contact record is saved, nobody is in the 个人问卷 list.
        assertTrue(text(open("个人问卷")).isEmpty());
        XPageActivity persons = open("个人联系记录");
        assertEquals("王五-H00101 赵六-H00201 在PAD(PAD9)中已存在 ", text(persons));
        Main2Activity m = click(persons, 0, Main2Activity.class);
        WebView page = web(m, R.id.webView);
        assertHas(html(page), "IC4_A", "IC4_B", "IC4_C", "调查开始时间", "调查结束时间");
        save(page, "个人联系记录", "调查开始时间", NOW, "调查结束时间", NOW, "IC4_A", "1");
        close(m, page);
        assertTrue(text(persons).startsWith("王五-H00101 已完成 未上传"));
        // The saved contact record with IC4_A=1 admits the person, shown with 二维码.
        assertEquals("王五-H00101 二维码 ", text(open("个人问卷")));
    }

    @Test
    public void personQuestionnaireProgressCompletionAndShare() {
        member("H00101", "王五", "是");
        db.execSQL("update 家庭问卷_家庭成员基本情况登记表 set HA2=null");
        XPageActivity persons = open("个人问卷");
        Main2Activity m = click(persons, 0, Main2Activity.class);
        int[] ids = {R.id.webView, R.id.webView1, R.id.webView2, R.id.webView3, R.id.webView4, R.id.webView5};
        String[] tables = {"首页", "第二部分", "第四部分", "第六部分", "第七部分", "第八部分"};
        // One WebView per part, each tagged with its table in data-table.
        for (int i = 0; i < 6; i++) assertTrue(html(web(m, ids[i])).contains("data-table=\"" + tables[i] + "\""));
        WebView e0 = web(m, R.id.webView);
        save(e0, "首页", "调查开始时间", NOW, "调查员", "赵");
        // qh("e1") hides the first page and makes the second reload.
        contact(e0).qh("e1");
        WebView e1 = web(m, R.id.webView1);
        assertEquals("javascript:loadData()", last(e1));
        assertEquals(View.GONE, e0.getVisibility());
        assertEquals("javascript:next()", save(e1, "第一部分", "调查开始时间", NOW, "调查结束时间", NOW));
        // 首页.当前进度 records the last part saved.
        assertEquals("第一部分", H.getstring(db, "select 当前进度 from 首页 where 个人编码='H00101'"));
        contact(e1).mr("第一部分");
        assertTrue(last(e1).contains("调查结束时间" + K + NOW));
        close(m, e1);
        assertTrue(text(persons).startsWith("王五-H00101 第一部分"));

        m = click(persons, 0, Main2Activity.class);
        contact(web(m, R.id.webView)).qh("e5");
        WebView e5 = web(m, R.id.webView5);
        save(e5, "第八部分", "调查开始时间", NOW, "调查结束时间", NOW);
        close(m, e5);
        assertTrue(text(persons).startsWith("王五-H00101 已完成 未上传"));
        // Tab 2 is the upload state; option 1 is 未上传.
        choose(persons, 2, 1);   // 上传状态：未上传
        assertEquals(1, list(persons).getAdapter().getItemCount());
        assertTrue(stats().contains("东风村 0 1 0 0"));

        list(persons).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_qr).performClick();
        Screens.idle();
        Dialog share = ShadowDialog.getLatestDialog();
        assertNotNull(((ImageView) share.findViewById(R.id.imageview)).getDrawable());
        ((AlertDialog) share).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertEquals("已分享", ShadowToast.getTextOfLatestToast());
        // Sharing writes 已分享 into 尿样条码 of the member row.
        assertEquals("已分享", H.getstring(db, "select 尿样条码 from 家庭问卷_家庭成员基本情况登记表 where 个人编码='H00101'"));
    }

    /** 身体测量与血压：名单 → 页面 → 保存 → 名单与统计 */
    private void measure(String listName, int webId, String table, String... kv) {
        member("H00101", "王五", null);
        db.execSQL("update 家庭问卷_家庭成员基本情况登记表 set HA2=null");
        XPageActivity persons = open(listName);
        Main2Activity m = click(persons, 0, Main2Activity.class);
        WebView page = web(m, webId);
        assertEquals(View.VISIBLE, page.getVisibility());
        // Field names are the even entries of kv.
        String[] names = new String[kv.length / 2];
        for (int i = 0; i < names.length; i++) names[i] = kv[2 * i];
        assertHas(html(page), names);
        save(page, table, kv);
        close(m, page);
        assertTrue(text(persons).startsWith("王五-H00101 已完成 未上传"));
        // Tab 1 is the questionnaire state; option 1 is 未完成 and option 2 is 已完成.
        choose(persons, 1, 1);   // 问卷状态：未完成
        assertEquals(0, list(persons).getAdapter().getItemCount());
        choose(persons, 1, 2);   // 已完成
        assertEquals(1, list(persons).getAdapter().getItemCount());
    }

    @Test
    public void bodyMeasurement() {
        measure("身体测量", R.id.webViewst, "身体测量记录表", "调查开始时间", NOW, "调查结束时间", NOW, "身高", "170.5", "体重", "65", "腰围", "80");
        assertTrue(stats().contains("东风村 0 0 1 0"));
    }

    @Test
    public void bloodPressure() {
        measure("血压和心率测量", R.id.webViewxy, "血压和心率测量记录表", "调查开始时间", NOW, "调查结束时间", NOW,
                "收缩压1", "120", "舒张压1", "80", "心率1", "70", "收缩压3", "118", "舒张压3", "79", "心率3", "72");
        assertTrue(stats().contains("东风村 0 0 0 1"));
    }

    @Test
    public void statisticsCountPerVillage() {
        assertEquals("暂无数据", Screens.text(open("统计").findViewById(R.id.ll_stateful)).trim());
        member("H00101", "王五", null);
        member("H00201", "赵六", null);
        // The household counts because both economy times are set.
        db.execSQL("insert into 家庭问卷(个人编码, 家庭编码, 家庭经济状况开始时间, 家庭经济状况结束时间) values('H002','H002','a','b')");
        db.execSQL("insert into 身体测量记录表(个人编码, 调查开始时间, 调查结束时间) values('H00201','a','b')");
        // With 调查结束时间 missing, this reading is not counted: 西湖村 shows 1 0 1 0.
        db.execSQL("insert into 血压和心率测量记录表(个人编码, 调查开始时间) values('H00201','a')");
        assertEquals("东风村 0 0 0 0 西湖村 1 0 1 0 ", stats());
    }

    // ---- 名单的规则 ----

    private static void choose(XPageActivity a, int tab, int position) {
        // The first child of ddm_content is the tab bar: 0 village, 1 state, 2 upload.
        View tabs = ((android.view.ViewGroup) a.findViewById(R.id.ddm_content)).getChildAt(0);
        ((android.view.ViewGroup) tabs).getChildAt(tab).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView options = (ListView) popup.getContentView();
        // Option 0 clears the filter, which the resets below rely on.
        options.performItemClick(null, position, position);
        Screens.idle();
    }

    @Test
    public void listFiltersAndSearch() {
        // Both economy times and zt=1 make H001 complete and uploaded. H002 has only a start time,
        // so it is incomplete.
        db.execSQL("insert into 家庭问卷(个人编码, 家庭编码, 家庭经济状况开始时间, 家庭经济状况结束时间, zt) values('H001','H001','a','b',1)");
        db.execSQL("insert into 家庭问卷(个人编码, 家庭编码, 家庭经济状况开始时间) values('H002','H002','a')");
        XPageActivity a = open("家庭问卷");
        choose(a, 1, 2);   // 问卷状态：已完成
        assertEquals("张三-H001 已完成 已上传 ", text(a));
        choose(a, 1, 1);   // 未完成
        assertTrue(text(a).startsWith("李四-H002 "));
        choose(a, 1, 0);
        choose(a, 2, 2);   // 上传状态：已上传
        assertTrue(text(a).startsWith("张三-H001 "));
        choose(a, 2, 0);
        choose(a, 0, 2);   // 村居：城关镇西湖村
        assertTrue(text(a).startsWith("李四-H002 ") && !text(a).contains("H001"));
        choose(a, 0, 0);
        ((android.widget.EditText) a.findViewById(R.id.et_code)).setText("张");
        Screens.idle();
        assertTrue(text(a).startsWith("张三-H001") && !text(a).contains("H002"));
        ((android.widget.EditText) a.findViewById(R.id.et_code)).setText("H00");
        // Both codes start with H00, so both match.
        assertEquals(2, list(a).getAdapter().getItemCount());
        ((android.widget.EditText) a.findViewById(R.id.et_code)).setText("none");
        assertTrue(Screens.text(a.findViewById(R.id.ll_stateful)).contains("未查询到数据"));
    }

    @Test
    public void listPagesByThirty() {
        // 35 more households, H010 to H044, give 37 in all.
        for (int i = 10; i < 45; i++) household("H0" + i, "户" + i, "东风村");
        XPageActivity a = open("家庭问卷");
        assertEquals(30, list(a).getAdapter().getItemCount());
        SmartRefreshLayout refresh = a.findViewById(R.id.refreshLayout);
        assertTrue(refresh.autoLoadMore());
        // The second page adds the remaining 7; the next load finds nothing more.
        assertEquals(37, list(a).getAdapter().getItemCount());
        assertFalse(refresh.autoLoadMore());
    }

    @Test
    public void longPressMenuOpensDeleteWithTheCode() {
        XPageActivity a = open("家庭问卷");
        // Row 1 is 李四's household, H002.
        item(a, 1).performLongClick();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("删除问卷", String.valueOf(((com.xuexiang.xui.adapter.simple.AdapterItem) menu.getAdapter().getItem(0)).getTitle()));
        menu.performItemClick(null, 0, 0);
        Screens.idle();
        Intent opened = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(UMenu6_1Fragment.class.getName(), opened.getStringExtra("xpage_page"));
        // The code reaches the delete page in xpage_page_args.
        assertEquals("H002", opened.getBundleExtra("xpage_page_args").getSerializable("code"));
    }

    @Test
    public void otherTabletWarnsBeforeOpening() {
        // Marked done on another PAD, the household warns before opening, both on the list and on
        // its types page.
        db.execSQL("update 家庭户表 set 家庭问卷完成PAD='PAD9' where 家庭编码='H001'");
        XPageActivity a = open("家庭问卷");
        assertTrue(text(a).contains("在PAD(PAD9)中已存在"));
        item(a, 0).performClick();
        dialog("家庭问卷在其他PAD存在，再录入将会重复，不建议打开!", false);
        // Declining starts nothing.
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        item(a, 0).performClick();
        dialog("家庭问卷在其他PAD存在，再录入将会重复，不建议打开!", true);
        XPageActivity types = started(a, XPageActivity.class);
        item(types, 0).performClick();
        dialog("家庭问卷在其他PAD存在，再录入将会重复，不建议打开!", true);
        started(types, Main2Activity.class);
    }

    @Test
    public void typePageNeedsRecordAudioAndARegisteredPad() {
        // Without RECORD_AUDIO, opening a type requests the permission instead of opening the
        // page.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        XPageActivity types = click(open("家庭问卷"), 0, XPageActivity.class);
        item(types, 0).performClick();
        Screens.idle();
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(types).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(types).getNextStartedActivityForResult().intent.getAction());
        assertNull(shadowOf(types).getNextStartedActivityForResult());

        // Without a PAD name, the registration prompt appears.
        db.execSQL("delete from 服务器配置");
        click(open("家庭问卷"), 0, XPageActivity.class);
        Screens.dialog("请注册PAD名称!");
    }

    @Test
    public void aSecondSaveWithinASecondAndAHalfIsRefused() {
        XPageActivity types = click(open("家庭问卷"), 0, XPageActivity.class);
        WebView page = web(click(types, 0, Main2Activity.class), R.id.webViewjt);
        save(page, "家庭问卷", "家庭编码", "H001", "HR4a", "2");
        // This comes right after the helper's save, so it falls inside 1.5 s and is refused; HR4a
        // stays 2.
        contact(page).save("HR4a" + K + "1" + S, "next()", "家庭问卷");
        Screens.idle();
        assertEquals("点击过快", ShadowToast.getTextOfLatestToast());
        assertEquals("2", H.getstring(db, "select HR4a from 家庭问卷"));
    }
}
