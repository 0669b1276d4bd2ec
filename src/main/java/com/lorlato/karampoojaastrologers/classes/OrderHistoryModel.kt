/*
 * One order history entry: an Int amount, a credit flag and a Long timestamp.
 */
package com.lorlato.karampoojaastrologers.classes

data class OrderHistoryModel(
    val id: String,
    val amount: Int,
    val isCredit: Boolean,
    val astrologerId: String,
    val message: String,
    val timeStamp: Long
)
