// Stand-in for CropImageView of the canhub image cropper (not served here): only its Guidelines option,
// which the stand-in's activity, showing no crop frame, leaves unused.
package com.canhub.cropper;

public class CropImageView {
    private CropImageView() {}

    public enum Guidelines { ON }
}
