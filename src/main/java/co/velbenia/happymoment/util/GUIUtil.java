package co.velbenia.happymoment.util;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class GUIUtil {

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // Nothing has focus, so no keyboard is open.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Gives the toolbar's title the tabs' font. The title view exists only once a title is set.
     */
    public static void changeToolbarFont(Activity activity, Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTypeface(TypefaceUtils.load(activity.getAssets(), "fonts/Proxima Nova Semibold.otf"));
            }
        }
    }
}
