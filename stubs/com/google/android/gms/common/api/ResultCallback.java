// Stand-in for Google Play services (a host program on the device that can't run here): told the
// result of a PendingResult.
package com.google.android.gms.common.api;

public interface ResultCallback<R> {

    void onResult(R result);
}
