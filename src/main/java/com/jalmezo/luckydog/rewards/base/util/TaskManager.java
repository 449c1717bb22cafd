package com.jalmezo.luckydog.rewards.base.util;

import android.os.Handler;
import android.os.HandlerThread;

import com.jalmezo.luckydog.rewards.LuckyPuppyApp;

/**
 * Runs tasks on the main thread, or in the background on one thread that has a Looper, so that
 * tasks running there can create a Handler.
 */
public class TaskManager {
    private static Handler asyncHandler;

    public static void execTaskOnUIThread(Runnable task) {
        LuckyPuppyApp.mainHandler.post(task);
    }

    public static void execTaskOnUIThreadDelay(Runnable task, long delayMillis) {
        LuckyPuppyApp.mainHandler.postDelayed(task, delayMillis);
    }

    public static synchronized void execAsynTaskDelay(Runnable task, long delayMillis) {
        if (asyncHandler == null) {
            HandlerThread thread = new HandlerThread("TaskManager");
            thread.start();
            asyncHandler = new Handler(thread.getLooper());
        }
        asyncHandler.postDelayed(task, delayMillis);
    }
}
