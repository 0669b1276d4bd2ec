/*
 * Describes one pooja booking with its ids, slot, payment and status, and nests the user and pooja
 * models.
 */
package com.lorlato.karampoojaastrologers.classes

/**
 * No field is nullable or defaulted, so every value must be passed when constructing it.
 */
data class PoojaBooking(
    val id: String,
    val userId: String,
    val poojaID: String,
    val categoryId: String,
    val astrologerId: String,
    val timeSlot : Long,
    val pricePaid: Int,
    val isUserJoined: Boolean,
    val userJoinedTime: Long,
    val poojaEndedTime: Long,
    val paymentTransactionId: String,
    val bookingStatus: String,
    val time: Long,
    val userModelClass: UserModelClass,
    val epoojaModelClass: EPoojaModel
)
