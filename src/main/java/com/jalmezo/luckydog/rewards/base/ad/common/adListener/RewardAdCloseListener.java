package com.jalmezo.luckydog.rewards.base.ad.common.adListener;

/**
 * Told when a rewarded ad closes: true when it was shown, with the reward count earned.
 */
public interface RewardAdCloseListener {
    void adClose(boolean isSuccess, int rewardCount);
}
