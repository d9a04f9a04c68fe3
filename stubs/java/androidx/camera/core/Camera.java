/*
 * Stand-in for CameraX's bound Camera (see ProcessCameraProvider). Zoom runs from 1x to 8x.
 */
package androidx.camera.core;

import androidx.lifecycle.MutableLiveData;

public class Camera implements CameraControl, CameraInfo {
    private final MutableLiveData<ZoomState> zoomState = new MutableLiveData<>(new ZoomState(1f, 1f, 8f));

    public CameraControl getCameraControl() {
        return this;
    }

    public CameraInfo getCameraInfo() {
        return this;
    }

    @Override
    public MutableLiveData<ZoomState> getZoomState() {
        return zoomState;
    }

    @Override
    public void setZoomRatio(float ratio) {
        ZoomState current = zoomState.getValue();
        // Clamps out-of-range ratios; CameraX fails the returned future with
        // IllegalArgumentException instead.
        float clamped = Math.max(current.getMinZoomRatio(), Math.min(current.maxZoomRatio, ratio));
        zoomState.setValue(new ZoomState(clamped, current.getMinZoomRatio(), current.maxZoomRatio));
    }
}
