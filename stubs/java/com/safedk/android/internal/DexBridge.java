// Stand-in for SafeDK's application hook (the ad SDK's inspector): it inspects nothing.
package com.safedk.android.internal;

import android.app.Application;

public class DexBridge {
    public static void appClassOnCreateBefore(Application application) {
    }
}
