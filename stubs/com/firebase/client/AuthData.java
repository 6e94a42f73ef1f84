// Stand-in for the legacy Firebase client's AuthData (Firebase's sign-in service can't be had
// here): who is signed in on a host, by which provider, with what the provider told about them.
package com.firebase.client;

import java.util.Map;

public class AuthData {

    private final String mUid, mProvider;
    private final Map<String, Object> mProviderData;

    AuthData(String uid, String provider, Map<String, Object> providerData) {
        mUid = uid;
        mProvider = provider;
        mProviderData = providerData;
    }

    public String getUid() {
        return mUid;
    }

    public String getProvider() {
        return mProvider;
    }

    public Map<String, Object> getProviderData() {
        return mProviderData;
    }
}
