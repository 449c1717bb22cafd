/*
 * Service that registers two repeating tasks with the shared TaskScheduler. onCreate takes the
 * scheduler. The first onStart calls scheduleStart, which waits one second in the background and
 * then schedules the stat check and the network time check. onDestroy releases the TaskScheduler
 * singleton and drops the reference.
 */
package com.jalmezo.luckydog.rewards.base

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import app.scheduler.TaskScheduler
import app.scheduler.tasks.NetTimeTask
import app.scheduler.tasks.StatCheckTask
import com.jalmezo.luckydog.rewards.base.util.LogUtil
import com.jalmezo.luckydog.rewards.base.util.backgroundDelayed

/**
 * Service that, once started, schedules the network time check and the daily
 * stat check on the [TaskScheduler].
 */
class MainServer : Service() {

    private var scheduler: TaskScheduler? = null
    /**
     * Every startService call delivers onStart, so this flag keeps the tasks from being scheduled
     * twice for one instance. A recreated service starts with false and schedules again.
     */
    private var started = false

    override fun onCreate() {
        super.onCreate()
        LogUtil.d(TAG, "onCreate")
        // Taken before any onStart. If it is null, the later schedule calls are skipped.
        scheduler = TaskScheduler.getInstance(this)
    }

    override fun onStart(intent: Intent?, startId: Int) {
        super.onStart(intent, startId)
        if (!started) {
            started = true
            scheduleStart()
        }
    }

    /** Schedules both jobs in the background after one second. */
    fun scheduleStart() {
        backgroundDelayed(1000L) {
            uploadStatInfo()
            obtainNetTime()
        }
    }

    /** Schedules the periodic network time check. */
    fun obtainNetTime() {
        LogUtil.d(TAG, "obtainNetTime")
        val task = NetTimeTask(this).apply {
            key = NetTimeTask.checkTimeKey
            // The first check runs 3 s after scheduling, then every 60,000 ms.
            triggerTime = System.currentTimeMillis() + 3000
            interval = NetTimeTask.intervalMillis
            action = "scheduler_action_obtain_net_time"
        }
        scheduler?.schedule(task)
    }

    /** Schedules the daily stat check. */
    fun uploadStatInfo() {
        LogUtil.d(TAG, "statStatInfo")
        val task = StatCheckTask(this).apply {
            key = StatCheckTask.statCheckKey
            // The first run waits one full interval, 1000·60·60·24 = 86,400,000 ms, so nothing is
            // sent at startup.
            triggerTime = System.currentTimeMillis() + StatCheckTask.intervalMillis
            interval = StatCheckTask.intervalMillis
            action = "scheduler_action_upload_stat_info"
        }
        scheduler?.schedule(task)
    }

    override fun onBind(intent: Intent?): IBinder = LocalBinder()

    inner class LocalBinder : Binder()

    override fun onDestroy() {
        super.onDestroy()
        if (DEBUG) LogUtil.d(TAG, "onDestroy")
        release()
        // The singleton is released only if this instance obtained it. The field is then cleared
        // so later code skips it.
        scheduler?.let {
            TaskScheduler.release()
            scheduler = null
        }
    }

    companion object {
        private const val TAG = "MainServer"

        /** Gates the onDestroy log; switched off. */
        private const val DEBUG = false

        private fun release() {
            releaseServer(null)
        }

        fun releaseServer(server: MainServer?) {
            noop(server)
        }

        private fun noop(server: MainServer?) = Unit
    }
}
