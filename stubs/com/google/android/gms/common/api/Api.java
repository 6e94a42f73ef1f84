// Stand-in for Google Play services (a host program on the device that can't run here): names one of
// its services for GoogleApiClient.Builder.addApi.
package com.google.android.gms.common.api;

public final class Api {
}
