/*
 * Immutable record of one diksha order, linking user, astrologer and payment with two
 * user-preferred slots and the astrologer's chosen slot.
 */
package com.lorlato.karampoojaastrologers.classes

/**
 * Every property is non-null, so each value must be supplied at construction.
 */
data class DikshaOrderModelClass (

    val id:String,
    val userId:String,
    val astrologerId:String,
    val amountPaidByUser:Int,
    val paymentTransactionId:String,
    val userPreferSlotFirst:TimeSlot,
    val userPreferSlotSecond:TimeSlot,
    val isAstrologerScheduledTime:Boolean,
    val status:String,
    val astrologerName:String,
    val astrologerProfile:String,
    val astrologerScheduledTime:TimeSlot,
    val userPaymentTime:Long,
    val userModelClass: UserModelClass,
    val astrologerScheduledTimeStamp:Long,



    )
