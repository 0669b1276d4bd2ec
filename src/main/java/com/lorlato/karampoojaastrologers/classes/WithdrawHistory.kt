/*
 * One astrologer withdrawal record with amount, UPI id, status string and Long creation timestamp.
 */
package com.lorlato.karampoojaastrologers.classes

data class WithdrawHistory(
    val id: String,
    val astrologerId: String,
    val amount: Int,
    val astrologerName: String,
    val astrologerProfile: String,
    val upiId: String,
    val status: String,
    val createdAt: Long
)
