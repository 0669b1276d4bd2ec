/*
 * Checks the wallet screen's withdraw flow against the shared backend state. withdraw() signs in,
 * starts a fresh activity, waits for the balance text and taps Withdraw. It returns the activity
 * and the dialog raised, and each refusal is told apart by that dialog's title.
 */
package com.lorlato.karampoojaastrologers.screens

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.gson.JsonNull
import com.lorlato.karampoojaastrologers.AppTestBase
import com.lorlato.karampoojaastrologers.R

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** Low balance and missing UPI are refused; a confirmed withdrawal lowers the balance. */
class WithdrawsActivityTest : AppTestBase() {

    /** Opens the wallet once the balance shows, taps Withdraw and returns the dialog shown. */
    private fun withdraw(id: String, wallet: String): Pair<WithdrawsActivity, AlertDialog> {
        signIn(id)
        val activity = start(WithdrawsActivity::class.java).get()
        // Waiting for the balance makes the tap act on the loaded profile.
        waitUntil { activity.findViewById<TextView>(R.id.textView44).text.toString() == wallet }
        activity.findViewById<View>(R.id.cardWithdraw).performClick()
        return activity to ShadowAlertDialog.getLatestAlertDialog()
    }

    @Test
    fun refusesLowBalanceAndMissingUpi() {
        assertEquals("LOW BALANCE", shadowOf(withdraw("astro_3", "₹ 320").second).title)
        // Raising the stored balance gets past the balance check, so the next refusal comes from
        // the UPI check. After the UPI id is set to an explicit JSON null, the request is refused
        // in the same way.
        backend.state().getAsJsonObject("astrologers").getAsJsonObject("astro_3").addProperty("wallet", 800)
        assertEquals("UPI ERROR", shadowOf(withdraw("astro_3", "₹ 800").second).title)
        backend.state().getAsJsonObject("astrologers").getAsJsonObject("astro_3").add("upiId", JsonNull.INSTANCE)
        assertEquals("UPI ERROR", shadowOf(withdraw("astro_3", "₹ 800").second).title)
        // No refusal may reach sendwithdrawrequest.
        assertTrue(backend.requests().none { it["path"].asString == "sendwithdrawrequest" })
    }

    @Test
    fun confirmedRequestLowersBalanceAndAddsHistory() {
        val (activity, dialog) = withdraw("astro_1", "₹ 2450")
        val history = activity.findViewById<RecyclerView>(R.id.rvWithdrawHistory)
        // History is waited for before confirming, so the later count of 3 shows one added row
        // rather than the first load.
        waitUntil { history.adapter!!.itemCount == 2 }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        val wallet = activity.findViewById<TextView>(R.id.textView44)
        // The whole balance of 2450 is requested, leaving 0, and the request carries the stored
        // UPI id.
        waitUntil { history.adapter!!.itemCount == 3 && wallet.text.toString() == "₹ 0" }
        val sent = backend.requests().single { it["path"].asString == "sendwithdrawrequest" }["body"].asJsonObject
        assertEquals(2450, sent["amount"].asInt)
        assertEquals("ravi@upi", sent["upiId"].asString)
    }
}
