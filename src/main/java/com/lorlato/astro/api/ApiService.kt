/*
 * Declares the app's HTTP endpoints as a Retrofit interface: form-encoded POSTs for edits and
 * status changes, query-string GETs for lookups, body POSTs for two request objects, and multipart
 * uploads for images. Each method only builds a Call, and nothing is sent until the caller
 * enqueues or executes it, as MainActivity does with getAstrologerById through
 * RetrofitClient.apiService. The base URL and the body converter come from whoever builds the
 * Retrofit instance, and the path strings here are appended to it.
 */
package com.lorlato.astro.api

import com.lorlato.karampoojaastrologers.classes.AppConfigClass
import com.lorlato.karampoojaastrologers.classes.DikshaOrderModelClass
import com.lorlato.karampoojaastrologers.classes.EditPoojaPost
import com.lorlato.karampoojaastrologers.classes.GetUserByPhoneResponse
import com.lorlato.karampoojaastrologers.classes.GuruProfileResponse
import com.lorlato.karampoojaastrologers.classes.OrderHistoryModel
import com.lorlato.karampoojaastrologers.classes.PoojaBooking
import com.lorlato.karampoojaastrologers.classes.PoojaItem
import com.lorlato.karampoojaastrologers.classes.ProductById
import com.lorlato.karampoojaastrologers.classes.ShopCategory
import com.lorlato.karampoojaastrologers.classes.SimpleResponseApi
import com.lorlato.karampoojaastrologers.classes.SkillItem
import com.lorlato.karampoojaastrologers.classes.UserProfileResponse
import com.lorlato.karampoojaastrologers.classes.WithdrawHistory
import com.lorlato.karampoojaastrologers.classes.WithdrawModelPost

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface ApiService {

    /**
     * The wire field names (callprice, chatprice, videocallprice) come from the annotations, not
     * the Kotlin parameter names, so renaming a parameter leaves the request unchanged; the prices
     * go out as whole numbers in the form body.
     */
    @FormUrlEncoded
    @POST("editastrologerprice")
    fun changePrices(@Field("id") uid: String,
                                          @Field("callprice") callPrice:Int,
                                          @Field("chatprice") chatPrice:Int,
                                          @Field("videocallprice") videoCallPrice:Int):
            Call<SimpleResponseApi>

    /**
     * Languages and skills are single form strings, so a caller holding lists must join them
     * before calling.
     */
    @FormUrlEncoded
    @POST("editastrologerdetails")
    fun editProfileDetails(@Field("id") uid: String,
                           @Field("name") name:String,
                           @Field("email") email:String,
                           @Field("bio") bio:String,
                           @Field("languages") languages:String,
                           @Field("skills") skills:String,
                           @Field("industry") industry:String):
            Call<SimpleResponseApi>

    /**
     * Retrofit writes the Boolean into the form body as the text true or false.
     */
    @FormUrlEncoded
    @POST("changeactivestatus")
    fun changeActiveStatus(@Field("id") uid: String,
                           @Field("isOnline") isOnline:Boolean):
            Call<SimpleResponseApi>

    /**
     * The id query parameter carries the astrologer id here, and the reply is decoded as a list of
     * bookings.
     */
    @GET("getpoojabookingsbyuseridorastrologerid")
    fun getPoojaBookings(@Query("id") astroId: String): Call<List<PoojaBooking>>


    @POST("registerastrologer")
    @Multipart
    fun registerAccount(@Part profileImage: MultipartBody.Part,
                        @Part imageOne: MultipartBody.Part,
                        @Part imageTwo: MultipartBody.Part,
                        @Part imageThree: MultipartBody.Part,
                        @Part("name") name: RequestBody,
                        @Part("email") email: RequestBody,
                        @Part("phone") phone: RequestBody,
                        @Part("dob") dob: RequestBody,
                        @Part("gender") gender: RequestBody,
                        @Part("bio") bio: RequestBody,
                        @Part("languages") languages: RequestBody,
                        @Part("skills") skills: RequestBody,
                        @Part("supportedPooja") supportedPooja: RequestBody,
                        @Part("industryExperience") industryExperience: RequestBody,
                        @Part("voiceCallPrice") voiceCallPrice: RequestBody,
                        @Part("videoCallPrice") videoCallPrice: RequestBody,
                        @Part("chatPrice") chatPrice: RequestBody,
                        @Part("isSupportGuruDiksha") isSupportGuruDiksha: RequestBody): Call<GuruProfileResponse>

    @GET("getastrologerbyphone")
    fun getAstrologerByPhone(@Query("phone") phone: String): Call<GetUserByPhoneResponse>

    /**
     * Returns the same response type as the phone lookup; MainActivity reads
     * data.isAccountApproved from it to pick the next screen.
     */
    @GET("getastrologerbyid")
    fun getAstrologerById(@Query("id") id: String): Call<GetUserByPhoneResponse>

    @GET("getuserbyid")
    fun getUserById(@Query("id") uid: String): Call<UserProfileResponse>

    @GET("getallpooja")
    fun getEPooja(): Call<List<PoojaItem>>

    @POST("editsupportedpooja")
    fun editPooja(@Body editPoojaPost: EditPoojaPost): Call<SimpleResponseApi>

    @FormUrlEncoded
    @POST("endcallbyasrologerid")
    fun endCallApi(@Field("astroId") astroId: String): Call<SimpleResponseApi>

    @FormUrlEncoded
    @POST("markascompletediksha")
    fun endDiksha(@Field("id") id: String): Call<SimpleResponseApi>

    @FormUrlEncoded
    @POST("endpooja")
    fun endPooja(@Field("id") id: String): Call<SimpleResponseApi>

    @GET("getappconfig")
    fun getAppConfig(): Call<AppConfigClass>

    @GET("getgurudikshabyuseridorastrologerid")
    fun getDikshaBookings(@Query("id") id: String): Call<List<DikshaOrderModelClass>>

    /**
     * The two dates are passed through as plain query strings, with no formatting or checking on
     * this side.
     */
    @GET("getastrospaymenthistory")
    fun getOrderHistory(@Query("fromDate") fromDate: String,
                        @Query("toDate") toDate: String,
                        @Query("id") id: String): Call<List<OrderHistoryModel>>

    @GET("getastroproductsbycategoryid")
    fun getProductsByCategoryId(@Query("categoryid") categoryId: String): Call<List<ProductById>>

    @GET("getastroshopcategories")
    fun getShopCategory(): Call<List<ShopCategory>>

    @GET("getastroskills")
    fun getSkills(): Call<List<SkillItem>>

    @GET("getwithrawrequestsbyasrologerid")
    fun getWithdrawHistory(@Query("astroId") astroId: String): Call<List<WithdrawHistory>>

    /**
     * The topic is a plain string; BootReceiver subscribes devices to a user id topic and to
     * astrologerapp.
     */
    @FormUrlEncoded
    @POST("sendnotifications")
    fun sendNotification(@Field("topic") topic: String,
                         @Field("title") title: String,
                         @Field("message") message: String): Call<SimpleResponseApi>

    /**
     * Like editPooja, the request object is serialized whole by the converter instead of as form
     * fields.
     */
    @POST("sendwithdrawrequest")
    fun sendWithdraw(@Body withdrawModelPost: WithdrawModelPost): Call<SimpleResponseApi>

    @FormUrlEncoded
    @POST("schedulegurudiksha")
    fun sheduleDiksha(@Field("id") id: String,
                      @Field("fromTime") fromTime: String,
                      @Field("toTime") toTime: String): Call<SimpleResponseApi>

    @FormUrlEncoded
    @POST("updatelastmessagetime")
    fun updateLastMessage(@Field("chatId") chatId: String): Call<SimpleResponseApi>

    @Multipart
    @POST("updateprofileastrologer")
    fun updateProfile(@Part profileImage: MultipartBody.Part,
                      @Part("id") id: RequestBody): Call<SimpleResponseApi>

}
