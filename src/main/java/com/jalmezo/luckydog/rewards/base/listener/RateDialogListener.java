package com.jalmezo.luckydog.rewards.base.listener;

/**
 * Told when the rate dialog is done: true when it was shown.
 */
public interface RateDialogListener {
    void finish(boolean isShown);
}
