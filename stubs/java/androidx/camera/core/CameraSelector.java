/*
 * Stand-in for CameraX's CameraSelector (see ProcessCameraProvider). The simulated device has one
 * camera, so the lens choice is only kept.
 */
package androidx.camera.core;

public class CameraSelector {
    public static final int LENS_FACING_BACK = 1;

    public static class Builder {
        public Builder requireLensFacing(int lensFacing) {
            return this;
        }

        public CameraSelector build() {
            return new CameraSelector();
        }
    }
}
