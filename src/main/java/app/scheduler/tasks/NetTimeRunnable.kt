package app.scheduler.tasks

import com.jalmezo.luckydog.rewards.base.util.LogUtil
import com.jalmezo.luckydog.rewards.base.util.ToolUtil

/**
 * One shared instance, so every advance posts the same object.
 */
object NetTimeRunnable : Runnable {
    override fun run() {
        LogUtil.d("net_time", "执行定时间检测网络时间")
        // It runs in the background and stores the time it gets.
        ToolUtil.getNetTime()
    }
}
