/*
 * Sends feedback to a remote endpoint through Retrofit with a Gson converter. Each Api builds its
 * own client and service proxy. kirim queues the POST and reports the outcome on the given
 * activity: a snackbar on failure or a toast on any response.
 */
package com.valnovel.myselfapp.manager

import android.app.Activity
import android.view.View
import com.valnovel.myselfapp.R
import com.valnovel.myselfapp.`object`.FeedbackObj
import com.valnovel.myselfapp.util.NotificationHelper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class Api(val activity: Activity) : NotificationHelper {

    companion object {
        const val URL_TARGET = "https://api.feedback.example/"
    }

    /**
     * The system property feedback.url overrides URL_TARGET when it is set; Retrofit requires the
     * base URL to end with "/".
     */
    private var retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(System.getProperty("feedback.url", URL_TARGET))
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    private var jsonPlaceHolderApi: JsonPlaceHolderApi = retrofit.create(JsonPlaceHolderApi::class.java)

    fun kirim(feedback: String,user:String="andi",):String {
        var result = ""
        // The auth header value comes from the string resource R.string.token.
        jsonPlaceHolderApi.sendFeedback(activity.getString(R.string.token),user,feedback).enqueue(object : Callback<FeedbackObj> {
            override fun onFailure(call: Call<FeedbackObj>, t: Throwable) {
                makeSnack(activity.findViewById(android.R.id.content),"fail",t.toString(),false)
                result=t.toString()
            }
            override fun onResponse(
                call: Call<FeedbackObj>,
                response: Response<FeedbackObj>
            ) {

                // Retrofit calls onResponse for any HTTP reply, error statuses included, so the
                // toast shows the response whatever its code.
                makeToast(activity,"success","$response",false)
                result=response.toString()
            }
        })
        return result
    }
}
