/*
 * Stand-in for CameraX's ZoomState (see ProcessCameraProvider).
 */
package androidx.camera.core;

public class ZoomState {
    private final float zoomRatio;
    private final float minZoomRatio;
    /**
     * No public getter, unlike CameraX's getMaxZoomRatio.
     */
    final float maxZoomRatio;

    ZoomState(float zoomRatio, float minZoomRatio, float maxZoomRatio) {
        this.zoomRatio = zoomRatio;
        this.minZoomRatio = minZoomRatio;
        this.maxZoomRatio = maxZoomRatio;
    }

    public float getZoomRatio() {
        return zoomRatio;
    }

    public float getMinZoomRatio() {
        return minZoomRatio;
    }
}
