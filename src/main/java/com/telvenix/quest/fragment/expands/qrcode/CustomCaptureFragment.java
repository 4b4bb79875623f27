/*
 * Scans a barcode from the live camera by taking a still picture every 500 ms and decoding it with
 * ZXing, then closing the page with the decoded text. onResume starts the repeating mScan task on
 * the shared main-thread handler and onPause removes it, so pictures are requested only while the
 * page is in front. Each picture arrives in the listener set up in initViews, which passes the
 * JPEG bytes to decode. The first non-null result seen while resumed stops the loop, returns
 * RESULT_OK with the text under "result_data" and pops the page. The torch state is kept in
 * mFlashOn and toggled by the flash button handler.
 */
package com.telvenix.quest.fragment.expands.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.Flash;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.telvenix.quest.R;
import com.telvenix.quest.base.BaseFragment;
import com.telvenix.quest.utils.HandlerAction;

import java.util.EnumMap;
import java.util.Map;

/**
 * 扫码页面：每隔一段时间取一帧相机画面用 zxing 识别，识别到后以 result_data 关闭页面
 * （点击事件由 CustomCaptureFragment_ViewBinding 绑定）
 */
@Page(name = "自定义二维码扫描", anim = CoreAnim.none)
public class CustomCaptureFragment extends BaseFragment {

    /**
     * Delay in milliseconds used both for the first post in onResume and for each re-post inside
     * mScan.
     */
    private static final int SCAN_INTERVAL = 500;

    private CameraView mCameraView;
    private boolean mFlashOn;

    /**
     * Requests one picture and then reschedules itself, so it repeats until removeCallbacks runs.
     * The picture is delivered later and separately, in onPictureTaken.
     */
    private final Runnable mScan = new Runnable() {
        @Override
        public void run() {
            mCameraView.capturePicture();
            HandlerAction.HANDLER.postDelayed(this, SCAN_INTERVAL);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_custom_capture;
    }

    @Override
    protected void initViews() {
        mCameraView = getRootView().findViewById(R.id.camera_view);
        // Binding the camera view to the fragment lifecycle lets it open and close the camera
        // together with the page.
        mCameraView.setLifecycleOwner(this);
        mCameraView.addCameraListener(new CameraListener() {
            @Override
            public void onPictureTaken(byte[] jpeg) {
                String result = decode(jpeg);
                // The isResumed check ignores pictures that arrive after the page has paused, such
                // as one already in flight when the loop was stopped.
                if (result != null && isResumed()) {
                    // The loop is removed before popping so no further pictures are requested for
                    // a page that is closing.
                    HandlerAction.HANDLER.removeCallbacks(mScan);
                    setFragmentResult(Activity.RESULT_OK, new Intent().putExtra("result_data", result));
                    popToBack();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        HandlerAction.HANDLER.postDelayed(mScan, SCAN_INTERVAL);
    }

    @Override
    public void onPause() {
        HandlerAction.HANDLER.removeCallbacks(mScan);
        super.onPause();
    }

    /**
     * 闪光灯开关
     */
    public void onClickFlashLight(View view) {
        // The button's selected state mirrors mFlashOn. TORCH keeps the light on continuously
        // instead of firing only when a picture is taken.
        mFlashOn = !mFlashOn;
        view.setSelected(mFlashOn);
        mCameraView.setFlash(mFlashOn ? Flash.TORCH : Flash.OFF);
    }

    /**
     * 识别图片中的条码，没有时返回 null
     */
    static String decode(byte[] picture) {
        // Bytes that are not a decodable image give a null bitmap, and the scan loop simply tries
        // again on its next tick.
        Bitmap bitmap = BitmapFactory.decodeByteArray(picture, 0, picture.length);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The ARGB pixels are copied into an int array of width*height entries because
        // RGBLuminanceSource builds its luminance values from that array.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        // TRY_HARDER makes ZXing spend more time per picture in exchange for finding codes it
        // would otherwise miss.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels))), hints).getText();
        } catch (NotFoundException e) {
            return null;
        }
    }
}
