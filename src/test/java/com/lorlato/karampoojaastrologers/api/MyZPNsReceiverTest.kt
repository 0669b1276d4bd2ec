/*
 * Sends the four push SDK broadcasts to the app package and checks that the receiver logs one line
 * per action, in send order, under its log tag.
 */
package com.lorlato.karampoojaastrologers.api

import android.content.Intent
import android.os.Looper

import com.lorlato.karampoojaastrologers.AppTestBase

import im.zego.zpns.ZPNsMessageReceiver

import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** The manifest's ZEGO push receiver gets each of the push SDK's broadcasts. */
class MyZPNsReceiverTest : AppTestBase() {

    @Test
    fun everyPushBroadcastReachesItsCallback() {
        for (action in listOf(ZPNsMessageReceiver.ACTION_THROUGH_MESSAGE, ZPNsMessageReceiver.ACTION_NOTIFICATION_CLICKED,
                ZPNsMessageReceiver.ACTION_NOTIFICATION_ARRIVED, ZPNsMessageReceiver.ACTION_REGISTERED)) {
            // setPackage makes the broadcast explicit to this app, so the manifest receiver gets
            // it. Each broadcast carries the same title and push id.
            app.sendBroadcast(Intent(action).setPackage(app.packageName)
                .putExtra(ZPNsMessageReceiver.EXTRA_TITLE, "Incoming call")
                .putExtra(ZPNsMessageReceiver.EXTRA_PUSH_ID, "push_42"))
        }
        // Sent broadcasts are delivered on the main looper, so they are drained once after all
        // four are sent.
        shadowOf(Looper.getMainLooper()).idle()
        // The last expected line is the push id extra, so the registered callback must read it
        // from the intent.
        assertEquals(listOf(" recieve  kar di GAyi", "click kar di GAyi", "AA GAyi", "push_42"),
            ShadowLog.getLogsForTag("gfdgdgfdgd").map { it.msg })
    }
}
