/*
 * Declares one Retrofit GET whose arguments all go out as same-named query parameters; the
 * returned Call sends nothing until executed or enqueued and yields the raw body.
 */
package com.lorlato.karampoojaastrologers.api

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface SmsApiService {
    @GET("v2/sendSMS")
    fun sendSms(
        @Query("username") username: String,
        @Query("message") message: String,
        @Query("sendername") sendername: String,
        @Query("smstype") smstype: String,
        @Query("numbers") numbers: String,
        @Query("apikey") apikey: String,
        @Query("peid") peid: String,
        @Query("templateid") templateid: String
    ): Call<ResponseBody>
}
