// Stand-in for AppLovin MAX's full-screen ads (an ad service). A load succeeds on the main thread
// while the device has a network connection and fails with NO_NETWORK without one; a show puts up
// a blank full-screen ad for AD_MILLIS, calling the listener in the SDK's order.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

abstract class FullscreenAd {
    static final String NETWORK_NAME = "AppLovin";
    static final int NO_NETWORK = -1009;
    static final long AD_MILLIS = 1000;

    final Handler mainHandler = new Handler(Looper.getMainLooper());
    final String adUnitId;
    Activity activity;
    MaxAdListener listener;
    private boolean ready;

    FullscreenAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
        this.activity = activity;
    }

    public void loadAd() {
        mainHandler.post(() -> {
            ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = manager.getActiveNetworkInfo();
            if (network == null || !network.isConnected()) {
                listener.onAdLoadFailed(adUnitId, NO_NETWORK);
                return;
            }
            ready = true;
            listener.onAdLoaded(new MaxAd(adUnitId, NETWORK_NAME));
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd(String placement) {
        if (!ready) {
            return;
        }
        ready = false;
        MaxAd ad = new MaxAd(adUnitId, NETWORK_NAME);
        Dialog blankAd = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        blankAd.show();
        mainHandler.post(() -> {
            listener.onAdDisplayed(ad);
            onPlayStarted(ad);
        });
        mainHandler.postDelayed(() -> {
            onPlayCompleted(ad);
            blankAd.dismiss();
            listener.onAdHidden(ad);
        }, AD_MILLIS);
    }

    void onPlayStarted(MaxAd ad) {
    }

    void onPlayCompleted(MaxAd ad) {
    }
}
