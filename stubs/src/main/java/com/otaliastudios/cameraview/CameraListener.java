/** Stand-in for CameraView 1.x's CameraListener (com.otaliastudios.cameraview). */
package com.otaliastudios.cameraview;

public abstract class CameraListener {

    /** 拍到的图片（源文件的字节） */
    public void onPictureTaken(byte[] jpeg) {
    }
}
