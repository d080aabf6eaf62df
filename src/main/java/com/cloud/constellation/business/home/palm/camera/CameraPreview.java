/*
 * Keeps references to a camera, its parameters, a preview surface with its holder and an activity,
 * and declares a callback for pictures, preview frames and preview start.
 */
package com.cloud.constellation.business.home.palm.camera;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class CameraPreview {

    private Camera camera;
    private Camera.Parameters cameraParams;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private Activity activity;

    public interface PreviewCallback {
        void onPictureTaken(byte[] data);

        void onFrame(byte[] data);

        void onPreviewStarted();
    }
}
