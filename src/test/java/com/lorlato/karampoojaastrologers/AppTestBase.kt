/*
 * Serves as the shared Robolectric base for the app's tests. Before each test it starts and resets
 * the test backend, points the Retrofit and SMS base URLs at it and empties the realtime database.
 * Tests then sign in through the same preferences the app reads and start activities through
 * start. waitUntil pumps the main looper while network answers arrive on other threads, and
 * nextStarted, read and answerAfterLeaving all wait through it.
 */
package com.lorlato.karampoojaastrologers

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.lorlato.karampoojaastrologers.screens.HomeActivity

import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

import stubs.backend.BackendServer

/**
 * The app as its users run it: MyApplication from the manifest, Retrofit pointed at the backend
 * stand-in (seeded anew for each test) and an empty realtime database.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {

    val app: Application get() = RuntimeEnvironment.getApplication()

    val prefs get() = app.getSharedPreferences("MyAppPrefs", Context.MODE_PRIVATE)

    lateinit var backend: BackendServer

    @Before
    fun startBackend() {
        backend = BackendServer.start()
        backend.reset()
        // These properties must be set before RetrofitClient first loads, because it reads its
        // base URL only once.
        System.setProperty("api.base.url", backend.url())
        System.setProperty("sms.base.url", backend.url())
        // Setting the root to null empties the whole database, so no data carries over between
        // tests.
        FirebaseDatabase.getInstance().reference.setValue(null)
    }

    /** Stores the astrologer as signed in, as OtpActivity does. */
    fun signIn(id: String, name: String = "Pandit Ravi Shastri") {
        // commit writes synchronously, so the values are stored before the next activity reads
        // them.
        prefs.edit().putString("userId", id).putString("userName", name).commit()
    }

    /** Runs the main looper until [done] holds: server answers arrive from OkHttp's threads. */
    fun waitUntil(done: () -> Boolean) {
        // The deadline is ten seconds from now; once it passes, the check below fails the test
        // with "timed out".
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            // Runs every task posted to the main looper, including callbacks that network threads
            // posted since the last pass.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            // The short sleep gives background threads time to deliver before the next pass.
            Thread.sleep(10)
        }
    }

    /** Waits for the next activity the app starts and returns its intent. */
    fun nextStarted(): Intent {
        var intent: Intent? = null
        // Each call consumes one started intent from the shadow application, so successive calls
        // return the starts in order.
        waitUntil { intent = shadowOf(app).nextStartedActivity; intent != null }
        return intent!!
    }

    /** The current value at path of the realtime database, read through a value listener. */
    fun read(path: String): DataSnapshot {
        var snapshot: DataSnapshot? = null
        val ref = FirebaseDatabase.getInstance().getReference(path)
        val listener = object : ValueEventListener {
            override fun onDataChange(s: DataSnapshot) { snapshot = s }
            override fun onCancelled(error: DatabaseError) {}
        }
        // The listener receives the current value once it is attached. It is removed after the
        // first snapshot, so later writes do not update it.
        ref.addValueEventListener(listener)
        waitUntil { snapshot != null }
        ref.removeEventListener(listener)
        return snapshot!!
    }

    /** Lays the list out on a 1080x1920 screen and returns the view of each of its rows. */
    fun rows(rv: RecyclerView): List<View> {
        // A fixed-size measure and layout makes the RecyclerView create a holder for each row. A
        // row that does not fit on the 1920-pixel screen has no holder, so the !! below would
        // fail.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1920)
        return (0 until rv.adapter!!.itemCount).map { rv.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    /**
     * Holds the backend while [leave] sends a request to [path] and leaves the tab, then lets the
     * answer arrive and run on the main looper; returns the fragment the home screen shows then.
     */
    fun answerAfterLeaving(home: HomeActivity, path: String, leave: () -> Unit): Fragment? {
        // Counts the requests the backend has logged on path.
        val asked = { backend.requests().count { it["path"].asString == path } }
        val before = asked()
        // leave runs, and the main looper drains its work, while this thread holds the backend
        // object's lock. The lock is released only after the tab has been left.
        synchronized(backend) {
            leave()
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Waits until a new request on path has reached the backend, so its answer is under way.
        waitUntil { asked() > before }
        // Gives the answer time to come back before draining the looper again, so its callback
        // runs after the tab is gone.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        return home.supportFragmentManager.findFragmentById(R.id.fragmentContainer)
    }

    /**
     * Creates, starts and resumes the activity and fails if none was built. The returned
     * controller lets tests drive later lifecycle steps such as pause and resume.
     */
    fun <T : Activity> start(type: Class<T>, intent: Intent = Intent(app, type)): ActivityController<T> =
        Robolectric.buildActivity(type, intent).setup().also { assertNotNull(it.get()) }
}
