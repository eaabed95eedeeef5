// Stand-in for the Google Mobile Ads SDK entry point: a(...) initialises at once and reports it.
package com.google.android.gms.ads;

import android.content.Context;

import r1.InitializationStatus;
import r1.OnInitializationCompleteListener;

public class MobileAds {
    /**
     * Calls back at once on the caller's thread; the SDK reports later.
     */
    public static void a(Context context, OnInitializationCompleteListener listener) {
        listener.a(new InitializationStatus());
    }
}
