package com.valnovel.myselfapp.manager

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

/**
 *  interface dengan default implementasi untuk menyembunyikan keyboard
 *  dari window activity.
 */

interface KeyboardHelper {

    /**
     * Uses the decor view's token, so the keyboard hides whichever view in the window has focus.
     */
    fun hideKeyboard(activity: Activity) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(activity.window.decorView.windowToken, 0)
    }

}
