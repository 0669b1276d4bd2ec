/*
 * Runs the app rather than checking it. It opens MainActivity, builds whichever activity that
 * start leads to, draws the window's decor view into a 1080x1920 bitmap and saves the bitmap as a
 * PNG. Native graphics mode makes the drawing produce real pixels.
 */
package com.lorlato.karampoojaastrologers

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.GraphicsMode

import java.io.File

/**
 * The README's start command: the backend stand-in answers, MainActivity opens through
 * MyApplication, and the screen it lands on is written to target/start-screen.png.
 * Run with `mvn -q test -Dtest=StartApp`; -Duser=astro_1 starts signed in as that astrologer.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp : AppTestBase() {

    @Test
    fun start() {
        // Without the user property, the preferences stay empty and the launcher routes as it does
        // for a signed-out user.
        System.getProperty("user")?.let { signIn(it) }
        start(MainActivity::class.java)
        val landed = nextStarted()
        // The started class is known only at run time, so it is loaded by name and narrowed to
        // Activity for Robolectric.
        val type = Class.forName(landed.component!!.className).asSubclass(Activity::class.java)
        val activity = Robolectric.buildActivity(type, landed).setup().get()
        // A condition that is already true runs the main looper once, letting posted work finish
        // before drawing.
        waitUntil { true }
        val screen = activity.window.decorView
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        screen.layout(0, 0, 1080, 1920)
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        val file = File("target/start-screen.png")
        // A quality of 100 is ignored for PNG, which is lossless.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Landed on ${landed.component!!.className}; screen written to ${file.absolutePath}")
    }
}
