/*
 * Stand-in for CameraX's CameraInfo (see ProcessCameraProvider).
 */
package androidx.camera.core;

import androidx.lifecycle.LiveData;

public interface CameraInfo {
    LiveData<ZoomState> getZoomState();
}
