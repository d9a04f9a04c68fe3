/*
 * Stand-in for the Android-Image-Cropper library, which no registry serves. CropImage.activity
 * builds the request, CropImageActivity shows the image and crops it for real.
 */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class CropImage {
    /** Distinct from the request codes the app uses for its own screens. */
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 6709;

    static final String EXTRA_SOURCE = "cropSource";
    static final String EXTRA_MIN_WIDTH = "cropMinWidth";
    static final String EXTRA_MIN_HEIGHT = "cropMinHeight";
    static final String EXTRA_PADDING_RATIO = "cropPaddingRatio";
    static final String EXTRA_RESULT = "cropResult";

    private CropImage() {
    }

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** Null when the crop screen returned no data, as when it was cancelled. */
    public static ActivityResult getActivityResult(Intent data) {
        if (data == null || data.getParcelableExtra(EXTRA_RESULT) == null) {
            return null;
        }
        return new ActivityResult((Uri) data.getParcelableExtra(EXTRA_RESULT));
    }

    public static final class ActivityResult {
        private final Uri uri;

        ActivityResult(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }
    }

    public static final class ActivityBuilder {
        private final Intent intent = new Intent();

        ActivityBuilder(Uri source) {
            intent.putExtra(EXTRA_SOURCE, source);
        }

        /**
         * Ignored here, as are the auto-zoom and flipping settings; the library applies all three
         * to its crop view.
         */
        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            return this;
        }

        public ActivityBuilder setAutoZoomEnabled(boolean autoZoomEnabled) {
            return this;
        }

        public ActivityBuilder setAllowFlipping(boolean allowFlipping) {
            return this;
        }

        public ActivityBuilder setMinCropWindowSize(int minCropWindowWidth, int minCropWindowHeight) {
            intent.putExtra(EXTRA_MIN_WIDTH, minCropWindowWidth);
            intent.putExtra(EXTRA_MIN_HEIGHT, minCropWindowHeight);
            return this;
        }

        public ActivityBuilder setInitialCropWindowPaddingRatio(float ratio) {
            intent.putExtra(EXTRA_PADDING_RATIO, ratio);
            return this;
        }

        public void start(Activity activity) {
            intent.setClass(activity, CropImageActivity.class);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }
}
