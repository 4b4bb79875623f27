package com.telvenix.quest;

import android.app.AlertDialog;
import android.content.Intent;

import com.telvenix.quest.activity.MainActivity;
import com.telvenix.quest.utils.socket.UpdateManager;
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
import static org.robolectric.Shadows.shadowOf;

/** 检查更新：服务器替身上的更新文件 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    private SurveyServer server;
    private String ip;

    @Before
    public void setUp() throws IOException {
        server = Screens.startServer();
        ip = "127.0.0.1:" + server.getHttpPort();
    }

    @After
    public void tearDown() {
        // versionCode is static and outlives the test, so it is put back to 230529 for later
        // tests.
        UpdateManager.versionCode = "230529";
        server.stop();
    }

    @Test
    public void newerVersionIsOfferedElseTheUserIsToldItIsCurrent() {
        // This is older than the server's 230529 test build, so start-up offers the update; the
        // negative button declines it.
        UpdateManager.versionCode = "230520";
        MainActivity main = Screens.startMain(ip);
        Screens.dialog("发现新版本：测试版 230529\n测试版：可录入测试数据").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        UpdateManager.versionCode = "230529";
        // Opening the page checks once and the commit button checks again; both times the result
        // is that the version is current.
        XPageActivity gx = Screens.open(main, 2, "检查更新");
        Screens.dialog("已是最新版本（测试版 230529）").dismiss();
        gx.findViewById(R.id.btn_commit).performClick();
        Screens.dialog("已是最新版本（测试版 230529）").dismiss();
        XPageActivity bb = Screens.open(main, 2, "升级到正式版");
        assertTrue(Screens.text(bb.getActivePage().getView()).contains("BUILD：230529"));
        // Accepting the switch to 正式版 offers 230601, and accepting that starts an ACTION_VIEW
        // intent on the apk URL.
        Screens.dialog("升级到正式版将清空测试数据，正式版不可以录入测试数据！").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.dialog("发现新版本：正式版 230601\n正式版：清空测试数据，只录入正式调查数据").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idle();
        Intent download = shadowOf(bb).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://" + ip + "/apk/hnmbyy23_zs_230601.apk", download.getDataString());
    }

    @Test
    public void checkFailsVisiblyWhenTheServerIsDown() {
        MainActivity main = Screens.startMain("127.0.0.1:9");
        Screens.open(main, 2, "检查更新");
        Screens.dialog("检查更新失败：");
    }
}
