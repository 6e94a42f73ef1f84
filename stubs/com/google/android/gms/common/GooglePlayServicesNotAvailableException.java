// Stand-in for Google Play services (a host program on the device that can't run here): the checked
// exception its place picker may throw when the host is missing. The stand-in never throws it.
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
}
