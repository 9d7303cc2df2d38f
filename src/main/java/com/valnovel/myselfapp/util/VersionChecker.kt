package com.valnovel.myselfapp.util

import android.app.Activity
import android.os.AsyncTask

/**
 *  class pengecekan versi app yang terpasang,
 *
 *  @var activity merupakan activity yang memakai util class ini,
 *  hasil execute().get() berupa versionName dari PackageManager.
 */
class VersionChecker(private val activity: Activity) : AsyncTask<Void, Void, String>() {

    /**
     * Returns null when the package declares no versionName, so callers of get() must handle null.
     */
    override fun doInBackground(vararg params: Void?): String? =
        activity.packageManager.getPackageInfo(activity.packageName, 0).versionName
}
