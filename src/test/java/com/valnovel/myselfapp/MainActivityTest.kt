/*
 * Robolectric tests that drive MainActivity through its buttons, touch handling, activity results
 * and resume, and check what it reports back as toasts, snackbars and started intents. Each test
 * gets fresh fields, so a local MockWebServer stands in for the feedback endpoint and the Play
 * Core fake from ShadowAppUpdateManagerFactory stands in for update state. The field order
 * matters: the server starts and publishes its URL before the activity is built. Posted UI work
 * only runs when the helpers idle the main looper. Network replies come back on other threads and
 * are awaited by polling.
 */
package com.valnovel.myselfapp

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.valnovel.myselfapp.util.CodeRequest
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.concurrent.TimeUnit
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import playstore.ShadowAppUpdateManagerFactory

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * The feedback.url property is set in this initializer, ahead of the controller field below,
     * so it is already in place while the activity is created and set up.
     */
    private val server = MockWebServer().apply { start(); System.setProperty("feedback.url", url("/").toString()) }
    private val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    private val activity = controller.get()
    /**
     * The stub's create gives one fake per application context; the !! fails the test if no create
     * has run yet.
     */
    private val playStore get() = ShadowAppUpdateManagerFactory.playStore!!

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun click(id: Int) = activity.findViewById<TextView>(id).performClick().also { idle() }
    /**
     * Up to 100 rounds of 50 ms sleep plus idle, so about 5 s at most. It never fails by itself;
     * the assertion that follows decides.
     */
    private fun idleUntil(done: () -> Boolean) = repeat(100) { if (!done()) { Thread.sleep(50); idle() } }
    private fun toast() = ShadowToast.getTextOfLatestToast()
    /**
     * When no snackbar is showing, the safe call yields null and toString gives the string "null",
     * so prefix checks simply stay false.
     */
    private fun snack() = activity.findViewById<TextView>(R.id.snackbar_text)?.text.toString()
    /**
     * Feeds the activity a result for the update request code with no data intent, as the Play
     * update flow would on return.
     */
    private fun result(code: Int) = shadowOf(activity).callOnActivityResult(CodeRequest.CODE_UPDATE, code, null).also { idle() }

    @Test
    fun startShowsVersion() = assertEquals("1.0", activity.findViewById<TextView>(R.id.textView2).text)

    @Test
    fun touchClearsFocusAndHidesKeyboard() {
        val editText = activity.findViewById<EditText>(R.id.editText)
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        editText.requestFocus()
        imm.showSoftInput(editText, 0)
        // An ACTION_DOWN at (1, 1) on the root container must clear focus and hide the keyboard
        // that was shown just before.
        activity.findViewById<View>(R.id.container).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        assertFalse(editText.hasFocus())
        assertFalse(shadowOf(imm).isSoftInputVisible)
    }

    @Test
    fun checkUpdate() {
        click(R.id.button2)
        assertEquals("STATUS UPDATE : update tidak tersedia", toast())
        // setUpdateAvailable takes the available version code; from here the fake reports an
        // update.
        playStore.setUpdateAvailable(2)
        click(R.id.button2)
        assertEquals("STATUS UPDATE : update tersedia", toast())
    }

    @Test
    fun startUpdate() {
        click(R.id.button4)
        // With no update available, the immediate flow must not open.
        assertFalse(playStore.isImmediateFlowVisible)
        playStore.setUpdateAvailable(2)
        click(R.id.button4)
        assertEquals("STATUS UPDATE : dimulai", snack())
        assertTrue(playStore.isImmediateFlowVisible)
    }

    @Test
    fun updateResult() {
        result(Activity.RESULT_OK)
        assertEquals("STATUS UPDATE : berhasil", toast())
        // RESULT_FIRST_USER is neither OK nor CANCELED, so it checks the fallback failure message.
        result(Activity.RESULT_FIRST_USER)
        assertEquals("STATUS UPDATE : gagal", snack())
        playStore.setUpdateAvailable(2)
        click(R.id.button4)
        playStore.userRejectsUpdate()
        result(Activity.RESULT_CANCELED)
        // showedToast searches every toast shown, not only the latest, so a later toast cannot
        // hide this one. The following assertion expects a cancel to open the immediate flow
        // again.
        assertTrue(ShadowToast.showedToast("STATUS UPDATE : update cancled"))
        assertTrue(playStore.isImmediateFlowVisible)
    }

    @Test
    fun resumeContinuesUpdate() {
        playStore.setUpdateAvailable(2)
        click(R.id.button4)
        playStore.userAcceptsUpdate()
        // pause then resume drives onResume while the accepted update is still in progress.
        controller.pause().resume()
        idle()
        assertEquals("STATUS UPDATE : dilanjutkan", toast())
        assertTrue(playStore.isImmediateFlowVisible)
    }

    @Test
    fun settingsAndStorePage() {
        click(R.id.button3)
        // nextStartedActivity pops started intents in order, so the settings intent must be read
        // before button5 starts the store intent.
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:com.valnovel.myselfapp", settings.dataString)
        click(R.id.button5)
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=com.valnovel.myselfapp", store.dataString)
    }

    @Test
    fun sendFeedback() {
        server.enqueue(MockResponse().setBody("""{"user":"andi","feedback":"bagus"}"""))
        activity.findViewById<EditText>(R.id.editText).setText("bagus")
        click(R.id.button)
        // takeRequest returns null after 5 s without a request, and the !! then fails the test.
        val request = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("POST /feedback HTTP/1.1", request.requestLine)
        assertEquals(activity.getString(R.string.token), request.getHeader("x-auth-token"))
        assertEquals("user=andi&feedback=bagus", request.body.readUtf8())
        // The reply arrives off the main thread, so the test polls until a toast appears. The
        // check below relies on OkHttp's Response.toString format.
        idleUntil { toast() != null }
        assertTrue(toast().startsWith("SUCCESS : Response{") && "code=200" in toast())
    }

    @Test
    fun sendFeedbackFails() {
        // With the server down the connection fails, so the failure path must show a snackbar
        // starting with FAIL.
        server.shutdown()
        click(R.id.button)
        idleUntil { snack().startsWith("FAIL") }
        assertTrue(snack().startsWith("FAIL : "))
    }
}
