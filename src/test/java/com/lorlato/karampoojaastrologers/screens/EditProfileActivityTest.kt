/*
 * Drives the profile editor through its bottom sheets and checks what Update posts to
 * editastrologerdetails, and that a picked image is streamed to the upload endpoint. Each sheet is
 * opened by clicking its row and taken as the latest dialog. It is edited through the shared field
 * id or the chip group and closed with the confirm button. The values confirmed in the sheets are
 * what Update sends later.
 */
package com.lorlato.karampoojaastrologers.screens

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.lorlato.karampoojaastrologers.AppTestBase
import com.lorlato.karampoojaastrologers.R

import java.io.ByteArrayInputStream

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Sheet edits reach editastrologerdetails, an empty bio is refused, a picked picture is uploaded. */
class EditProfileActivityTest : AppTestBase() {

    /**
     * The row click must show its dialog at once; otherwise getLatestDialog returns the dialog
     * shown before it.
     */
    private fun EditProfileActivity.sheet(row: Int): Dialog {
        findViewById<View>(row).performClick()
        return ShadowDialog.getLatestDialog()
    }

    /**
     * Chips are matched by exact text, and single() throws when none or several match, so a
     * renamed or missing chip fails here. Each click changes that chip's checked state.
     */
    private fun Dialog.tap(vararg chips: String) = chips.forEach { text ->
        val group = findViewById<ChipGroup>(R.id.chipGroupLanguages)
        (0 until group.childCount).map { group.getChildAt(it) as Chip }.single { it.text == text }.performClick()
    }

    private fun Dialog.confirm() = findViewById<View>(R.id.button_otp2).performClick()

    @Test
    fun sendsEditedDetailsAndRefusesEmptyBio() {
        signIn("astro_1")
        // The backend answers nothing while held, so Update is tapped before the profile loads.
        val activity = synchronized(backend) {
            start(EditProfileActivity::class.java).get().also { it.findViewById<View>(R.id.button_otp3).performClick() }
        }
        assertEquals("Profile not loaded yet", ShadowToast.getTextOfLatestToast())
        // The name text showing the stored name marks that the profile has loaded, and that the
        // sheets will start from its values.
        waitUntil { activity.findViewById<TextView>(R.id.editTextText3x).text.toString() == "Ravi Shastri Sharma" }

        val name = activity.sheet(R.id.constraintLayout4)
        name.findViewById<EditText>(R.id.editTextText3x).setText("Ravi Sharma")
        name.confirm()
        val bio = activity.sheet(R.id.constraintLayout4b)
        bio.findViewById<EditText>(R.id.editTextText3x).setText("  ")
        bio.confirm()
        // A whitespace-only bio is refused on confirm: the field gets the error and the sheet
        // stays open. The sheet is dismissed by hand, so the stored bio is still the one sent
        // later.
        assertEquals("bio cannot be empty", bio.findViewById<EditText>(R.id.editTextText3x).error)
        assertTrue(bio.isShowing)
        bio.dismiss()
        // Languages toggle. Hindi and English start ticked and Telugu does not, so tapping English
        // and Telugu leaves "Hindi, Telugu".
        activity.sheet(R.id.constraintLayout4L).apply { tap("English", "Telugu"); confirm() }
        // Only the number of the experience chip's label is sent, as the industry check below
        // shows.
        activity.sheet(R.id.constraintLayout4I).apply { tap("12 Year"); confirm() }
        // The skill chips come from getastroskills, which answers on its own time.
        var skills: Dialog? = null
        // Each pass dismisses the sheet opened before and opens a fresh one. The loop ends once a
        // sheet holds any chip, which covers skills that arrive after a sheet was built.
        waitUntil {
            skills?.dismiss()
            skills = activity.sheet(R.id.constraintLayout4S)
            skills!!.findViewById<ChipGroup>(R.id.chipGroupLanguages).childCount > 0
        }
        skills!!.apply { tap("Palmistry"); confirm() }
        // Reopened sheets start from the last confirmed choice, so confirming again keeps it.
        activity.sheet(R.id.constraintLayout4L).confirm()
        activity.sheet(R.id.constraintLayout4S).confirm()

        activity.findViewById<View>(R.id.button_otp3).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "Profile Details Updated" }
        // Expected values trace back as follows: the name comes from its sheet, the bio is
        // unchanged after the refused blank, languages and skills are as toggled, and industry
        // comes from the experience chip.
        val sent = backend.requests().single { it["path"].asString == "editastrologerdetails" }["params"].asJsonObject
        assertEquals("Ravi Sharma", sent["name"].asString)
        assertEquals("Vedic astrologer with twenty years of practice.", sent["bio"].asString)
        assertEquals("Hindi, Telugu", sent["languages"].asString)
        assertEquals("Vedic Astrology, Numerology, Palmistry", sent["skills"].asString)
        assertEquals("12", sent["industry"].asString)
    }

    @Test
    fun pickedPictureIsUploaded() {
        signIn("astro_1")
        val activity = start(EditProfileActivity::class.java).get()
        val picture = Uri.parse("content://media/picker/0/photo/1")
        // Sixty-four bytes, each 7, are served for the picked content URI, so the uploaded size
        // can be checked against a known length.
        shadowOf(app.contentResolver).registerInputStream(picture, ByteArrayInputStream(ByteArray(64) { 7 }))

        activity.findViewById<View>(R.id.imageView14).performClick()
        // The image click must start an activity for result. Its request is then answered with
        // RESULT_OK and the picture URI, as a picker would answer it.
        val pick = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(picture))
        waitUntil { ShadowToast.getTextOfLatestToast() == "Profile Picture Updated" }
        val sent = backend.requests().single { it["path"].asString == "updateprofileastrologer" }
        assertEquals("astro_1", sent["params"].asJsonObject["id"].asString)
        // The size the backend recorded equals the registered stream length, so the whole content
        // was read and sent.
        assertEquals(64, backend.uploads("astro_1")["profileImage"].asJsonObject["size"].asInt)
    }
}
