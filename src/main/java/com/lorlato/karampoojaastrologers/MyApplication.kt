/*
 * Sets up process-wide services at startup: it initializes Firebase and registers ZPNs push with
 * FCM enabled. It then tracks the resumed activity through lifecycle callbacks, writing its class
 * name to ActivityTracker and the instance and a foreground flag to companion fields.
 */
package com.lorlato.karampoojaastrologers

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.os.Bundle

import com.google.firebase.FirebaseApp

import com.lorlato.karampoojaastrologers.services.ActivityTracker

import im.zego.zpns.ZPNsManager
import im.zego.zpns.util.ZPNsConfig

class MyApplication : Application() {

    companion object {
        /**
         * True from an activity's resume until its pause, so it reads false briefly while one
         * activity hands over to the next.
         */
        var isAppInForeground = false
        /**
         * Holds a strong reference to the resumed activity until that same activity pauses.
         */
        var currentActivity: Activity? = null
    }

    private val dialog: AlertDialog? = null

    override fun onCreate() {
        super.onCreate()

        // Initialize Firebase
        FirebaseApp.initializeApp(this)

        // ======================================
        // ZEGO PUSH CONFIGURATION
        // ======================================

        val pushConfig = ZPNsConfig()
        pushConfig.enableFCMPush()   // Enable FCM Push

        ZPNsManager.setPushConfig(pushConfig)

        ZPNsManager.getInstance().registerPush(this)

        // ======================================
        // Activity Lifecycle Tracking
        // ======================================

        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {

            override fun onActivityResumed(activity: Activity) {
                ActivityTracker.currentActivity = activity.javaClass.name
                currentActivity = activity
                isAppInForeground = true
            }

            override fun onActivityPaused(activity: Activity) {
                ActivityTracker.currentActivity = null
                // The identity check means a pause from some other activity does not clear the
                // current activity's reference.
                if (currentActivity === activity) currentActivity = null
                isAppInForeground = false
            }

            // A stop comes after the pause and after the next activity resumed, so it changes
            // nothing: the pause has already cleared what this activity set.
            override fun onActivityStopped(activity: Activity) {}

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
            override fun onActivityStarted(activity: Activity) {}
        })
    }
}
