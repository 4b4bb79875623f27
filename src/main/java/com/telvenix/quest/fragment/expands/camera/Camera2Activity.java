/*
 * Lets the user take one photo and returns its file name to the caller. The caller passes the name
 * in the "filename" extra. Pressing the shutter button shows a loading dialog and asks the
 * CameraView to capture, and the listener registered in onCreate receives the picture bytes. The
 * bytes are written into the directory returned by ProjectUtil.getAzlyPath, replacing any file of
 * that name. On success the activity finishes with RESULT_OK and the name in "path".
 */
package com.telvenix.quest.fragment.expands.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.xuexiang.xaop.annotation.IOThread;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.dialog.MiniLoadingDialog;
import com.xuexiang.xutil.file.FileIOUtils;
import com.telvenix.quest.R;
import com.telvenix.quest.utils.DialogUtils;
import com.telvenix.quest.utils.ProjectUtil;

import java.io.File;

public class Camera2Activity extends AppCompatActivity {

    @BindView(R.id.camera_view)
    CameraView cameraView;
    private Unbinder mUnbinder;
    MiniLoadingDialog mMiniLoadingDialog;
    private String filename;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera2);

        mUnbinder = ButterKnife.bind(this);

        // Ties the CameraView to this activity's lifecycle, while onResume and onPause also start
        // and stop it explicitly.
        cameraView.setLifecycleOwner(this);

        // 相机监听
        cameraView.addCameraListener(new CameraListener() {
            @Override
            public void onPictureTaken(byte[] picture) {
                // 处理图片
                handlePictureTaken(picture);
            }
        });
        // 加载dialog
        mMiniLoadingDialog = WidgetUtils.getMiniLoadingDialog(this);
        // 文件名
        filename = getIntent().getStringExtra("filename");
    }

    /**
     * Dismisses the loading dialog on both outcomes. On failure the activity stays open, so the
     * user can take another photo.
     */
    private void handlePictureTaken(byte[] picture) {
        mMiniLoadingDialog.show();
        String saveDir = ProjectUtil.getAzlyPath();
        String saveFilePath = saveDir+"/"+filename;
        File orginFile = new File(saveFilePath);
        // Deletes an earlier photo saved under the same name before writing. If a directory sits
        // at that path, it is left in place.
        if (orginFile.exists() && orginFile.isFile()) {
            orginFile.delete();
        }

        boolean result = FileIOUtils.writeFileFromBytesByStream(saveFilePath, picture);
        if (result) {
            // 成功后返回文件名
            mMiniLoadingDialog.dismiss();
            Intent intent = new Intent();
            // Only the bare file name is returned, not the full path. The caller has to rebuild
            // the path from the same directory.
            intent.putExtra("path", filename);
            setResult(Activity.RESULT_OK, intent);
            this.finish();
        } else {
            mMiniLoadingDialog.dismiss();
            DialogUtils.showDialog(this, "图片保存失败！");
        }
    }

    @SingleClick
    @OnClick(R.id.iv_take_photo)
    public void onViewClicked(View view) {
        // Only the shutter button is bound to this handler, and SingleClick drops rapid repeated
        // clicks.
        if (view.getId() == R.id.iv_take_photo) {
            mMiniLoadingDialog.show();
            takePhoto();
        }
    }

    /**
     * 拍照
     */
    @IOThread
    private void takePhoto() {
        cameraView.capturePicture();
    }

    @Override
    public void onResume() {
        super.onResume();
        cameraView.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        cameraView.stop();
    }

    @Override
    protected void onDestroy() {
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        super.onDestroy();
    }
}
