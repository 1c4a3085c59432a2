// Stand-in for Google Play services' ConnectionResult (the real one needs the Play services app,
// which no host here has): only the codes the app reads.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
}
