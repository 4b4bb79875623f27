package com.telvenix.quest;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.king.view.circleprogressview.CircleProgressView;
import com.telvenix.quest.activity.MainActivity;
import com.telvenix.quest.utils.ProjectUtil;
import com.telvenix.quest.utils.SettingSPUtils;
import com.telvenix.quest.utils.socket.H;
import com.telvenix.quest.utils.socket.SocketClient;
import com.xuexiang.xpage.base.XPageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import surveyserver.SurveyServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 上传数据、上传文件、重复上传，对着本机的服务器替身 */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {

    /**
     * The household code 410105001001001 followed by 01; its first six digits match register()'s
     * 监测点代码, unlike the 41010600100100101 recording, which is not listed.
     */
    private static final String P = "41010500100100101";
    private SurveyServer server;
    private MainActivity main;

    @Before
    public void setUp() throws IOException {
        server = Screens.startServer();
        main = Screens.startMain("127.0.0.1:" + server.getHttpPort());
        sql("insert into 家庭问卷_家庭成员基本情况登记表(个人编码, 家庭编码, HA1, zt) values ('" + P + "', '410105001001001', '张三', 8)");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void sql(String sql) {
        MainActivity.database.execSQL(sql);
    }

    private static String db(String sql) {
        return H.getstring(MainActivity.database, sql);
    }

    private static void register() {
        sql("insert into 服务器配置(平板使用人) values ('410105-01')");
        sql("insert into 系统设置表(监测点代码) values ('410105')");
    }

    /** 一份已填的个人问卷首页和身体测量 */
    private static void answers() {
        sql("insert into 首页(个人编码, PC, 当前进度, 调查开始时间) values ('" + P + "', 'pc-1', '第一部分', '2023-06-01 09:00:00')");
        sql("insert into 身体测量记录表(个人编码, PC, 调查开始时间, 调查结束时间) values ('" + P + "', 'pc-2', '2023-06-01 10:00:00', '2023-06-01 10:20:00')");
    }

    private static String upStatus() {
        // The first digit is gr是否上传 and the second st是否上传; 1 means still to upload, giving 11
        // before a successful upload and 00 after it.
        return db("select gr是否上传||st是否上传 from V_家庭问卷_家庭成员基本情况登记表 where 个人编码='" + P + "'");
    }

    /** 服务器收到的一个表：主键值 → 行 */
    private Map<String, Map<String, String>> stored(String table) throws IOException {
        // No file means the server never received that table, which reads as an empty map.
        File f = new File(server.getDataDir(), "p2p/" + table + ".json");
        return !f.exists() ? new HashMap<>() : new Gson().fromJson(new String(Files.readAllBytes(f.toPath()), "UTF-8"),
                new TypeToken<Map<String, Map<String, String>>>() {}.getType());
    }

    private static void click(XPageActivity page, String expected) {
        page.findViewById(R.id.btn_commit).performClick();
        Screens.dialog(expected).dismiss();
    }

    @Test
    public void uploadDataSendsTheRowsStillToUploadAndMarksThem() throws IOException {
        register();
        answers();
        assertEquals("11", upStatus());
        XPageActivity sc = Screens.open(main, 2, "上传数据");
        click(sc, "上传成功");
        assertEquals(33, ((CircleProgressView) sc.findViewById(R.id.cpv)).getProgress());
        Map<String, String> row = stored("首页").get("pc-1");
        // The server copy carries zt 0, while the local rows are set to zt 1 after the upload.
        assertEquals(P + "|第一部分|0", row.get("个人编码") + "|" + row.get("当前进度") + "|" + row.get("zt"));
        assertEquals(1, stored("身体测量记录表").size());
        // The 登记表 row itself is not sent; only its flags change.
        assertEquals(0, stored("家庭问卷_家庭成员基本情况登记表").size());
        assertEquals("00", upStatus());
        assertEquals("1|1", db("select (select zt from 首页)||'|'||(select zt from 身体测量记录表)"));
    }

    @Test
    public void uploadDataErrorsReachTheUser() {
        XPageActivity sc = Screens.open(main, 2, "上传数据");
        click(sc, "尚未注册");
        register();
        answers();
        // A 第一部分 row with no PC value is rejected and keeps zt 0 with the message in ztmsg, while
        // 首页 is still marked 1 and only st是否上传 clears.
        sql("insert into 第一部分(个人编码, 调查开始时间) values ('" + P + "', '2023-06-01 09:05:00')");
        sc = Screens.open(main, 2, "上传数据");
        click(sc, "第一部分：主键 PC 没有值\n");
        assertEquals("0|主键 PC 没有值|1", db("select zt||'|'||ztmsg||'|'||(select zt from 首页) from 第一部分"));
        assertEquals("10", upStatus());
        // Port 9 refuses the connection, so the exception message reaches the dialog and the row
        // stays at zt 0.
        SocketClient.port = 9;
        click(sc, "上传失败：Connection refused");
        assertEquals("0", db("select zt from 第一部分"));
    }

    @Test
    public void uploadFilesSendsTheDbAndThisPointsRecordingsPageByPage() throws IOException {
        register();
        File dir = new File(ProjectUtil.getAzlyPath());
        dir.mkdirs();
        // Eleven non-empty recordings of P, with odd numbers as .amr and even numbers as .jpg; the
        // other point's file and the empty file below are left out.
        for (int i = 1; i <= 11; i++) {
            Files.write(new File(dir, P + "_" + i + (i % 2 == 0 ? ".jpg" : ".amr")).toPath(), new byte[]{1, 2, (byte) i});
        }
        Files.write(new File(dir, "41010600100100101_1.amr").toPath(), new byte[]{3});
        Files.write(new File(dir, P + "_empty.amr").toPath(), new byte[0]);
        XPageActivity wj = Screens.open(main, 2, "上传文件");
        // Waits until a login token is stored before the file list is opened.
        Screens.until(() -> !SettingSPUtils.getInstance().getLoginToken().isEmpty());
        // Twelve is the 11 recordings plus one more item; after the upload the 11 are logged in
        // 上传记录 and only that one item stays listed.
        assertEquals(12, fileList(wj));
        click(wj, "上传成功");
        assertEquals(100, ((CircleProgressView) wj.findViewById(R.id.cpv)).getProgress());
        String[] got = new File(server.getDataDir(), "files/410105").list();
        assertEquals(12, got.length);
        // Named from 平板使用人 410105-01 without the dash, followed by today's date as yyyyMMdd.
        String zip = "41010501_" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".zip";
        assertTrue(new File(server.getDataDir(), "files/410105/" + zip).length() > 0);
        assertEquals("11", db("select count(*) from 上传记录"));
        assertEquals(1, fileList(wj));
    }

    @Test
    public void fileListWhereTheRecordingsFolderIsAFile() throws IOException {
        register();
        Files.write(new File(ProjectUtil.getAzlyPath()).toPath(), new byte[]{1});
        XPageActivity wj = Screens.open(main, 2, "上传文件");
        Screens.until(() -> !SettingSPUtils.getInstance().getLoginToken().isEmpty());
        // With a file in place of the folder the list is empty, without even the item that stays
        // after an upload.
        assertEquals(0, fileList(wj));
    }

    /** 回答分几段到达，多字节字符被切在两段之间：sendMsg 仍读出整个回答 */
    @Test
    public void socketAnswerArrivingInPieces() throws Exception {
        byte[] body = "ErrorCode:1|ErrorMsg:编码重复|".getBytes("UTF-8");
        // A 42-character padded command, then the body length in bytes as 4 digits (34 here), then
        // 8 zeros, then the body; the header is 54 bytes.
        byte[] frame = (String.format("%-42s%04d%08d", "E_P2P:ExecSQL2", body.length, 0) + new String(body, "UTF-8")).getBytes("UTF-8");
        try (ServerSocket peer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket s = peer.accept()) {
                    // The cuts fall inside the command and at byte 76, the middle byte of 编 (bytes
                    // 75 to 77), so decoding each piece on its own would garble the text.
                    for (int[] piece : new int[][]{{0, 20}, {20, 76}, {76, frame.length}}) {
                        s.getOutputStream().write(frame, piece[0], piece[1] - piece[0]);
                        s.getOutputStream().flush();
                        // The pause makes the pieces likely to arrive as separate reads.
                        Thread.sleep(100);
                    }
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }).start();
            SocketClient.port = peer.getLocalPort();
            assertEquals(new String(body, "UTF-8"), new SocketClient().sendMsg("E_P2P:"));
        }
    }

    /** 标题栏的「文件列表」：还要上传的文件数 */
    private static int fileList(XPageActivity wj) {
        ArrayList<View> action = new ArrayList<>();
        // The title-bar action is found by its text; get(0) fails if it is missing.
        wj.getWindow().getDecorView().findViewsWithText(action, "文件列表", View.FIND_VIEWS_WITH_TEXT);
        action.get(0).performClick();
        XPageActivity list = Screens.next(wj, XPageActivity.class);
        return ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    @Test
    public void repeatUploadResetsTheFlagsWithTodaysCode() throws IOException {
        register();
        answers();
        XPageActivity sc = Screens.open(main, 2, "上传数据");
        click(sc, "上传成功");
        // A 上传记录 row that 重复上传 is expected to clear.
        sql("insert into 上传记录(path) values ('" + P + "_1.amr')");
        XPageActivity cf = Screens.open(main, 2, "重复上传");
        EditText code = cf.findViewById(R.id.et_code);
        // A wrong code only shows the 密码错误 toast and leaves the flags as they are.
        code.setText("0000000");
        cf.findViewById(R.id.btn_commit).performClick();
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("00", upStatus());
        // The code is the weekday, with Sunday as 7, followed by HHddMM: weekday 3, hour 14, day
        // 05 and month 06 give 3140506.
        int week = new GregorianCalendar().get(Calendar.DAY_OF_WEEK) - 1;
        code.setText((week == 0 ? 7 : week) + new SimpleDateFormat("HHddMM").format(new Date()));
        click(cf, "操作成功");
        assertEquals("11", upStatus());
        assertEquals("0", db("select count(*) from 上传记录"));
        sql("update 首页 set 当前进度='第二部分'");
        // Reuses the first 上传数据 page; the flags are back at 11, so the rows are sent again.
        click(sc, "上传成功");
        // The server keys rows by PC, so pc-1 is overwritten, not added.
        assertEquals(1, stored("首页").size());
        assertEquals("第二部分", stored("首页").get("pc-1").get("当前进度"));
        assertEquals("00", upStatus());
    }
}
