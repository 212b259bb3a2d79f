// Stand-in for the Google Mobile Ads SDK, which no registry here serves: it reaches no ad server.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    /** Has nothing to set up, so it reports back at once. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Calls the listener before returning, on the caller's thread; the SDK reports later.
        listener.onInitializationComplete(new InitializationStatus() { });
    }
}
