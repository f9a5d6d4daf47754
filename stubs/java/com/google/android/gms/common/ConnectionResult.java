// Stand-in for Google Play services base (com.google.android.gms.common), not served by any
// registry: the result code for available services.
package com.google.android.gms.common;

public final class ConnectionResult {

    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
