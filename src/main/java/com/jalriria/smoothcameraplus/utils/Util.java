/*
 * Static helpers whose only shared state is two paths: openCamera stores where the camera will
 * write in StaticItems.mImageCapturePath, and saveImage records its output in sharefile for a
 * later shareImage. Pickers are started from an activity, so their results come back through that
 * activity. Decoding reads the bounds first to choose a sample size.
 */
package com.jalriria.smoothcameraplus.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.jalriria.smoothcameraplus.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Pickers, decoding, bitmap helpers, saving and sharing used by the screens.
 */
public class Util {

    /**
     * The file that the last successful saveImage wrote; Share sends it.
     */
    public static File sharefile;

    /**
     * Starts an image picker from the activity; its result comes back to the activity.
     */
    public static void openGallery(Activity activity, int requestCode) {
        // Started from the activity, so the result reaches MainActivity.onActivityResult, which
        // forwards it to the shown fragment when the code has no upper 16 bits set.
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestCode);
    }

    /**
     * Names a new picture file in StaticItems.mImageCapturePath and starts the system camera
     * writing to it.
     */
    public static void openCamera(Activity activity, int requestCode) {
        File dir = appFolder(activity);
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        // Stored before launching so the screen that handles the result can find the file.
        StaticItems.mImageCapturePath = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT, the camera app writes the full picture to this file instead of
        // returning it in the result.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The file path behind a file: or content: Uri, or null when there is none.
     */
    public static String getRealFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        String path = null;
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // Asks the provider for the DATA column; any scheme other than file or content falls
            // through and yields null.
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                // An empty cursor or a missing column leaves path null; the cursor is closed
                // either way.
                if (cursor.moveToFirst() && index > -1) {
                    path = cursor.getString(index);
                }
                cursor.close();
            }
        }
        return path;
    }

    public static boolean isNetConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Decodes the picture, halving its size while it stays at least w by h. Null when the file
     * cannot be decoded.
     */
    public static Bitmap customDecodeFile(String path, int w, int h) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // With inJustDecodeBounds set, only the sizes are read; a file that cannot be decoded
        // leaves them non-positive, hence the null.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Doubles the sample while the halved picture still covers w by h: 4000x3000 with w=1000,
        // h=750 goes 1, 2, 4 and stops because 500 is below 1000, so it decodes to 1000x750.
        while (options.outWidth / (sample * 2) >= w && options.outHeight / (sample * 2) >= h) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The EXIF rotation of the picture in degrees: 0, 90, 180 or 270.
     */
    public static int getExifOrientation(String path) {
        int orientation;
        try {
            orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
        } catch (Exception e) {
            // A file that ExifInterface cannot read counts as unrotated.
            return 0;
        }
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            // Flipped and transposed orientations also land here, so only plain rotation is
            // reported.
            default:
                return 0;
        }
    }

    /**
     * A matrix that scales the bitmap uniformly to fit inside w by h.
     */
    public static Matrix ratio(Bitmap bitmap, float w, float h) {
        // The smaller factor keeps the whole bitmap inside the box: 400x300 into 1000x1000 gives
        // min(2.5, 3.33) = 2.5, so 1000x750; the scale can exceed 1 and enlarge.
        float scale = Math.min(w / bitmap.getWidth(), h / bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        return matrix;
    }

    public static Bitmap mutableBitmap(Bitmap bitmap) {
        // A new ARGB_8888 bitmap that a Canvas can draw on; the argument keeps its own pixels.
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    /**
     * The view as drawn, children included.
     */
    public static Bitmap takeShot(View view) {
        // The view must already be laid out; a width or height of 0 makes createBitmap throw.
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot;
    }

    public static Bitmap getImageThumbnail(Bitmap bitmap, int w, int h) {
        return ThumbnailUtils.extractThumbnail(bitmap, w, h);
    }

    /**
     * Writes the bitmap as name.jpg in the app's folder on external storage and keeps the file in
     * sharefile. Returns whether it was written.
     */
    public static boolean saveImage(Bitmap bitmap, Context context, String name) {
        File file = new File(appFolder(context), name + ".jpg");
        // An existing file with the same name is overwritten; the stream closes on every path.
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out)) {
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        // Reached only after a complete write, so a failed save leaves the previous sharefile in
        // place.
        sharefile = file;
        return true;
    }

    /**
     * Opens a share chooser for the picture file.
     */
    public static void shareImage(File file, Context context) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        context.startActivity(Intent.createChooser(share, "Share image"));
    }

    private static File appFolder(Context context) {
        // Shared by openCamera and saveImage, so camera shots and saved edits land in the same
        // folder; mkdirs does nothing when the folder already exists.
        File dir = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_name));
        dir.mkdirs();
        return dir;
    }
}
