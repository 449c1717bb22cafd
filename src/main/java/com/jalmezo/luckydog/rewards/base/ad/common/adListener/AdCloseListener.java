package com.jalmezo.luckydog.rewards.base.ad.common.adListener;

/**
 * Told when an interstitial closes: true when it was shown.
 */
public interface AdCloseListener {
    void adClose(boolean isSuccess);
}
