/*
 * Calls ApiService synchronously through RetrofitClient against the test backend. It checks each
 * answer and also that the backend's state changed: the online status, the busy flag, a queued
 * notification and a stored last-message time.
 */
package com.lorlato.karampoojaastrologers.api

import com.lorlato.karampoojaastrologers.AppTestBase

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

import unnamed.RetrofitClient

/** ApiService reaches the server's routes, including the three no screen calls. */
class ApiServiceTest : AppTestBase() {

    @Test
    fun routesAnswerAndChangesStick() {
        val api = RetrofitClient.apiService
        // execute blocks this thread until the answer arrives, so no looper pumping is needed.
        // Both body and data must be non-null.
        val astro = { id: String -> api.getAstrologerById(id).execute().body()!!.data!! }
        assertEquals("Ravi Shastri Sharma", astro("astro_1").name)
        assertTrue(api.changeActiveStatus("astro_1", false).execute().body()!!.status)
        // Reading the astrologer again proves the status change was stored, not just acknowledged.
        assertFalse(astro("astro_1").isOnline)

        assertTrue(astro("astro_3").isAstrologerBusy)
        assertTrue(api.endCallApi("astro_3").execute().body()!!.status)
        assertFalse(astro("astro_3").isAstrologerBusy)

        assertTrue(api.sendNotification("astro_1", "New message", "Hello").execute().body()!!.status)
        // single fails unless exactly one notification was queued, namely by the call above.
        val sent = backend.notificationsOutbox().single()
        assertEquals(listOf("astro_1", "New message", "Hello"), listOf("topic", "title", "message").map { sent[it].asString })

        assertTrue(api.updateLastMessage("user_1_astro_1").execute().body()!!.status)
        assertTrue(backend.state().getAsJsonObject("chatLastMessageTime").has("user_1_astro_1"))
    }
}
