package co.velbenia.happymoment.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import java.io.File;

public class ShareUtil {

    private static final String EMAIL = "contato@app.example";

    /**
     * E-mail to the app's team: a report of the moment with that key, or a plain contact when the
     * key is null.
     */
    public static void sendEmail(Activity activity, String momentKey) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", EMAIL, null));
        intent.putExtra(Intent.EXTRA_SUBJECT, momentKey != null ? "Denunciar momento " + momentKey : "Fale conosco");
        activity.startActivity(Intent.createChooser(intent, "Enviar e-mail"));
    }

    public static void shareImage(Activity activity, String title, String text, Bitmap bitmap) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(IOUitils.getBitmapPath(activity, bitmap))));
        activity.startActivity(Intent.createChooser(intent, title));
    }

    /**
     * Draws the view, which must already be laid out, into a new bitmap.
     */
    public static Bitmap loadBitmapFromView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
