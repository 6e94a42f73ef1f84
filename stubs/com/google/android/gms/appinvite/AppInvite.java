// Stand-in for Google Play services (a host program on the device that can't run here): its app
// invitations service (see AppInviteApi).
package com.google.android.gms.appinvite;

import com.google.android.gms.common.api.Api;

public class AppInvite {

    public static final Api API = new Api();

    public static final AppInviteApi AppInviteApi = new AppInviteApi();
}
