package com.valnovel.myselfapp.util

/**
 *  request code yang dipakai untuk proses update dari play store.
 */

object CodeRequest {
    /**
     * The activity's result handler matches this value to tell update results apart.
     */
    const val CODE_UPDATE = 202
}
