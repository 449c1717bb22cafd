package app.scheduler.tasks

import android.content.Context
import android.os.Handler
import app.scheduler.Task

/**
 * Scheduler task for the daily stat check; advancing it posts
 * [StatCheckRunnable] onto its own [Handler].
 */
class StatCheckTask(private val context: Context) : Task() {

    companion object {
        val statCheckKey = "stat_check_key"
        /**
         * 86,400,000 ms, one day between checks.
         */
        val intervalMillis = 1000L * 60 * 60 * 24
    }

    /**
     * Bound to the constructing thread's Looper; construction throws if that thread has none.
     */
    private val handler = Handler()

    override fun advance() {
        handler.post(StatCheckRunnable)
    }
}
