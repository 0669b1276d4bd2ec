/*
 * Starts the launcher repeatedly with different stored astrologer ids and checks which activity it
 * opens next. It must open login when no id is stored or the id is unknown, and home or the
 * process screen depending on the backend's record for that id. It must also open login when the
 * server fails.
 */
package com.lorlato.karampoojaastrologers

import com.lorlato.karampoojaastrologers.login_screens.LoginActivity
import com.lorlato.karampoojaastrologers.login_screens.ProcessActivity
import com.lorlato.karampoojaastrologers.screens.HomeActivity

import org.junit.Assert.assertEquals
import org.junit.Test

/** The launcher routes by the stored astrologer. */
class MainActivityTest : AppTestBase() {

    /**
     * Each call starts a fresh launcher and consumes the first activity it starts.
     */
    private fun routeOf(): String? {
        start(MainActivity::class.java)
        return nextStarted().component?.className
    }

    @Test
    fun routesByStoredAstrologer() {
        // The first call runs with empty preferences, before any sign-in.
        assertEquals(LoginActivity::class.java.name, routeOf())
        signIn("astro_1")
        assertEquals(HomeActivity::class.java.name, routeOf())
        signIn("astro_2")
        assertEquals(ProcessActivity::class.java.name, routeOf())
        signIn("nobody")
        assertEquals(LoginActivity::class.java.name, routeOf())

        // A server error leaves no one on the empty launch screen.
        backend.state().remove("astrologers")
        signIn("astro_1")
        assertEquals(LoginActivity::class.java.name, routeOf())
    }
}
