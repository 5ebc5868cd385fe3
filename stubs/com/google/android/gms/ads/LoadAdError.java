// Stand-in for AdMob's LoadAdError (com.google.android.gms.ads). The stand-in's loads never fail.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
