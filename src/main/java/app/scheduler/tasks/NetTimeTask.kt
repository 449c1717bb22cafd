package app.scheduler.tasks

import android.content.Context
import android.os.Handler
import app.scheduler.Task

/**
 * Scheduler task for the network time check; advancing it posts
 * [NetTimeRunnable] onto its own [Handler].
 */
class NetTimeTask(private val context: Context) : Task() {

    companion object {
        val checkTimeKey = "check_time_key"
        /**
         * 60,000 ms, one minute between checks.
         */
        val intervalMillis = 1000L * 60
    }

    /**
     * Bound to the constructing thread's Looper; construction throws if that thread has none.
     */
    private val handler = Handler()

    override fun advance() {
        handler.post(NetTimeRunnable)
    }
}
