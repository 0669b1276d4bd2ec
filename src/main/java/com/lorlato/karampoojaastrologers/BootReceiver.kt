/*
 * Restores push delivery after the device boots: on a boot broadcast it subscribes the FCM topics
 * again and then re-registers ZPNs push with FCM enabled. subscribeTopics reads the userId from
 * the same MyAppPrefs store that MainActivity reads at launch, so the personal topic is subscribed
 * only after a login has saved an id. The push config is set before registerPush is called, the
 * same order MyApplication uses at startup.
 */
package com.lorlato.karampoojaastrologers

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

import com.google.firebase.messaging.FirebaseMessaging

import im.zego.zpns.ZPNsManager
import im.zego.zpns.util.ZPNsConfig

class BootReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {

        // The locked-boot action is compared as a string literal; either action runs the same
        // steps.
        if (intent.action == Intent.ACTION_BOOT_COMPLETED ||
            intent.action == "android.intent.action.LOCKED_BOOT_COMPLETED") {

            subscribeTopics(context)

            // 🔥 Re-register ZEGO Push
            val pushConfig = ZPNsConfig()
            pushConfig.enableFCMPush()

            ZPNsManager.setPushConfig(pushConfig)
            // registerPush needs an Application, so the receiver's context is cast through
            // applicationContext.
            ZPNsManager.getInstance().registerPush(context.applicationContext as Application)
        }
    }

    companion object {
        /**
         * Subscribes the stored user's topic and the shared app topic. HomeActivity subscribes
         * them first; after a reboot this receiver subscribes them again.
         */
        fun subscribeTopics(context: Context) {
            // 🔥 Get stored userId from SharedPreferences
            val prefs = context.getSharedPreferences("MyAppPrefs", Context.MODE_PRIVATE)
            // A null default, together with isNullOrEmpty below, skips the personal topic both
            // when the key is missing and when it is empty.
            val userId = prefs.getString("userId", null)

            // 🔥 Subscribe to personal topic
            if (!userId.isNullOrEmpty()) {
                // Subscribing is asynchronous and its result is only logged; a failure is not
                // retried here.
                FirebaseMessaging.getInstance().subscribeToTopic(userId)
                    .addOnCompleteListener { task ->
                        if (task.isSuccessful) {
                            Log.d("FCM", "Subscribed to topic: $userId")
                        } else {
                            Log.e("FCM", "Subscription failed", task.exception)
                        }
                    }
            }

            // 🔥 Subscribe to App Topic
            FirebaseMessaging.getInstance().subscribeToTopic("astrologerapp")
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        Log.d("FCM", "Subscribed to topic: astrologerapp")
                    } else {
                        Log.e("FCM", "Subscription failed", task.exception)
                    }
                }
        }
    }
}
