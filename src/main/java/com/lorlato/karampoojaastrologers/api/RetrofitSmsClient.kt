package com.lorlato.karampoojaastrologers.api

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitSmsClient {
    /**
     * The base URL ends in "/" so the relative path "v2/sendSMS" resolves under it. The system
     * property "sms.base.url" points it elsewhere (runs and tests use the gateway stand-in).
     */
    val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(System.getProperty("sms.base.url", "https://sms.example/"))
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    /**
     * Each instance builds its own Retrofit and service.
     */
    val smsApiService: SmsApiService = retrofit.create(SmsApiService::class.java)
}
