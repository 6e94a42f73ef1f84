// Stand-in for the Facebook SDK's ShareDialog (Facebook's app can't be had here): hands the link to
// Facebook's app with ACTION_SEND to "com.facebook.katana": EXTRA_TEXT (link), EXTRA_SUBJECT (title),
// "description" and "image" (URL).
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {

    public enum Mode {
        AUTOMATIC
    }

    private final Activity mActivity;

    public ShareDialog(Activity activity) {
        mActivity = activity;
    }

    public void show(ShareLinkContent content, Mode mode) {
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage("com.facebook.katana").setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, String.valueOf(content.getContentUrl()));
        intent.putExtra(Intent.EXTRA_SUBJECT, content.getContentTitle());
        intent.putExtra("description", content.getContentDescription());
        intent.putExtra("image", String.valueOf(content.getImageUrl()));
        mActivity.startActivity(intent);
    }
}
