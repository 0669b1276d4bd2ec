/*
 * Checks the boot receiver by comparing, before and after each boot broadcast, the topic
 * subscriptions queued in Firebase Messaging's store and ZPNsManager's register count. Each of the
 * two boot actions must add one subscription for the signed-in user's topic and one for
 * astrologerapp, one registration, and an FCM-enabled push config. A USER_PRESENT intent must
 * register nothing.
 */
package com.lorlato.karampoojaastrologers

import android.content.Intent
import android.content.SharedPreferences
import android.os.Looper

import im.zego.zpns.ZPNsManager

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

import java.lang.ref.WeakReference

/** Both boot broadcasts subscribe the topics and re-register ZEGO push; others do nothing. */
class BootReceiverTest : AppTestBase() {

    /**
     * Subscriptions to [topic] waiting in FirebaseMessaging's topic operation queue. FirebaseApp outlives
     * each test's Application, so the queue is read from the preferences its store holds.
     */
    private fun queued(topic: String): Int {
        // The store class and its fields are reached by reflection, because the test reads them
        // from outside the library.
        val type = Class.forName("com.google.firebase.messaging.TopicsStore")
        fun field(name: String, of: Any?) = type.getDeclaredField(name).apply { isAccessible = true }.get(of)
        // When no live store exists yet, nothing can have been queued, so the count is 0.
        val store = (field("topicsStoreWeakReference", null) as WeakReference<*>?)?.get() ?: return 0
        // The queue is one comma-separated string in which each subscription is an S!topic entry,
        // so repeated boots add repeated entries.
        return (field("sharedPreferences", store) as SharedPreferences).getString("topic_operation_queue", "")!!
            .split(",").count { it == "S!$topic" }
    }

    @Test
    fun bootSubscribesTopicsAndRegistersPush() {
        signIn("astro_1")
        val zego = ZPNsManager.getInstance()
        for (action in listOf(Intent.ACTION_BOOT_COMPLETED, Intent.ACTION_LOCKED_BOOT_COMPLETED)) {
            val user = queued("astro_1")
            val all = queued("astrologerapp")
            val registered = zego.registerCount
            // Clearing the config first makes the later isFCMPushEnabled check prove that this
            // broadcast set it.
            ZPNsManager.setPushConfig(null)
            app.sendBroadcast(Intent(action))
            // Each count must rise by exactly one per broadcast, measured from the values taken
            // just above.
            waitUntil { queued("astro_1") == user + 1 && queued("astrologerapp") == all + 1 }
            assertEquals(registered + 1, zego.registerCount)
            assertTrue(ZPNsManager.getPushConfig().isFCMPushEnabled)
        }

        val registered = zego.registerCount
        // Calling onReceive directly bypasses any intent filter, so the receiver itself must
        // ignore this action.
        BootReceiver().onReceive(app, Intent(Intent.ACTION_USER_PRESENT))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(registered, zego.registerCount)
    }
}
