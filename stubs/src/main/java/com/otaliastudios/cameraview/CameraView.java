/** Stand-in for CameraView 1.x (com.otaliastudios.cameraview): the "camera" sees the image file set by setSource(File);
 *  while started it shows it, and capturePicture() hands its bytes to the listeners on the main thread.
 *  No source file: no picture. */
package com.otaliastudios.cameraview;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CameraView extends FrameLayout implements LifecycleObserver {
    private static volatile File sSource;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<CameraListener> mListeners = new CopyOnWriteArrayList<>();
    private final ImageView mPreview;
    private boolean mStarted;
    private Flash mFlash = Flash.OFF;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPreview = new ImageView(context);
        mPreview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mPreview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** 相机"看到"的图片文件，null 表示没有画面 */
    public static void setSource(File imageFile) {
        sSource = imageFile;
    }

    public void setLifecycleOwner(@NonNull LifecycleOwner owner) {
        owner.getLifecycle().addObserver(this);
    }

    /**
     * The mode is only stored and never used here, whereas the library's setFlash switches the
     * device camera's flash.
     */
    public void setFlash(Flash flash) {
        mFlash = flash;
    }

    public void addCameraListener(CameraListener listener) {
        mListeners.add(listener);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void start() {
        mStarted = true;
        File source = sSource;
        mPreview.setImageBitmap(source != null && source.isFile() ? BitmapFactory.decodeFile(source.getPath()) : null);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void stop() {
        mStarted = false;
        mPreview.setImageBitmap(null);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        stop();
        mListeners.clear();
    }

    /** 拍照：在后台读出源文件，在主线程交给各监听 */
    public void capturePicture() {
        File source = sSource;
        if (!mStarted || source == null) return;
        new Thread(() -> {
            try {
                byte[] picture = Files.readAllBytes(source.toPath());
                mMainHandler.post(() -> {
                    for (CameraListener l : mListeners) l.onPictureTaken(picture);
                });
            } catch (IOException ignored) {
                // 读不到源文件：相机没有拍到画面
            }
        }, "CameraView capture").start();
    }
}
