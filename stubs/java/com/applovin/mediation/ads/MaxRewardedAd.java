// Stand-in for AppLovin MAX's rewarded ad (an ad service); see FullscreenAd. One instance per ad
// unit; the blank ad plays to its end and gives the reward of an ad unit with no reward set up.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd extends FullscreenAd {
    private static final Map<String, MaxRewardedAd> instances = new HashMap<>();

    private MaxRewardedAd(String adUnitId, Activity activity) {
        super(adUnitId, activity);
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd ad = instances.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(adUnitId, activity);
            instances.put(adUnitId, ad);
        }
        return ad;
    }

    public static synchronized void updateActivity(Activity activity) {
        for (MaxRewardedAd ad : instances.values()) {
            ad.activity = activity;
        }
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    @Override
    void onPlayStarted(MaxAd ad) {
        ((MaxRewardedAdListener) listener).onRewardedVideoStarted(ad);
    }

    @Override
    void onPlayCompleted(MaxAd ad) {
        MaxRewardedAdListener rewardedListener = (MaxRewardedAdListener) listener;
        rewardedListener.onRewardedVideoCompleted(ad);
        rewardedListener.onUserRewarded(ad, new MaxReward(MaxReward.DEFAULT_AMOUNT));
    }
}
