/*
 * Signs in and opens the pooja editor, and checks that Submit is refused before the lists arrive.
 * It then toggles two rows and checks the ids posted to editsupportedpooja.
 */
package com.lorlato.karampoojaastrologers.screens

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.lorlato.karampoojaastrologers.AppTestBase
import com.lorlato.karampoojaastrologers.R

import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** Every pooja listed, the supported ones ticked; Submit sends the ticked ids. */
class EditPoojaActivityTest : AppTestBase() {

    @Test
    fun ticksSupportedPoojasAndSubmitsTickedIds() {
        signIn("astro_1")
        // The backend answers nothing while held, so Submit is tapped before the lists load.
        val activity = synchronized(backend) {
            start(EditPoojaActivity::class.java).get().also { it.findViewById<View>(R.id.button).performClick() }
        }
        assertEquals("Poojas not loaded yet", ShadowToast.getTextOfLatestToast())
        val list = activity.findViewById<RecyclerView>(R.id.rvPooja)
        // Waiting for a ticked row, not just for rows, waits until the supported ids have been
        // applied to the full list.
        waitUntil { activity.itemList.any { it.isSelected } }
        assertEquals(listOf(true, true, false), activity.itemList.map { it.isSelected })

        // Clicks toggle the ticks: [true, true, false] becomes [false, true, true], so only the
        // second and third ids should be sent, in list order.
        val rows = rows(list)
        rows[0].performClick()
        rows[2].performClick()
        activity.findViewById<View>(R.id.button).performClick()

        // Finishing marks that the submit was answered. The request is then read from the
        // backend's log, and single() fails if Submit posted twice.
        waitUntil { activity.isFinishing }
        val sent = backend.requests().single { it["path"].asString == "editsupportedpooja" }["body"].asJsonObject
        assertEquals("astro_1", sent["astrologerId"].asString)
        assertEquals("[\"pooja_2\",\"pooja_3\"]", sent["poojaIds"].toString())
    }
}
