/*
 * Holds one chat message as fifteen nullable strings linking an astrologer, a user and an optional
 * item; even the read flag, price and time are strings.
 */
package com.lorlato.karampoojaastrologers.classes

/**
 * Every property defaults to null, so Kotlin also generates a no-argument constructor.
 */
data class MessageModelClass(
    val astrologerId: String? = null,
    val astrologerName: String? = null,
    val astrologerProfile: String? = null,
    val isRead: String? = null,
    val itemId: String? = null,
    val itemImage: String? = null,
    val itemPrice: String? = null,
    val message: String? = null,
    val messageId: String? = null,
    val messageFrom: String? = null,
    val messageType: String? = null,
    val time: String? = null,
    val userId: String? = null,
    val userProfile: String? = null,
    val username: String? = null
)
