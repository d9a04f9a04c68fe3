/*
 * Keeps a camera's live preview attached to this view's surface. The preview starts after both
 * setCamera and surface creation have happened, in either order: through setCamera when the
 * surface is already valid, or through surfaceCreated when a camera is already set. A change of
 * surface format or size restarts the preview, and destroying the surface stops it.
 */
package br.com.obbenia.pesquisapreco.utils;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Shows the preview of an android.hardware.Camera. The camera may be set or cleared (null) at any
 * time; the preview runs while both a camera and the surface exist.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Null means no camera; every callback checks it before touching the camera.
     */
    private Camera camera;

    public CameraPreview(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public void setCamera(Camera camera) {
        this.camera = camera;
        // If the surface is not valid yet, surfaceCreated starts the preview later instead.
        if (camera != null && getHolder().getSurface().isValid()) {
            startPreview();
        }
    }

    private void startPreview() {
        try {
            // The display must be attached before startPreview; a failure is only logged, so the
            // view stays blank.
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
        } catch (IOException e) {
            Log.e("CameraPreview", "Preview não iniciada", e);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (camera != null) {
            // Stops before restarting, because the preview cannot be re-attached to a changed
            // surface while it is running.
            camera.stopPreview();
            startPreview();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            // Only stops the preview; the camera itself is left open.
            camera.stopPreview();
        }
    }
}
