// Stand-in for Google Play services (a host program on the device that can't run here): what a failed
// connection reports. The stand-in's connections don't fail, so none is ever made.
package com.google.android.gms.common;

public class ConnectionResult {
}
