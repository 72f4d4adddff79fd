/*
 * Shows the newest gallery photo as this button's image. After construction the button posts a
 * check for the storage write permission. Only when that permission is already granted does it
 * start an AsyncTask that queries MediaStore off the main thread, decodes the first usable file at
 * the button's measured width, and sets the result as the bitmap on the main thread.
 * permissionGranted is also the PermissionRequest.Response callback, so a later grant starts the
 * same load; a denial leaves the default image.
 */
package ht.com.aov_analog.ui.widgets.buttons;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageButton;

import ht.com.aov_analog.PESDK;
import ht.com.aov_analog.sdk.utils.BitmapFactoryUtils;
import ht.com.aov_analog.sdk.utils.ExifUtils;
import ht.com.aov_analog.ui.utilities.PermissionRequest;

import java.io.File;

public class GalleryButton extends ImageButton implements PermissionRequest.Response {
    public GalleryButton(Context context) {
        this(context, null);
    }

    public GalleryButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GalleryButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Posted to the view's message queue, so the permission check and the later width read run
        // after the constructor returns rather than inside it.
        post(new Runnable() {
            @Override
            public void run() {
                setLatestImagePreview();
            }
        });
    }

    private void setLatestImagePreview() {
        // No permission is requested here; without it, no preview is loaded.
        if (PermissionRequest.hasAllPermission(this.getContext(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {
            permissionGranted();
        }
    }

    @Override
    public void permissionGranted() {
        // Posting puts the task start on the main thread, which AsyncTask.execute and onPreExecute
        // require, even when permissionGranted is called from elsewhere.
        post(new Runnable() {
            @Override
            public void run() {
                new LoadLastImage().execute();
            }
        });
    }

    @Override
    public void permissionDenied() {

    }

    private class LoadLastImage extends AsyncTask<Void, Void, Bitmap> {
        int previewSize = 1;
        int rotation = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Read on the main thread before the background step; if the button has not been
            // measured yet, this is 0.
            previewSize = getMeasuredWidth();
        }


        @Nullable
        @Override
        protected Bitmap doInBackground(Void... params) {
            Cursor cursor = null;

            String[] projection = {MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.Media.DATE_TAKEN,
                    MediaStore.Images.Media.MIME_TYPE};

            // Rows are sorted by DATE_TAKEN descending, so the first row that qualifies in the
            // loop is the newest such image.
            cursor = PESDK.getAppContext().getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    null, null, MediaStore.Images.Media.DATE_TAKEN
                            + " DESC");

            try {
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();

                    int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    do {
                        String filePath = cursor.getString(columnIndex);
                        rotation = ExifUtils.getAngle(filePath);
                        // Only paths containing DCIM that still exist on disk qualify. For
                        // example, if the newest rows are .../Download/a.jpg and then
                        // .../DCIM/Camera/b.jpg, a.jpg is skipped and b.jpg is decoded at
                        // previewSize.
                        if (filePath.contains("DCIM") && new File(filePath).exists()) {
                            return BitmapFactoryUtils.decodeFile(filePath, previewSize, true);
                        }
                    } while (cursor.moveToNext());
                }
                // Reached for a null or empty cursor, or when no row qualifies; the finally block
                // still closes the cursor.
                return null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        @Override
        protected void onPostExecute(@Nullable Bitmap result) {
            // A null result keeps whatever image the button already had.
            if (result != null) {
                setImageBitmap(result);
            }
        }
    }
}
