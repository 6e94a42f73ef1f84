// Stand-in for Google Play services (a host program on the device that can't run here): names its
// places service for GoogleApiClient.Builder.addApi.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Api;

public class Places {

    public static final Api GEO_DATA_API = new Api();
}
