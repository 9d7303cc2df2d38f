/*
 * Retrofit declares the feedback POST here: the token goes in a header, and user and feedback are
 * sent as form-encoded fields.
 */
package com.valnovel.myselfapp.manager

import com.valnovel.myselfapp.`object`.FeedbackObj
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

interface JsonPlaceHolderApi {

    @POST("/feedback")
    @FormUrlEncoded
    fun sendFeedback(
        @Header("x-auth-token") token: String,
        @Field("user") user: String,
        @Field("feedback") feedback: String
    ): Call<FeedbackObj>


}
