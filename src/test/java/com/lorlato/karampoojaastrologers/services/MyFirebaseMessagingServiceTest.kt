/*
 * Feeds data pushes straight into onMessageReceived and checks what reaches the notification
 * manager and which activity starts. While the chat screen is resumed, both call and chat pushes
 * are held back. After the chat screen stops, a chat push with a title is posted and a
 * notification payload is posted once under its own title. A call push starts MainActivity and
 * posts a full-screen call notification.
 */
package com.lorlato.karampoojaastrologers.services

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent

import com.google.firebase.messaging.RemoteMessage
import com.lorlato.karampoojaastrologers.AppTestBase
import com.lorlato.karampoojaastrologers.MainActivity
import com.lorlato.karampoojaastrologers.classes.ChattingListModelClass
import com.lorlato.karampoojaastrologers.screens.ChattingActivity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Call and chat pushes, held back in the foreground and inside the chat. */
class MyFirebaseMessagingServiceTest : AppTestBase() {

    /**
     * Lazy, so the service is created on the first push, after sign-in.
     */
    private val service by lazy { Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get() }
    /**
     * A getter, so each read sees the notification manager's current state.
     */
    private val posted get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    private fun push(vararg data: Pair<String, String>) =
        service.onMessageReceived(RemoteMessage.Builder("astrologerapp").setData(mapOf(*data)).build())

    @Test
    fun callsWakeTheAppAndChatsNotifyOutsideTheChat() {
        signIn("astro_1")
        val chat = start(ChattingActivity::class.java, Intent(app, ChattingActivity::class.java)
            .putExtra("chatItem", ChattingListModelClass(userId = "user_1", username = "Rahul Gupta")))
        push("action" to "call")
        push("title" to "Rahul Gupta", "body" to "Hello")
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals(0, posted.size())

        // Pausing and then stopping takes the chat screen out of the foreground, so the following
        // pushes are no longer held back.
        chat.pause().stop()
        push("body" to "no title")
        assertEquals(0, posted.size())
        push("title" to "Rahul Gupta", "body" to "Hello")
        // "android.title" is the key of Notification.EXTRA_TITLE.
        assertEquals("Rahul Gupta", posted.allNotifications.single().extras.getString("android.title"))
        // A notification payload with data beside it is shown once, with its own title.
        push("gcm.n.e" to "1", "gcm.n.title" to "Priya Singh", "gcm.n.body" to "Hi", "chatId" to "user_2")
        val titles = posted.allNotifications.map { it.extras.getString("android.title") }
        assertTrue("Priya Singh" in titles && "Notification" !in titles)

        push("action" to "call")
        assertEquals(MainActivity::class.java.name, nextStarted().component?.className)
        // The call notification must carry a full-screen intent and the call category.
        val call = posted.getNotification(9999)
        assertNotNull(call.fullScreenIntent)
        assertEquals(Notification.CATEGORY_CALL, call.category)
    }
}
