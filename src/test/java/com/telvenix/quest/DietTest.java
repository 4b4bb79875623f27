package com.telvenix.quest;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.otaliastudios.cameraview.CameraView;
import com.telvenix.quest.activity.MainActivity;
import com.telvenix.quest.fragment.expands.camera.Camera2Activity;
import com.telvenix.quest.fragment.homes.Main3Activity;
import com.telvenix.quest.fragment.homes.PhotoActivity;
import com.telvenix.quest.utils.ProjectUtil;
import com.telvenix.quest.utils.socket.H;
import com.xuexiang.xpage.base.XPageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 膳食问卷与拍照：页面按 assets 中的写法调用桥接 Main3Activity.Contact */
@RunWith(RobolectricTestRunner.class)
public class DietTest {
    /**
     * HH is the household code, and member codes are HH plus two digits. KV sits between a field
     * name and its value, and SEP closes every name/value pair, the last one included.
     */
    static final String HH = "41010100101", KV = "YCJRZPP89", SEP = "YCJRJMH89";
    /**
     * SSZ is the recall table name with "_子" appended; the recall's food rows go there.
     */
    static final String CZ = "膳食调查问卷_3天家庭食用油和调味品称重登记表", RS = "膳食调查问卷_3天家庭烹调用餐人次数登记表",
            SS = "膳食调查问卷_24小时膳食回顾询问表", SSZ = SS + "_子", XW = "膳食调查问卷_营养素补充剂消费询问表";
    private MainActivity main;
    /**
     * Wall-clock time of the last save through save(). It is static so that the helpers share it
     * within a test.
     */
    private static long lastSave;

    @Before
    public void setUp() {
        main = Screens.startMain("127.0.0.1:9");
        sql("insert into 系统设置表(监测点代码,监测点名称县区) values('410101','金水区')");
        sql("insert into 服务器配置(PAD名称,平板使用人) values('PAD01','李四')");
        sql("insert into 家庭户表(家庭编码,户主姓名,乡镇街道名称,村居委会名称) values('" + HH + "','张三','城关镇','东村')");
        // Only members 01 and 02 exist. The getgrdm answer below lists exactly these two codes in
        // this order, and person 03 has no member row.
        for (String member : new String[]{"01", "02"}) {
            sql("insert into 家庭问卷_家庭成员基本情况登记表(个人编码,家庭编码,监测点代码,乡镇街道代码,村居委会代码) values('"
                    + HH + member + "','" + HH + "','410101','001','001')");
        }
    }

    @Test
    public void listTypesAndVisitTimes() {
        XPageActivity list = Screens.open(main, 0, "膳食问卷");
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        assertTrue(Screens.text(rows).contains("张三-" + HH));
        rows.getChildAt(0).performClick();
        Screens.idle();
        XPageActivity types = Screens.next(list, XPageActivity.class);
        RecyclerView typeRows = types.findViewById(R.id.recyclerView);
        // Six questionnaire types; only the first, 入户访问时间, is opened here.
        assertEquals(6, typeRows.getAdapter().getItemCount());
        assertTrue(Screens.text(typeRows).contains("营养素补充剂产品登记表"));
        typeRows.getChildAt(0).performClick();
        // The intent is peeked, not consumed, because receiveResult below needs the same intent to
        // reach the types page.
        Intent start = shadowOf(types).peekNextStartedActivity();
        Main3Activity m = started(types, Main3Activity.class);
        assertTrue(page(m.findViewById(R.id.webView)).contains("入户访问时间"));
        Main3Activity.Contact c = Screens.contact(m);

        c.getnyr("月日_1", "");
        pick(DatePickerDialog.class);
        // After the picker is confirmed, the page gets show('<field>' + KV + date), with the date
        // as yyyy-MM-dd.
        assertTrue(js(m).matches("javascript:show\\('月日_1" + KV + "\\d{4}-\\d\\d-\\d\\d'\\)"));
        c.getsj("入户时间_1", "");
        pick(TimePickerDialog.class);
        assertTrue(js(m).matches("javascript:show\\('入户时间_1" + KV + "\\d\\d:\\d\\d'\\)"));
        // One visit is number, arrival, departure, interviewer and date joined by KV and closed by
        // SEP. On success the bridge calls the given script, here next().
        c.addrhfwsj(String.join(KV, "1", "08:30", "09:10", "王五", "2024-01-05") + SEP, "next()", "膳食调查问卷_入户访问时间");
        Screens.idle();
        assertEquals("javascript:next()", js(m));
        c.mr("膳食调查问卷_入户访问时间");
        Screens.idle();
        // Read back, each field carries the visit suffix _1, and every pair, including the last,
        // ends in SEP.
        assertEquals("javascript:show('入户时间_1" + KV + "08:30" + SEP + "出户时间_1" + KV + "09:10" + SEP + "调查员姓名_1" + KV
                + "王五" + SEP + "月日_1" + KV + "2024-01-05" + SEP + "')", js(m));
        c.qh("cd");
        Screens.idle();
        assertTrue(m.isFinishing());
        // Robolectric does not return results by itself. Handing RESULT_CANCELED back still makes
        // the types list reload and show the new row.
        shadowOf(types).receiveResult(start, Activity.RESULT_CANCELED, null);
        Screens.idle();
        assertTrue(Screens.text(typeRows).startsWith("入户访问时间\n已存在\n未上传\n"));
    }

    @Test
    public void childTablesOpenSaveListAndClose() {
        Main3Activity m = open("3tcz.html");
        Main3Activity.Contact c = Screens.contact(m);
        WebView open = m.findViewById(R.id.webViewopen);
        // An empty gid opens the child page in the second WebView for a new row.
        c.openWebView("", "3tcz_1.html");
        Screens.idle();
        assertEquals(View.VISIBLE, open.getVisibility());
        assertTrue(page(open).contains("食用油和调味品称重"));
        c.mr(CZ);
        Screens.idle();
        assertEquals("javascript:show('加载完毕" + KV + "加载完毕" + SEP + "');", js(open));
        // HB3 has no KV or value, and the save is still answered with next().
        save(c, "HB1" + KV + "盐" + SEP + "HB2" + KV + "500" + SEP + "HB3" + SEP, CZ);
        assertEquals("javascript:next()", js(open));
        // The gid is kept so the same row can be reopened, listed and deleted below.
        String gid = H.getstring(MainActivity.database, "select gid from " + CZ + " where 家庭编码='" + HH + "' and HB1='盐' and 监测点代码='410101'");
        c.closeWebView();
        Screens.idle();
        assertEquals(View.GONE, open.getVisibility());
        // Closing the child page makes the main page reload its list.
        assertEquals("javascript:loadData()", js(m));
        c.getJsonList(CZ, "家庭编码", "#uid");
        Screens.idle();
        assertTrue(js(m).startsWith("javascript:getJsonList('[{") && js(m).contains("\"HB2\":\"500\"") && js(m).contains(gid));
        // Reopening with the gid loads the saved row, so HB1 comes back without being saved again.
        c.openWebView(gid, "3tcz_1.html");
        c.mr(CZ);
        Screens.idle();
        assertTrue(js(open).contains("HB1" + KV + "盐" + SEP));
        save(c, "HB2" + KV + "480" + SEP, CZ);
        // group_concat returns a single 480: the second save changed the same row and added none.
        assertEquals("480", H.getstring(MainActivity.database, "select group_concat(HB2) from " + CZ));
        // setJsonList runs the given statement as written.
        c.setJsonList("delete from " + CZ + " where gid='" + gid + "'");
        Screens.idle();
        assertEquals(0, H.getsl(MainActivity.database, "select count(*) from " + CZ));

        // 调查对象（ssry.html）：序号、个人代码的选项；用餐人次（3trs_1.html）按调查对象的 gid 一行
        c.qh("3trs");
        Screens.idle();
        assertTrue(page(m.findViewById(R.id.webView)).contains("用餐人次数登记表"));
        c.openWebView("", "ssry.html");
        c.getgrdm("");
        Screens.idle();
        assertEquals("javascript:dllgrdm('<option value=>请选择个人代码</option><option value=" + HH + "01>" + HH + "01</option><option value="
                + HH + "02>" + HH + "02</option>')", js(open));
        c.mr("调查对象表");
        // Only one queued task is run, so the URL checked is the first one mr posts for 调查对象表.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals("javascript:$('#SID').val('01')", js(open));
        String g1 = person(c, "01", "王芳");
        // The saved person gets 个人编码 HH + SID, so SID 01 gives HH + "01".
        assertEquals(HH + "01", H.getstring(MainActivity.database, "select 个人编码 from 调查对象表 where gid='" + g1 + "' and 家庭编码='" + HH + "'"));
        c.openWebView(g1, "3trs_1.html");
        c.getgr("");
        Screens.idle();
        // getgr offers only the person the page was opened for, already selected.
        assertEquals("javascript:dllfz('<option selected=selected value=" + g1 + ">王芳</option>')", js(open));
        save(c, "HC11" + KV + "1" + SEP, RS);
        save(c, "HC12" + KV + "1" + SEP, RS);
        // Two saves under one gid end in one row holding both fields, with 家庭编码 filled in.
        assertEquals("1|1|" + HH, H.getstring(MainActivity.database, "select HC11||'|'||HC12||'|'||家庭编码 from " + RS + " where gid='" + g1 + "'"));
    }

    @Test
    public void recallOfTwentyFourHours() {
        Main3Activity m = open("24ss.html");
        Main3Activity.Contact c = Screens.contact(m);
        WebView open = m.findViewById(R.id.webViewopen);
        String g1 = person(c, "01", "王芳"), g2 = person(c, "02", "李梅"), p1 = HH + "01";
        person(c, "03", "赵兰");
        c.openWebView(g1, "24ss_1.html");
        // The person row comes back with 个人编码gid set to the member code p1.
        c.getJsonList2("调查对象表", "gid", g1);
        Screens.idle();
        assertTrue(js(open).contains("\"个人编码gid\":\"" + p1 + "\""));
        String head = String.join(KV, "2024-01-05", "1", p1, p1, "1", g1, "2", p1, "王芳") + SEP;
        // With "false" only 王芳's header is saved. The "true" call further down also writes the
        // other household members.
        c.ss24(head, "1", "false", SS);
        c.csss24(p1, g1, "1");
        Screens.idle();
        assertEquals("javascript:show('HE1" + KV + "2024-01-05" + SEP + "HE" + KV + "2" + SEP + "HE2" + KV + "1" + SEP + "个人代码" + KV + p1 + SEP + "')", js(open));
        // The mr key is the table, person code twice, gid and day, joined by '|'.
        c.mr(SS + "|" + p1 + "|" + p1 + "|" + g1 + "|1");
        Screens.idle();
        assertEquals("javascript:qhcsh('1');", js(open));
        c.setGid("");
        // Food rows are keyed by the member code in gid and by the day in HE2, not by the 调查对象表
        // gid.
        save(c, "gid" + KV + p1 + SEP + "HE2" + KV + "1" + SEP + "食物名称" + KV + "馒头" + SEP + "E4" + KV + "100" + SEP, SSZ);
        assertEquals("javascript:next()", js(open));
        c.getJsonList(SSZ, "gid", "where gid='" + p1 + "' and HE2='1'");
        Screens.idle();
        assertTrue(js(open).contains("\"食物名称\":\"馒头\""));
        // 同步：其他家庭成员得到同一天的回顾；没有食物的得到保存者的食物，已有食物的（李梅）不变
        sql("insert into " + SSZ + "(gid, HE2, 食物名称) values ('" + HH + "02', '1', '米饭')");
        c.ss24(head, "0", "true", SS);
        Screens.idle();
        assertEquals(View.GONE, open.getVisibility());
        assertEquals("王芳,李梅,赵兰", H.getstring(MainActivity.database, "select group_concat(姓名) from " + SS + " where HE2='1' and 家庭编码='" + HH + "'"));
        assertEquals("米饭", H.getstring(MainActivity.database, "select group_concat(食物名称) from " + SSZ + " where gid='" + HH + "02' and HE2='1'"));
        // 赵兰 had no food, so she gets the saver's 馒头.
        assertEquals("馒头", H.getstring(MainActivity.database, "select group_concat(食物名称) from " + SSZ + " where gid='" + HH + "03' and HE2='1'"));

        // 营养素补充剂：未服用只记 HF1；服用时保存各产品；产品登记表（yydj）由 qh 打开
        c.qh("yyxw");
        c.openWebView(g2, "yyxw_1.html");
        // HF1=2 alone is saved, and the child page closes.
        c.bsyy("2" + SEP, XW);
        Screens.idle();
        assertEquals(View.GONE, open.getVisibility());
        c.openWebView(g2, "yyxw_1.html");
        c.csyy();
        Screens.idle();
        // No product has been saved yet, so EB2a is shown as the text null.
        assertTrue(js(open).startsWith("javascript:show('HF1" + KV + "2" + SEP + "EB2a" + KV + "null" + SEP));
        save(c, "HF1" + KV + "1" + SEP + "EB2a" + KV + "钙片" + SEP, XW);
        // Supplement rows are keyed by 个人编码 = the 调查对象表 gid (g2), not by the member code.
        assertEquals("1|钙片|" + HH, H.getstring(MainActivity.database, "select HF1||'|'||EB2a||'|'||家庭编码 from " + XW + " where 个人编码='" + g2 + "'"));
        // 服用改为未服用：bsyy 改 save 存下的那一行
        c.openWebView(g1, "yyxw_1.html");
        save(c, "HF1" + KV + "1" + SEP + "EB2a" + KV + "鱼油" + SEP, XW);
        c.bsyy("2" + SEP, XW);
        Screens.idle();
        // bsyy right after a save changes that row: one row remains, with HF1=2.
        assertEquals("2", H.getstring(MainActivity.database, "select group_concat(HF1) from " + XW + " where 个人编码='" + g1 + "'"));
        c.qh("yydj");
        Screens.idle();
        assertTrue(page(m.findViewById(R.id.webView)).contains("营养素补充剂产品登记表"));
        c.openWebView("", "yydj_1.html");
        save(c, "HG1" + KV + "钙尔奇" + SEP, "膳食调查问卷_营养素补充剂产品登记表");
        // One product row, and consumption rows for 王芳 and 李梅.
        assertEquals("1|2|2", H.getstring(MainActivity.database, "select 产品登记数量||'|'||消费询问数量||'|'||消费询问上传 from V_调查对象表_膳食问卷"));
    }

    @Test
    public void photoOfAQuestionIsTakenShownAndDeleted() throws Exception {
        Main3Activity m = open("yydj.html");
        Main3Activity.Contact c = Screens.contact(m);
        c.openWebView("", "yydj_1.html");
        // An empty file name offers taking a picture. With a name, as below, the same call offers
        // viewing and deleting.
        c.photo("HG5", "");
        Screens.idle();
        tap(ShadowDialog.getLatestDialog(), "拍照");
        String name = takePicture(m);
        // The name is site code 410101, field HG5, digits, .png.
        assertTrue(name.matches("410101_HG5_\\d+\\.png"));
        assertEquals("javascript:$('#HG5').val('" + name + "');", js(m.findViewById(R.id.webViewopen)));
        c.photo("HG5", name);
        Screens.idle();
        tap(ShadowDialog.getLatestDialog(), "查看");
        ImageView shown = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ImageView.class);
        assertNotNull(shown.getDrawable());
        c.photo("HG5", name);
        Screens.idle();
        tap(ShadowDialog.getLatestDialog(), "删除");
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(ProjectUtil.getAzlyPath(), name).exists());
    }

    @Test
    public void photosOfAPersonAndTheRecording() throws Exception {
        Main3Activity m = open("24ss.html");
        Main3Activity.Contact c = Screens.contact(m);
        String g1 = person(c, "01", "王芳");
        c.openWebView(g1, "24ss_1.html");
        c.photo2("24小时膳食回顾");
        PhotoActivity photos = started(m, PhotoActivity.class);
        photos.findViewById(R.id.btn_camera).performClick();
        String name = takePicture(photos);
        // Each picture adds one 膳食文件表 row, keyed by the person's gid and the type given to photo2.
        assertEquals(name, H.getstring(MainActivity.database, "select 文件名称 from 膳食文件表 where 个人编码='" + g1 + "' and 类型='24小时膳食回顾'"));
        ImageView image = find(photos.findViewById(R.id.recycler_view), ImageView.class);
        image.performClick();
        Screens.idle();
        tap(ShadowDialog.getLatestDialog(), "查看");
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ImageView.class).getDrawable());
        image.performClick();
        Screens.idle();
        tap(ShadowDialog.getLatestDialog(), "删除");
        // Deleting from the photo list asks no confirmation and removes both the row and the file.
        assertEquals(0, H.getsl(MainActivity.database, "select count(*) from 膳食文件表"));
        assertFalse(new File(ProjectUtil.getAzlyPath(), name).exists());

        // 录音：ksly 记下文件；Robolectric 的麦克风录不到声音，jsly 走“录音失败”
        c.bgly("-24ss");
        Screens.idle();
        // The row is filed under the household code with type 家庭问卷, because open() starts the page
        // as JT for HH.
        assertEquals(HH + "|家庭问卷", H.getstring(MainActivity.database, "select 所属调查对象代码||'|'||问卷类型 from PAD录音文件表 where 文件名称 like '" + HH + "-24ss-%.amr'"));
        c.endly();
        Screens.idle();
        assertTrue(js(m).contains("录音失败"));
        // 失败的录音之后还能开始新的录音
        c.bgly("-24ss");
        Screens.idle();
        // The failed recording left its row, and the new one adds a second row.
        assertEquals(2, H.getsl(MainActivity.database, "select count(*) from PAD录音文件表 where 文件名称 like '" + HH + "-24ss-%.amr'"));
    }

    private static void sql(String s) {
        MainActivity.database.execSQL(s);
    }

    private Main3Activity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Main3Activity.class)
                .putExtra("type", "JT").putExtra("code", HH).putExtra("url", url);
        Main3Activity m = Robolectric.buildActivity(Main3Activity.class, intent).setup().get();
        // Counting from page open makes the first save of a test wait too.
        lastSave = System.currentTimeMillis();
        // Advances the looper clock, not real time, so tasks the page posts with up to 600 ms
        // delay run first.
        wait(Duration.ofMillis(600));
        return m;
    }

    private static <T extends Activity> T started(Activity from, Class<T> clazz) {
        T activity = Screens.next(from, clazz);
        wait(Duration.ofMillis(600));
        return activity;
    }

    /**
     * Only the looper's clock moves. save() needs a real sleep because Contact checks
     * System.currentTimeMillis.
     */
    private static void wait(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    /** Contact.save 拒绝（真实时间）1.5 秒内的第二次保存 */
    private static void save(Main3Activity.Contact c, String cs, String table) {
        try {
            // Waits until 1600 ms after the last save, 100 ms past the 1.5 s window. With the last
            // save at 10 000 and now at 10 400, it sleeps 1 200 ms; max(0, …) stops negative
            // sleeps.
            Thread.sleep(Math.max(0, lastSave + 1600 - System.currentTimeMillis()));
        } catch (InterruptedException e) {
            // An interrupt fails the test instead of saving inside the window.
            throw new AssertionError(e);
        }
        c.save(cs, "next()", table);
        lastSave = System.currentTimeMillis();
        Screens.idle();
    }

    /** ssry.html 保存一个调查对象，返回其 gid */
    private static String person(Main3Activity.Contact c, String sid, String name) {
        c.openWebView("", "ssry.html");
        save(c, "SID" + KV + sid + SEP + "姓名" + KV + name + SEP, "调查对象表");
        // Closed so that the next openWebView starts from the main page.
        c.closeWebView();
        Screens.idle();
        // Looked up by SID, so each SID must be unique within a test.
        return H.getstring(MainActivity.database, "select gid from 调查对象表 where SID='" + sid + "'");
    }

    private static String js(Main3Activity m) {
        return js(m.findViewById(R.id.webView));
    }

    private static String js(WebView w) {
        // The last loadUrl call, i.e. the last javascript: the page received.
        return shadowOf(w).getLastLoadedUrl();
    }

    private static String page(WebView w) {
        // The HTML last given to loadDataWithBaseURL.
        return shadowOf(w).getLastLoadDataWithBaseURL().data;
    }

    private static <T extends Dialog> T pick(Class<T> clazz) {
        Screens.idle();
        T dialog = clazz.cast(ShadowDialog.getLatestDialog());
        ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        return dialog;
    }

    private static void tap(Dialog dialog, String text) {
        // A missing text gives null here, and the click throws.
        View item = find(dialog.getWindow().getDecorView(), TextView.class, text);
        item.performClick();
        Screens.idle();
    }

    /** 相机看到一张 8×8 的图片，拍照，把结果交回 from */
    private static String takePicture(Activity from) throws Exception {
        // The camera is given a real 8×8 PNG so the saved picture has content; the length check
        // below relies on it.
        File source = new File(RuntimeEnvironment.getApplication().getCacheDir(), "seen.png");
        try (FileOutputStream out = new FileOutputStream(source)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CameraView.setSource(source);
        // The request `from` made is used to build the camera page and to hand its result back.
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        Camera2Activity camera = Robolectric.buildActivity(Camera2Activity.class, request.intent).setup().get();
        camera.findViewById(R.id.iv_take_photo).performClick();
        Screens.until(camera::isFinishing);
        Intent result = shadowOf(camera).getResultIntent();
        String name = result.getStringExtra("path");
        assertTrue(new File(ProjectUtil.getAzlyPath(), name).length() > 0);
        // Without this, `from` never sees the picture name.
        shadowOf(from).receiveResult(request.intent, shadowOf(camera).getResultCode(), result);
        Screens.idle();
        return name;
    }

    private static <T extends View> T find(View view, Class<T> clazz) {
        return find(view, clazz, null);
    }

    private static <T extends View> T find(View view, Class<T> clazz, String text) {
        // Depth-first, parent before children. With a null text the first view of the class wins;
        // with a text, clazz must be a TextView type or the cast throws.
        if (clazz.isInstance(view) && (text == null || text.contentEquals(((TextView) view).getText()))) return clazz.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), clazz, text);
                if (found != null) return found;
            }
        }
        // Returns null when nothing in the tree matches.
        return null;
    }
}
