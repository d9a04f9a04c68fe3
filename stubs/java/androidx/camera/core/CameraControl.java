/*
 * Stand-in for CameraX's CameraControl (see ProcessCameraProvider).
 */
package androidx.camera.core;

public interface CameraControl {
    void setZoomRatio(float ratio);
}
