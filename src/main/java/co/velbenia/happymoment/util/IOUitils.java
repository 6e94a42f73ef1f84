package co.velbenia.happymoment.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Files of the photos: the camera's target, local copies, resized copies for upload and their
 * EXIF position.
 */
public class IOUitils {

    /**
     * A new empty JPEG file in the app's pictures folder, which the camera app can write to.
     */
    public static File createImageFile(Context context) throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return File.createTempFile("HappyMoment_" + timeStamp + "_", ".jpg", storageDir);
    }

    /**
     * The file path of a file:// Uri; a content Uri is first copied to a file of its own. Null
     * when the content can't be read.
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try {
            File file = createImageFile(context);
            InputStream in = context.getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            out.close();
            return file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Decodes the photo at the path, sampled down to the screen's width, the size at which the
     * app shows a photo.
     */
    public static Bitmap resizePic(Context context, ImageView imageView, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Values below 2 keep the full size; others are rounded down to a power of two.
        options.inSampleSize = Math.min(options.outWidth, options.outHeight)
                / context.getResources().getDisplayMetrics().widthPixels;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Writes the bitmap to a new JPEG file and gives its path, or null when it can't be written.
     */
    public static String getBitmapPath(Context context, Bitmap bitmap) {
        try {
            File file = createImageFile(context);
            OutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            return file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * {latitude, longitude} from the photo's EXIF, or null when it has none.
     */
    public static float[] getPhotoLatLng(String path) {
        float[] latLng = new float[2];
        try {
            if (new ExifInterface(path).getLatLong(latLng)) {
                return latLng;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
