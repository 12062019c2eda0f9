// Stand-in for CropImage of the canhub image cropper (its API as the app calls it is not served here): starts
// CropImageActivity, which hands back a picked image uncropped, and reads its result.
package com.canhub.cropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

public class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 7002;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 7003;
    static final String EXTRA_ERROR = "com.canhub.cropper.ERROR";

    private CropImage() {}

    public static ActivityBuilder activity() {
        return new ActivityBuilder();
    }

    /**
     * The result CropImageActivity delivered to onActivityResult; null without one (cancelled).
     */
    public static ActivityResult getActivityResult(Intent data) {
        return data == null ? null
                : new ActivityResult(data.getData(), (Exception) data.getSerializableExtra(EXTRA_ERROR));
    }

    public static class ActivityBuilder {
        ActivityBuilder() {}

        /**
         * No crop frame is shown, so there are no guidelines to set.
         */
        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            return this;
        }

        /**
         * The result comes to activity's onActivityResult with CROP_IMAGE_ACTIVITY_REQUEST_CODE.
         */
        public void start(Activity activity) {
            activity.startActivityForResult(new Intent(activity, CropImageActivity.class),
                    CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }

        /**
         * The result comes to fragment's onActivityResult with CROP_IMAGE_ACTIVITY_REQUEST_CODE.
         */
        public void start(Context context, Fragment fragment) {
            fragment.startActivityForResult(new Intent(context, CropImageActivity.class),
                    CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static class ActivityResult {
        private final Uri uriContent;
        private final Exception error;

        ActivityResult(Uri uriContent, Exception error) {
            this.uriContent = uriContent;
            this.error = error;
        }

        /**
         * The content Uri of the picked image (RESULT_OK).
         */
        public Uri getUriContent() {
            return uriContent;
        }

        /**
         * Why no image came back (CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE).
         */
        public Exception getError() {
            return error;
        }
    }
}
