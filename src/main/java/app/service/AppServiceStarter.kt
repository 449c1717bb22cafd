/*
 * Starts the app's MainServer service through startService, either right away or after a 3000 ms
 * delay scheduled with backgroundDelayed.
 */
package app.service

import android.content.Context
import android.content.Intent
import com.jalmezo.luckydog.rewards.base.MainServer
import com.jalmezo.luckydog.rewards.base.util.LogUtil
import com.jalmezo.luckydog.rewards.base.util.backgroundDelayed

class AppServiceStarter(val mContext: Context) {
    private val TAG = "MyApp"

    fun scheduleServiceStart(trigger: String) {
        backgroundDelayed(3000) {
            LogUtil.d(TAG, "启动主服务")
            startMainServer()
        }
    }

    /**
     * 启动主服务
     */
    fun startMainServer() {
        // Any exception from building the intent or starting the service is caught and dropped, so
        // this method never throws.
        try {
            val serviceIntent = Intent(mContext, MainServer::class.java)
            mContext.startService(serviceIntent)
        } catch (_: Exception) {
        }
    }
}
