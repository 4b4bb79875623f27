/** Stand-in for CameraView 1.x's Flash setting (com.otaliastudios.cameraview): the device's lamp is not stood in. */
package com.otaliastudios.cameraview;

public enum Flash {
    OFF, TORCH
}
