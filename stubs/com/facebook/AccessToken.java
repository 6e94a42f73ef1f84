// Stand-in for the Facebook SDK's AccessToken (Facebook's sign-in service can't be had here): the token
// Facebook's app gave LoginManager, with the profile that came with it; logOut drops it.
package com.facebook;

import java.util.HashMap;
import java.util.Map;

public class AccessToken {

    private static AccessToken sCurrent;

    private final String mToken;
    private final Map<String, Object> mProfile;

    public AccessToken(String token, Map<String, Object> profile) {
        mToken = token;
        mProfile = profile;
    }

    public String getToken() {
        return mToken;
    }

    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        sCurrent = accessToken;
    }

    /** Stand-in only: the profile ("id", "name", "first_name", "last_name", "email", "picture") of the current token, else null. */
    public static synchronized Map<String, Object> profileOf(String token) {
        return sCurrent != null && sCurrent.mToken.equals(token) ? new HashMap<>(sCurrent.mProfile) : null;
    }
}
