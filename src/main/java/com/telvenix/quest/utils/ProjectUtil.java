/*
 * Project-wide static helpers. They build storage paths under the external storage root from the
 * folder names in azlj and azly. They also label surveys finished on another tablet, start the
 * camera page with a generated file name, check whether a package is installed, and render text as
 * a 400-pixel black-and-white QR code into an ImageView. The only state is the two public
 * folder-name fields, which are read each time a path is built.
 */
package com.telvenix.quest.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.xuexiang.xutil.data.DateUtils;
import com.telvenix.quest.activity.MainActivity;
import com.telvenix.quest.fragment.expands.camera.Camera2Activity;
import com.telvenix.quest.utils.socket.H;

import java.util.EnumMap;
import java.util.Map;

public class ProjectUtil {

    public static String azlj = "hnmbyy23"; // 数据库目录
    public static String azly = "hnmbyy23ly"; // 录音、照片目录

    /**
     * 数据库所在目录
     */
    public static String getAzdbPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + azlj;
    }

    /**
     * 录音、照片所在目录
     */
    public static String getAzlyPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + azly;
    }

    /**
     * 问卷在其他平板中完成时的提示
     *
     * @param wcPad 完成问卷的平板
     * @param pad   本平板
     */
    public static String tranWcPad(String wcPad, String pad) {
        // An empty or matching tablet name gives an empty label, so callers can show the result
        // unconditionally.
        if (H.isEmpty(wcPad) || wcPad.equals(pad)) {
            return "";
        }
        return "在PAD(" + wcPad + ")中已存在";
    }

    /**
     * 拍照，照片名（含监测点代码）以 "path" 返回给 requestCode 200
     */
    public static void openPhotoPage(Activity activity, String id) {
        String dcdbh = H.getstring(MainActivity.getInstance(), "SELECT 监测点代码 from 系统设置表");
        Intent intent = new Intent(activity, Camera2Activity.class);
        // For site code S and id 7, the name is S_7_ followed by the current milliseconds and
        // .png. An empty site code leaves the name starting with an underscore.
        intent.putExtra("filename", dcdbh + "_" + id + "_" + DateUtils.getNowMills() + ".png");
        // The result returns to the activity's onActivityResult under request code 200.
        activity.startActivityForResult(intent, 200);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // NameNotFoundException is the only not-installed signal. Any other exception
            // propagates to the caller.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 生成二维码并显示
     */
    public static void createQRImage(ImageView imageView, String content) {
        int size = 400;
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // A 1-module quiet zone is used, and ZXing scales the matrix up to the requested 400×400.
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Pixels are stored row-major: set modules are opaque black and the rest are
                    // opaque white.
                    pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            imageView.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }
}
