package com.valnovel.myselfapp.util

import android.app.Activity
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability

/**
 * class pengecekan updater dari play store,
 *
 * @var activity merupakan activity yang memakai util class ini,
 * secara otomatis instance appUpdateManager akan di buat jika class ini juga di panggil,
 */
class CheckUpdate(private val activity: Activity) : NotificationHelper {
    //    member class
    private var appUpdateManager = AppUpdateManagerFactory.create(activity)
    /**
     * NotificationHelper uppercases this, so messages read "STATUS UPDATE : <msg>".
     */
    private var label = "status update"

    /**
     *
     *  dilakukan pengecekan dengan method ini.
     *
     *  @property UpdateAvailability.UPDATE_AVAILABLE kondisi ini merupakan keterangan dari
     *              appUpdateManager bahwa tersedianya update app. jika kondisi ini
     *              terpenuhi akan di panggil method updateStart()
     *
     *  @callback onSuccess() react event task yang dijalankan
     *
     */
    fun updateCheck() {
        // Only UPDATE_AVAILABLE is handled here; any other availability state shows nothing.
        appUpdateManager.appUpdateInfo.addOnSuccessListener { info ->
            when (info.updateAvailability()) {
                UpdateAvailability.UPDATE_AVAILABLE -> {
                    makeToast(this.activity, label, "update tersedia")
                    // updateStart requests appUpdateInfo again instead of reusing this info.
                    updateStart()
                }
            }
        }
    }

    /**
     *
     *  pada method ini berisi implementasi pengecekan update dari play store yang lebih lanjut.
     *
     *  @addOnCompleteListener() merupakan listener yang ditempelkan pada info update
     *              dari appUpdateManager yang dimana akan mengecek isSuccessful berdasarkan
     *              respon dari task yang dijalankan.
     *
     *  @isSuccessful method milik class Task yang return boolean dari sukses / tidaknya
     *              task yang dijalankan.
     *
     */
    private fun updateStart() {
        appUpdateManager.appUpdateInfo.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // Only the immediate update type is started; if it is not allowed, nothing
                // happens.
                if (task.result.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    makeSnack(
                        (activity.findViewById(android.R.id.content)), label, "dimulai"
                    )
                    // The result comes back to the activity's result handler with
                    // CodeRequest.CODE_UPDATE as the request code.
                    appUpdateManager.startUpdateFlowForResult(
                        task.result,
                        AppUpdateType.IMMEDIATE,
                        activity,
                        CodeRequest.CODE_UPDATE
                    )

                }
            }

        }
    }

    /**
     *  melanjutkan update yang masih dalam proses
     *  (UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS).
     */
    fun updateResume(){
        // Restarts the immediate flow only when an update started by this app is still in
        // progress.
        appUpdateManager.appUpdateInfo.addOnSuccessListener { info ->
            if (info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS){
                makeToast(activity, label, "dilanjutkan")
                appUpdateManager.startUpdateFlowForResult(
                   info,
                    AppUpdateType.IMMEDIATE,
                    activity,
                    CodeRequest.CODE_UPDATE
                )
            }
        }
    }
}
