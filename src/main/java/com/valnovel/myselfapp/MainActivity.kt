/*
 * Gives one screen where the user can send the typed text as feedback, check for and start a Play
 * in-app update, open this app's system settings page, or open its store listing. The click
 * handlers for all of these are registered in onCreate, so every field must be set there before
 * any click can run. The immediate update flow is started with CodeRequest.CODE_UPDATE, and
 * onActivityResult reports its outcome under that same code. onResume hands control to CheckUpdate
 * on every return to the foreground. Touching the background container clears focus from the text
 * field and hides the keyboard.
 */
package com.valnovel.myselfapp

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import com.valnovel.myselfapp.manager.Api
import com.valnovel.myselfapp.manager.KeyboardHelper
import com.valnovel.myselfapp.util.CheckUpdate
import com.valnovel.myselfapp.util.CodeRequest
import com.valnovel.myselfapp.util.NotificationHelper
import com.valnovel.myselfapp.util.VersionChecker
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability

class MainActivity : AppCompatActivity(),View.OnTouchListener, KeyboardHelper,NotificationHelper{
    /**
     * Built in onCreate with this activity, so Api's toasts and snackbars appear on this screen.
     */
    private lateinit var apiManager:Api

    //checkUpdate
    private lateinit var updateManager:CheckUpdate
    /**
     * Used by both update buttons; each click asks it for fresh appUpdateInfo instead of keeping
     * an earlier result.
     */
    lateinit var appUpdateManager:AppUpdateManager
    val label = "status update"


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Registering the touch listener on the root container means a tap outside the text field
        // reaches onTouch.
        findViewById<ConstraintLayout>(R.id.container).
            setOnTouchListener(this)

        apiManager = Api(this)

        //checkUpdate
        updateManager = CheckUpdate(this)
        appUpdateManager = AppUpdateManagerFactory.create(this)

        val checker = VersionChecker(this)
        findViewById<TextView>(R.id.textView2).text = checker.execute().get()

        findViewById<Button>(R.id.button).setOnClickListener {
            // The text is read when the button is clicked, not when the screen is created; kirim's
            // return value is not used.
            apiManager.kirim(findViewById<EditText>(R.id.editText).text.toString())
        }
        findViewById<Button>(R.id.button2).setOnClickListener {
            // Only the success listener is attached, so a message appears only when Play returns
            // update info.
            appUpdateManager.appUpdateInfo
                .addOnSuccessListener { info ->
                    if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                        makeToast(this, label, "update tersedia")
                    } else
                        makeToast(this, label, "update tidak tersedia")
                }
        }
        findViewById<Button>(R.id.button3).setOnClickListener {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            // The "package:" URI picks which app's details page the settings screen opens.
            val uri = Uri.parse("package:" + packageName)
            intent.data = uri
            startActivity(intent)
        }
        findViewById<Button>(R.id.button4).setOnClickListener {
            appUpdateManager.appUpdateInfo
                .addOnSuccessListener { info ->
                    if (info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                        makeSnack(findViewById(android.R.id.content),label,"dimulai")
                        // The request code passed here is the one onActivityResult matches to
                        // handle the outcome.
                        appUpdateManager.startUpdateFlowForResult(info, AppUpdateType.IMMEDIATE,this, CodeRequest.CODE_UPDATE)
                    }

                }
        }
        findViewById<Button>(R.id.button5).setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + this@MainActivity.packageName))
            startActivity(intent)
        }
    }


    //handle activity result
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cases: RESULT_OK shows only the success toast; RESULT_CANCELED shows the failure
        // snackbar, then the cancel toast, then runs updateCheck; any other code shows only the
        // snackbar.
        if(requestCode == CodeRequest.CODE_UPDATE){
            if(resultCode != Activity.RESULT_OK){
                makeSnack(findViewById(android.R.id.content),label,"gagal",false)
            }else makeToast(this, label, "berhasil")
            if(resultCode == Activity.RESULT_CANCELED){
                makeToast(this, label, "update cancled")
                updateManager.updateCheck()
            }
        }
    }

    //start when showing on screen
    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from the update flow started by button4.
        updateManager.updateResume()
    }


    //handle touch event
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        v?.performClick()                           //handle accesbility object
        findViewById<EditText>(R.id.editText).
            clearFocus()                                //clear EditText focus
        hideKeyboard(this@MainActivity)       //hide keyboard by function interface
        // Returning true consumes the touch, so the container does nothing else with it.
        return true
    }
}
