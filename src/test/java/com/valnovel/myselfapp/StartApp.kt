/*
 * Starts MainActivity under Robolectric and prints the text of every TextView in its layout. It
 * can first send feedback taken from a system property and print the resulting toast.
 */
package com.valnovel.myselfapp

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 *  Menjalankan MainActivity seperti Android, lalu mencetak teks setiap view di layar.
 *  Dengan -Dfeedback=TEKS, teks itu dikirim dulu lewat tombol `button`, dan toast-nya ikut dicetak.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    /**
     * Depth-first walk in child order. Buttons and EditTexts are TextView subclasses, so their
     * texts print too.
     */
    private fun print(v: View) {
        if (v is TextView) println(v.text)
        if (v is ViewGroup) for (i in 0 until v.childCount) print(v.getChildAt(i))
    }

    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Runs only when -Dfeedback is set; without it, just the start screen is printed.
        System.getProperty("feedback")?.let {
            activity.findViewById<EditText>(R.id.editText).setText(it)
            activity.findViewById<View>(R.id.button).performClick()
            // A fixed 50 rounds of 100 ms plus idle, about 5 s, to let the network reply post its
            // toast.
            repeat(50) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle() }
        }
        // android.R.id.content is the parent of the activity's own layout.
        print(activity.findViewById(android.R.id.content))
        // Prints nothing when no toast was shown.
        ShadowToast.getTextOfLatestToast()?.let(::println)
    }
}
