/*
 * Builds and posts one notification that opens SplashActivity when tapped. On Android O and later
 * a notification is only shown on an existing channel, so the channel is created first on every
 * call; creating one with an ID that already exists is allowed. The notification uses the same
 * channel ID and notification ID on every call.
 */
package com.jalmezo.luckydog.rewards.base.util

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.jalmezo.luckydog.rewards.R
import com.jalmezo.luckydog.rewards.base.SplashActivity

/**
 * Posts the app's notification, which opens [SplashActivity].
 */
object NotificationUtils {
    private const val CHANNEL_ID = "rewards"
    /**
     * A fixed ID makes each new post replace the one already shown instead of adding another.
     */
    private const val NOTIFICATION_ID = 1

    fun showNotification(activity: Activity) {
        val manager = activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(
                    CHANNEL_ID, activity.getString(R.string.notification_channel),
                    NotificationManager.IMPORTANCE_DEFAULT,
                ),
            )
        }
        // Request code 0 with FLAG_UPDATE_CURRENT means repeat calls reuse one matching
        // PendingIntent and update it, rather than creating a new one each time.
        val contentIntent = PendingIntent.getActivity(
            activity, 0, Intent(activity, SplashActivity::class.java), PendingIntent.FLAG_UPDATE_CURRENT,
        )
        val notification = NotificationCompat.Builder(activity, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_launcher)
            .setContentTitle(activity.getString(R.string.app_name))
            .setContentText(activity.getString(R.string.notification_text))
            .setContentIntent(contentIntent)
            .setAutoCancel(true)
            .build()
        // Posting under the same ID also refreshes the text if the string resources differ.
        manager.notify(NOTIFICATION_ID, notification)
    }
}
