/*
 * Walks the sign-up chain from RegisterActivity through the language, skills, pictures, more-info,
 * pooja and pricing screens, then checks the single registerastrologer request. Each screen is
 * started from the exact intent the one before sent, so extras carry over as in the app. Picked
 * images are content URIs that Robolectric's resolver serves from the app's own drawables, so
 * upload sizes can be compared with the source bytes. The second test seeds prefs with an
 * unreadable image URI and opens the pricing screen directly to reach its error path.
 */
package com.lorlato.karampoojaastrologers.login_screens

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView

import com.lorlato.karampoojaastrologers.AppTestBase
import com.lorlato.karampoojaastrologers.R

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The sign-up screens in a row, ending in the registerastrologer request. */
class SignUpChainTest : AppTestBase() {

    /** Picked pictures: content URIs serving the bytes of the app's own PNGs. */
    private val pictures = listOf(R.drawable.addimg, R.drawable.logo, R.drawable.edit_user, R.drawable.arrow_back)
        .mapIndexed { i, res -> Uri.parse("content://test.gallery/images/$i") to res }

    /**
     * Reads a whole raw resource; it both serves a picked image and gives the expected upload
     * size.
     */
    private fun bytesOf(res: Int) = app.resources.openRawResource(res).use { it.readBytes() }

    /** Starts the screen the previous one started, from that very intent. */
    private fun <T : Activity> follow(type: Class<T>): T {
        // Consumes the newest started intent and fails if it targets another screen.
        val intent = nextStarted()
        assertEquals(type.name, intent.component?.className)
        return start(type, intent).get()
    }

    /** Taps [view] and answers the picker it opens with [uri]. */
    private fun pick(activity: Activity, view: View, uri: Uri) {
        view.performClick()
        // The for-result request is read from the activity's own queue.
        val request = shadowOf(activity).nextStartedActivityForResult
        // The same start is also queued at app level and is drained here, so later nextStarted
        // calls see only screen changes.
        shadowOf(app).nextStartedActivity // the picker, started for its result
        // Returns RESULT_OK with the URI as data, as a gallery pick would.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
    }

    /** Taps rows [rows] of the list once it holds the server's items. */
    private fun tick(rv: RecyclerView, vararg rows: Int) {
        // Lists fill from the server, so rows exist only once the count is above zero.
        waitUntil { (rv.adapter?.itemCount ?: 0) > 0 }
        // Rows are collected once before any tap, so taps act on the rows as first laid out.
        val views = rows(rv)
        for (row in rows) views[row].performClick()
    }

    /**
     * A refusal must show the given toast and start no activity.
     */
    private fun refused(next: Button, toast: String) {
        next.performClick()
        assertEquals(toast, ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun signUpSendsEveryValueAndImage() {
        val resolver = shadowOf(app.contentResolver)
        // Each open gets a fresh stream, so the app can read one image more than once.
        for ((uri, res) in pictures) resolver.registerInputStreamSupplier(uri) { bytesOf(res).inputStream() }
        // OtpActivity stores the verified number before it opens RegisterActivity.
        prefs.edit().putString("phone_number", "+919123456780").commit()

        val register = start(RegisterActivity::class.java).get()
        val next = register.findViewById<Button>(R.id.button)
        // The name is the first field checked.
        refused(next, "Enter Your Name")
        register.findViewById<EditText>(R.id.editTextText).setText("Kiran Rao")
        register.findViewById<EditText>(R.id.editTextTextx).setText("kiran@example.com")
        register.findViewById<EditText>(R.id.editTextText3).performClick()
        val date = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePicker months are zero-based, so 3 is April, which the request sends as 1990-04-23.
        date.updateDate(1990, 3, 23)
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the dialog callback so the chosen date reaches the form.
        shadowOf(Looper.getMainLooper()).idle()
        register.findViewById<TextView>(R.id.textView62).performClick()
        // Item 1 of the gender list is the one sent as Female.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).clickOnItem(1)
        pick(register, register.findViewById(R.id.profileImage), pictures[0].first)
        next.performClick()

        val language = follow(LanguageActivity::class.java)
        // Rows 0 and 2 appear in the request as "English,Hindi", joined with commas in list order.
        tick(language.findViewById(R.id.rvLanguage), 0, 2)
        language.findViewById<Button>(R.id.button).performClick()

        val skills = follow(SkillsActivity::class.java)
        val skillList = skills.findViewById<RecyclerView>(R.id.rvSkills)
        val skillsNext = skills.findViewById<Button>(R.id.button)
        // Waits only for the adapter to be attached, so Next is tried with nothing selected.
        waitUntil { skillList.adapter != null }
        refused(skillsNext, "Please select skills")
        tick(skillList, 0, 3)
        skillsNext.performClick()

        val pics = follow(PicturesActivity::class.java)
        for ((i, id) in listOf(R.id.imageView9, R.id.imageView9x, R.id.imageView9e).withIndex()) {
            // pictures[1] to [3] feed the three picture slots; pictures[0] was the profile image.
            pick(pics, pics.findViewById(id), pictures[i + 1].first)
        }
        pics.findViewById<Button>(R.id.button).performClick()

        val more = follow(MoreInfoActivity::class.java)
        more.findViewById<EditText>(R.id.editTextText2x).setText("Vedic astrologer from Pune.")
        more.findViewById<EditText>(R.id.editTextText2).setText("12")
        more.findViewById<Button>(R.id.button).performClick()

        val pooja = follow(PoojaRegActivity::class.java)
        tick(pooja.findViewById(R.id.rvPooja), 0, 2)
        pooja.findViewById<Button>(R.id.button).performClick()

        val pricing = follow(PricingActivity::class.java)
        // One tap on each of three price buttons; the request must then carry chat 4, voice 4 and
        // video 12.
        pricing.findViewById<View>(R.id.imageView25Chat).performClick()
        pricing.findViewById<View>(R.id.imageView25Video).performClick()
        pricing.findViewById<View>(R.id.imageView22Audio).performClick()
        // switch2 turns on isSupportGuruDiksha.
        pricing.findViewById<SwitchCompat>(R.id.switch2).isChecked = true
        pricing.findViewById<Button>(R.id.button).performClick()
        assertEquals(ProcessActivity::class.java.name, nextStarted().component?.className)

        // single fails if the chain sent the request twice or not at all.
        val sent = backend.requests().single { it["path"].asString == "registerastrologer" }["params"].asJsonObject
        val expected = mapOf("name" to "Kiran Rao", "email" to "kiran@example.com", "phone" to "+919123456780",
            "dob" to "1990-04-23", "gender" to "Female", "bio" to "Vedic astrologer from Pune.",
            "languages" to "English,Hindi", "skills" to "Vedic Astrology,Vastu",
            "supportedPooja" to "pooja_1,pooja_3", "industryExperience" to "12", "chatPrice" to "4",
            "voiceCallPrice" to "4", "videoCallPrice" to "12", "isSupportGuruDiksha" to "true")
        // Every param is compared as a string, and the whole key set is compared, so an extra or
        // missing key also fails.
        assertEquals(expected, sent.keySet().associateWith { sent[it].asString })

        // The id comes from the registration answer and is stored in prefs.
        val id = prefs.getString("userId", null)!!
        assertEquals("Kiran Rao", backend.astrologer(id)!!["name"].asString)
        assertEquals("Kiran Rao", prefs.getString("userName", null))
        val uploads = backend.uploads(id)!!
        for ((part, picture) in listOf("profileImage", "imageOne", "imageTwo", "imageThree").zip(pictures)) {
            // zip pairs the upload parts with pictures in order; each recorded size must equal the
            // source drawable's byte count.
            assertEquals(part, bytesOf(picture.second).size, uploads[part].asJsonObject["size"].asInt)
        }
    }

    @Test
    fun unreadableImageStopsRegistrationWithAMessage() {
        // imageOne points at a URI with no registered supplier, so opening it fails.
        prefs.edit().putString("phone_number", "+919123456780").putString("imageOne", "content://test.gallery/gone").commit()
        refused(start(PricingActivity::class.java).get().findViewById(R.id.button), "Could not read the selected images")
        // The refusal comes before any registration request.
        assertTrue(backend.requests().none { it["path"].asString == "registerastrologer" })
    }
}
