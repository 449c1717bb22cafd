package com.jalmezo.luckydog.rewards.base.util

/**
 * Runs [block] on TaskManager's background thread after [delayMillis].
 */
fun backgroundDelayed(delayMillis: Long, block: () -> Unit) {
    TaskManager.execAsynTaskDelay(block, delayMillis)
}
