/*
 * Same fields as WithdrawHistory minus id, status and createdAt.
 */
package com.lorlato.karampoojaastrologers.classes

data class WithdrawModelPost(
    val astrologerId: String,
    val amount: Int,
    val astrologerName: String,
    val astrologerProfile: String,
    val upiId: String
)
