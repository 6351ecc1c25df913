// Stand-in for Google Play services' GooglePlayServicesRepairableException: named in catches only.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
