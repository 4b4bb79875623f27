package com.telvenix.quest;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.otaliastudios.cameraview.CameraView;
import com.telvenix.quest.activity.MainActivity;
import com.telvenix.quest.fragment.expands.qrcode.CustomCaptureActivity;
import com.telvenix.quest.fragment.homes.HomeDcdx1Fragment;
import com.telvenix.quest.fragment.homes.HomeDcdx2Fragment;
import com.telvenix.quest.utils.ProjectUtil;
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

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    @Before
    public void setUp() {
        // No server is started; these tests only touch the local database and the scan page.
        Screens.startMain("127.0.0.1:9");
    }

    private static XPageActivity openList(Class<?> page) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XPageActivity.class)
                .putExtra("xpage_page", page.getName());
        XPageActivity list = Robolectric.buildActivity(XPageActivity.class, intent).setup().get();
        Screens.idle();
        while (shadowOf(list).getNextStartedActivityForResult() != null) ; // 启动时打开的登录页等
        return list;
    }

    /** 相机"看到"这张图，打开 list 启动的扫码页，等它结束 */
    private static CustomCaptureActivity scan(XPageActivity list, Bitmap seen) throws Exception {
        // The bitmap is written as a PNG file because the camera source is set from a file.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "seen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            seen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CameraView.setSource(png);
        // peek, not get, leaves the entry in place so the caller can still take started.intent for
        // receiveResult.
        ShadowActivity.IntentForResult started = shadowOf(list).peekNextStartedActivityForResult();
        assertEquals(CustomCaptureActivity.class.getName(), started.intent.getComponent().getClassName());
        CustomCaptureActivity capture = Robolectric.buildActivity(CustomCaptureActivity.class, started.intent).setup().get();
        // Up to 50 rounds, each advancing the main looper 500 ms and sleeping 20 ms for off-thread
        // decoding. If it never finishes, it is returned unfinished and the caller's assertions
        // fail.
        for (int i = 0; i < 50 && !capture.isFinishing(); i++) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return capture;
    }

    /**
     * Uses the app's own QR generator, so the test scans exactly what the app draws.
     */
    private static Bitmap qr(String content) {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        ProjectUtil.createQRImage(view, content);
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void scannedCodeFillsTheSearchField() throws Exception {
        XPageActivity list = openList(HomeDcdx1Fragment.class);
        EditText search = list.getActivePage().getView().findViewById(R.id.et_code);

        // 返回键：RESULT_CANCELED，搜索框不变
        list.getActivePage().getView().findViewById(R.id.btn_scan).performClick();
        Screens.idle();
        // get consumes the entry because this capture is used only here.
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        CustomCaptureActivity capture = Robolectric.buildActivity(CustomCaptureActivity.class, started.intent).setup().get();
        capture.onBackPressed();
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(capture).getResultCode());
        // Robolectric does not route the result back by itself, so it is handed to the list by
        // hand.
        shadowOf(list).receiveResult(started.intent, Activity.RESULT_CANCELED, shadowOf(capture).getResultIntent());
        assertEquals("", search.getText().toString());

        // 扫到码：RESULT_OK 与 result_data，列表把它放进搜索框
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        list.getActivePage().getView().findViewById(R.id.btn_scan).performClick();
        Screens.idle();
        started = shadowOf(list).peekNextStartedActivityForResult();
        capture = scan(list, qr("3201020010"));
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        Intent result = shadowOf(capture).getResultIntent();
        assertEquals("3201020010", result.getStringExtra("result_data"));
        shadowOf(list).receiveResult(started.intent, Activity.RESULT_OK, result);
        Screens.idle();
        assertEquals("3201020010", search.getText().toString());
    }

    @Test
    public void sharedPersonCodeScansBackIntoTheList() throws Exception {
        // One household and one member give the list exactly one row.
        MainActivity.database.execSQL("insert into 家庭户表(家庭编码, 户主姓名, 户主性别, 监测点代码, 监测点名称, 乡镇街道代码,"
                + " 乡镇街道名称, 村居委会代码, 村居委会名称) values ('32010201', '张三', '1', '320102', '玄武区', '001', '梅园街道', '002', '新村')");
        MainActivity.database.execSQL("insert into 家庭问卷_家庭成员基本情况登记表(个人编码, 家庭编码, HA1, HA2, HA3, HA4, HA5, HA6,"
                + " HA7, HA8, HA9, HA10, 年龄, 是否为糖尿病, 联系结果) values ('3201020101', '32010201', '张三', '1', '1960-01-01',"
                + " '1', '1', '1', '1', '1', '1', '1', '64', '否', '是')");
        XPageActivity list = openList(HomeDcdx2Fragment.class);
        RecyclerView rows = list.getActivePage().getView().findViewById(R.id.recyclerView);
        // Without a measure and layout pass the RecyclerView has no children and getChildAt(0) is
        // null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        rows.getChildAt(0).findViewById(R.id.iv_qr).performClick();
        Screens.idle();
        // The QR tapped in the row is shown in the most recent dialog.
        ImageView image = ShadowDialog.getLatestDialog().findViewById(R.id.imageview);

        // 把对话框里的码给相机看：扫出的是此人的编码等信息
        list.getActivePage().getView().findViewById(R.id.btn_scan).performClick();
        Screens.idle();
        ShadowActivity.IntentForResult started = shadowOf(list).peekNextStartedActivityForResult();
        Intent result = shadowOf(scan(list, ((BitmapDrawable) image.getDrawable()).getBitmap())).getResultIntent();
        String code = result.getStringExtra("result_data");
        // Only the ends are fixed; the fields between the birth date and 320102 are not checked.
        assertTrue(code, code.startsWith("3201020101|张三|1|1960-01-01|"));
        assertTrue(code, code.endsWith("|320102|玄武区|001|梅园街道|002|新村"));

        // 另一台平板（此人尚不在库中）扫到它：接受此人，搜索框为其编码
        MainActivity.database.execSQL("delete from 家庭问卷_家庭成员基本情况登记表");
        shadowOf(list).receiveResult(started.intent, Activity.RESULT_OK, result);
        Screens.idle();
        // Name, household code and village name must be rebuilt from the scanned text alone.
        assertEquals("张三|32010201|新村", H.getstring(MainActivity.database,
                "select HA1 || '|' || 家庭编码 || '|' || 村居委会名称 from 家庭问卷_家庭成员基本情况登记表 where 个人编码 = '3201020101'"));
        assertEquals("3201020101", ((EditText) list.getActivePage().getView().findViewById(R.id.et_code)).getText().toString());
    }
}
