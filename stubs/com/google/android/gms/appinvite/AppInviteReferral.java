// Stand-in for Google Play services (a host program on the device that can't run here): reads an
// invitation's deep link from the intent the host launched the app with, where the host puts it as
// the String extra "com.google.android.gms.appinvite.DEEP_LINK".
package com.google.android.gms.appinvite;

import android.content.Intent;

public class AppInviteReferral {

    static final String EXTRA_DEEP_LINK = "com.google.android.gms.appinvite.DEEP_LINK";

    public static String getDeepLink(Intent intent) {
        return intent.getStringExtra(EXTRA_DEEP_LINK);
    }
}
