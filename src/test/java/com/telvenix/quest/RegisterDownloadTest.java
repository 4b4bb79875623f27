package com.telvenix.quest;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.telvenix.quest.activity.MainActivity;
import com.telvenix.quest.fragment.utils.UMenu1Fragment;
import com.telvenix.quest.utils.SettingSPUtils;
import com.telvenix.quest.utils.socket.H;
import com.xuexiang.xpage.base.XPageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import surveyserver.SurveyServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 注册与下载数据，对着本机的服务器替身 */
@RunWith(RobolectricTestRunner.class)
public class RegisterDownloadTest {

    private SurveyServer server;
    private MainActivity main;

    @Before
    public void setUp() throws IOException {
        // The server starts first because startMain needs its HTTP port, and startServer has
        // already pointed the socket port at it.
        server = Screens.startServer();
        main = Screens.startMain("127.0.0.1:" + server.getHttpPort());
    }

    @After
    public void tearDown() {
        // Each test gets a new server on new free ports, so stop it after every test.
        server.stop();
    }

    private XPageActivity register(String user, String pad) {
        XPageActivity zc = Screens.open(main, 2, "注册");
        ((EditText) zc.findViewById(R.id.et_code)).setText(user);
        ((EditText) zc.findViewById(R.id.et_name)).setText(pad);
        zc.findViewById(R.id.btn_commit).performClick();
        return zc;
    }

    private static String db(String sql) {
        return H.getstring(MainActivity.database, sql);
    }

    @Test
    public void registerSavesTheAnswerThenOffersTheDownload() {
        // A blank pad name is refused with a prompt to complete the form, and nothing is saved
        // until it is filled in.
        XPageActivity zc = register("410105-01", " ");
        Screens.dialog("请完善注册信息");
        ((EditText) zc.findViewById(R.id.et_name)).setText("平板01");
        zc.findViewById(R.id.btn_commit).performClick();
        AlertDialog offer = Screens.dialog("注册成功，是否前往下载数据？");
        // Both tables are already filled from the server's answer before the download offer is
        // accepted.
        assertEquals("410105-01|平板01", db("select 平板使用人||'|'||PAD名称 from 服务器配置"));
        assertEquals("410105|河南省郑州市金水区|410105", db("select 监测点代码||'|'||监测点名称县区||'|'||ORGID from 系统设置表"));
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertTrue(Screens.next(zc, XPageActivity.class).getActivePage() instanceof UMenu1Fragment);
        // A fresh MainActivity, whose database startMain clears first, must read the saved pad
        // name into the drawer.
        TextView drawerName = Screens.startMain("127.0.0.1:" + server.getHttpPort()).findViewById(R.id.tv_name);
        assertEquals("平板01", drawerName.getText().toString());
    }

    @Test
    public void downloadWritesHouseholdsThenMembersAndTheListShowsThem() {
        XPageActivity xz = Screens.open(main, 2, "下载数据");
        xz.findViewById(R.id.btn_commit).performClick();
        // Download is refused until a registration exists.
        Screens.dialog("尚未注册");
        XPageActivity zc = register("410105-01", "平板01");
        Screens.dialog("注册成功，是否前往下载数据？").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idle();
        xz = Screens.next(zc, XPageActivity.class);
        // The token comes back on a background thread, and the download needs it, so wait for it.
        Screens.until(() -> !SettingSPUtils.getInstance().getLoginToken().isEmpty());
        xz.findViewById(R.id.btn_commit).performClick();
        Screens.dialog("下载成功!");
        // dialog() matches any dialog still showing, so these two checks do not fix their order.
        Screens.dialog("已是最新版本");
        assertEquals("4", db("select count(*) from 家庭户表 where 监测点代码='410105'"));
        assertEquals("6", db("select count(*) from 家庭问卷_家庭成员基本情况登记表 where zt=8 and 村居委会名称<>''"));
        String list = Screens.text(Screens.open(main, 0, "家庭问卷").getWindow().getDecorView());
        assertTrue(list, list.contains("王建国") && list.contains("刘洋"));
    }

    @Test
    public void refusalsOfTheServerReachTheUser() {
        XPageActivity zc = register("999999-01", "平板01");
        Screens.dialog("监测点 999999 不存在");
        assertTrue(zc.findViewById(R.id.btn_commit).isEnabled());
        // A refused registration writes nothing locally, and the button stays enabled so the user
        // can retry.
        assertEquals("0", db("select count(*) from 服务器配置"));
        // A user row written by hand lets the download page reach the server, whose refusal
        // appears as page text rather than a dialog.
        MainActivity.database.execSQL("insert into 服务器配置(平板使用人) values ('999999-01')");
        XPageActivity xz = Screens.open(main, 2, "下载数据");
        Screens.until(() -> Screens.text(xz.getWindow().getDecorView()).contains("监测点 999999 不存在"));
    }
}
