// Stand-in for Google Play services' GooglePlayServicesNotAvailableException: named in catches only.
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
}
