/*
 * Runnable that logs a line and then reports operation "one_day_inter_keep" with value 2.
 */
package app.scheduler.tasks

import app.stat.StatisticsManager
import com.jalmezo.luckydog.rewards.base.util.LogUtil

object StatCheckRunnable : Runnable {
    override fun run() {
        LogUtil.d("statistics", "statStatInfo 执行定时间检测订阅信息任务")
        StatisticsManager.trackOperation("one_day_inter_keep", 2)
    }
}
