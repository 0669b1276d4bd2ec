/*
 * Receives Firebase Cloud Messaging pushes and turns each into either an incoming-call launch or
 * an ordinary notification. onMessageReceived routes them: a data "action" of "call" goes to
 * showCallNotification and stops there. Otherwise, unless ActivityTracker names ChattingActivity,
 * a message with a non-empty title goes to showNormalNotification, built from the notification
 * payload if there is one, else from the data payload. showCallNotification does nothing while
 * MyApplication reports the app in the foreground. Otherwise it starts MainActivity and posts a
 * brief silent full-screen notification.
 */
package com.lorlato.karampoojaastrologers.services

import android.app.KeyguardManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log

import androidx.core.app.NotificationCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.lorlato.karampoojaastrologers.MainActivity
import com.lorlato.karampoojaastrologers.MyApplication
import com.lorlato.karampoojaastrologers.R
import com.lorlato.karampoojaastrologers.screens.ChattingActivity

class MyFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * Only logs the token; nothing here stores or sends it anywhere.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Log.d("FCM", "New token: $token")
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        // Prefers the notification payload's title and falls back to data "title". An empty
        // notification title is not null, so it wins over a data title: notification title "" with
        // data title "Hi" gives "", and nothing is shown.
        val title =
            remoteMessage.notification?.title ?: remoteMessage.data["title"]

        // CALL NOTIFICATION
        if (remoteMessage.data["action"] == "call") {
            // The call check comes before the title and screen checks, so a call push is handled
            // even without a title or while chat is open.
            showCallNotification()
            return
        }

        // CHAT NOTIFICATION
        // Skip when the chat screen is currently open
        if (ActivityTracker.currentActivity != ChattingActivity::class.java.name) {

            if(!title.isNullOrEmpty()) {

                // Notification payload
                remoteMessage.notification?.let {
                    showNormalNotification(it.title, it.body)
                }

                // Data payload, only when no notification payload was shown above
                if (remoteMessage.notification == null && remoteMessage.data.isNotEmpty()) {
                    // Reached only when the data title is non-empty, so only a missing "body" key
                    // gets a default, the empty string.
                    showNormalNotification(
                        remoteMessage.data["title"],
                        remoteMessage.data["body"]
                    )
                }
            }
        }
    }

    private fun showCallNotification() {

        // --- Detect if screen is locked ---
        val km = getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        // Read before the foreground check, it later decides between sending the PendingIntent and
        // a direct startActivity.
        val isDeviceLocked = km.isKeyguardLocked

        // Returning here skips both the activity launch and the call notification.
        if (MyApplication.isAppInForeground) {
            Log.d("CALL", "App already open → Not launching MainActivity")
            return
        }

        // --- Prepare MainActivity launch ---
        val launchIntent = Intent(this, MainActivity::class.java).apply {
            putExtra("notification_id", 0)
            // NEW_TASK is required to start an activity from a service context. CLEAR_TOP with
            // SINGLE_TOP reuses an existing MainActivity, clearing the activities above it.
            addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_SINGLE_TOP
            )
        }
        // The fixed request code 999 with FLAG_UPDATE_CURRENT makes every call reuse one
        // PendingIntent and refresh its extras.
        val pendingIntent = PendingIntent.getActivity(
            this,
            999,
            launchIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // Device locked: launch through the PendingIntent
        if (isDeviceLocked) {
            pendingIntent.send()
        } else {
            // Device unlocked: launch directly
            startActivity(launchIntent)
        }

        // Create silent full-screen notification
        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Recreating an existing channel id keeps the user's settings for it, so running this on
        // every call does not reset its importance.
        val channel = NotificationChannel(
            "call_channel",
            "Incoming Calls",
            NotificationManager.IMPORTANCE_HIGH
        ).apply {
            // The channel is public on the lock screen, while the notification below asks for
            // VISIBILITY_SECRET.
            lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        }
        notificationManager.createNotificationChannel(channel)

        // The full-screen intent reuses the same PendingIntent, letting the system open
        // MainActivity on the lock screen. Being silent and ongoing, it makes no sound and cannot
        // be swiped away.
        val notification = NotificationCompat.Builder(this, "call_channel")
            .setSmallIcon(R.drawable.logo)
            .setContentTitle("Incoming Call")
            .setContentText("Calling...")
            .setCategory(NotificationCompat.CATEGORY_CALL)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setVisibility(NotificationCompat.VISIBILITY_SECRET)
            .setSilent(true)
            .setFullScreenIntent(pendingIntent, true)
            .setOngoing(true)
            .build()

        // The fixed id 9999 lets the delayed cancel find this notification, and a new call
        // replaces the previous one.
        notificationManager.notify(9999, notification)

        // Runs on the main looper and removes the notification after 2000 ms, so it appears only
        // briefly.
        Handler(Looper.getMainLooper()).postDelayed({
            notificationManager.cancel(9999)
        }, 2000)
    }



    private fun showNormalNotification(title: String?, message: String?) {
        // Keeps the low 32 bits of the millisecond clock, so the id can be negative. Successive
        // notifications usually get different ids and stack instead of replacing each other.
        val notificationID = System.currentTimeMillis().toInt()

        // Open MainActivity
        val intent = Intent(this, MainActivity::class.java).apply {
            // CLEAR_TASK with NEW_TASK discards the app's existing task, so a tap always starts
            // MainActivity fresh.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }

        // Every normal notification shares request code 0, and therefore one PendingIntent. The
        // intent carries no extras, so sharing it changes nothing.
        val pendingIntent = PendingIntent.getActivity(
            this, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // A null title shows as "Notification" and a null body as "" in the collapsed text, but
        // the expanded BigTextStyle gets the raw message.
        val notification = NotificationCompat.Builder(this, "fcm_default_channel")
            .setSmallIcon(R.drawable.logo)
            .setContentTitle(title ?: "Notification")
            .setContentText(message ?: "")
            .setStyle(NotificationCompat.BigTextStyle()
                .bigText(message))
            .setContentIntent(pendingIntent)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setFullScreenIntent(pendingIntent, true)
            .setAutoCancel(true)

        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val channel = NotificationChannel(
            "fcm_default_channel",
            "Default Channel",
            NotificationManager.IMPORTANCE_HIGH
        )
        // The channel must exist before notify, or Android 8+ drops the post.
        notificationManager.createNotificationChannel(channel)

        notificationManager.notify(notificationID, notification.build())
    }
}
