// Stand-in for CropImageActivity of the canhub image cropper (not served here): lets the user pick an image
// (ACTION_GET_CONTENT) and hands it back uncropped, copied to a file in the cache as the cropper's output is, by
// that file's Uri; there is no cropping screen.
package com.canhub.cropper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The launching intent's extras, such as crop options or a source image, are ignored, while the
 * real activity reads them.
 */
public class CropImageActivity extends Activity {
    private static final int PICK_IMAGE_REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .addCategory(Intent.CATEGORY_OPENABLE);
            try {
                startActivityForResult(pick, PICK_IMAGE_REQUEST_CODE);
            } catch (ActivityNotFoundException e) {
                finishWithError(e);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (data == null || data.getData() == null) {
            finishWithError(new IllegalStateException("The picker returned no image"));
        } else {
            // The bytes are copied as picked, not re-encoded as the real output is, so this .jpg
            // may hold another format.
            File output = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
            try (InputStream in = getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(output)) {
                byte[] buffer = new byte[8192];
                for (int read; (read = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, read);
                }
                setResult(RESULT_OK, new Intent().setData(Uri.fromFile(output)));
                finish();
            } catch (IOException e) {
                finishWithError(e);
            }
        }
    }

    private void finishWithError(Exception error) {
        setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, new Intent().putExtra(CropImage.EXTRA_ERROR, error));
        finish();
    }
}
