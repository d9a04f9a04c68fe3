/*
 * Stand-in for the cropper's CropImageView (see CropImage): only the guideline setting.
 */
package com.theartofdev.edmodo.cropper;

public class CropImageView {
    public enum Guidelines {
        ON
    }
}
