package com.valnovel.myselfapp.util

import android.app.Activity
import android.view.View
import android.widget.Toast
import com.google.android.material.snackbar.Snackbar
import java.util.Locale

/**
 *  interface dengan default implementasi untuk menampilkan snackbar dan toast
 *  kepada user, dengan label (huruf besar) di depan pesan.
 */

interface NotificationHelper {

    /**
     * duration true gives a short display and false gives a long one. The label is uppercased with
     * the device's default locale.
     */
    fun makeSnack(view: View, label: String, msg: String, duration: Boolean = true) {
        Snackbar.make(
            view, "${label.uppercase(Locale.getDefault())} : $msg",
            if (duration) Snackbar.LENGTH_SHORT else Snackbar.LENGTH_LONG,
        ).show()
    }

    /**
     * The duration and label rules are the same as in makeSnack.
     */
    fun makeToast(activity: Activity, label: String, msg: String, duration: Boolean = true) {
        Toast.makeText(
            activity, "${label.uppercase(Locale.getDefault())} : $msg",
            if (duration) Toast.LENGTH_SHORT else Toast.LENGTH_LONG
        ).show()
    }

}
