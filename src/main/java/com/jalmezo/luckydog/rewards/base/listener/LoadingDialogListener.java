/*
 * Declares one no-argument callback, finish(), which carries no result.
 */
package com.jalmezo.luckydog.rewards.base.listener;

public interface LoadingDialogListener {
    void finish();
}
