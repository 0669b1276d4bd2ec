/*
 * Holds one chat list entry: astrologer and user details, a message, and an optional item.
 */
package com.lorlato.karampoojaastrologers.classes

import java.io.Serializable

/**
 * Each field defaults to null, so any subset can be supplied; Serializable permits Java
 * serialization.
 */
data class ChattingListModelClass(
    val astrologerId: String? = null,
    val astrologerName: String? = null,
    val astrologerProfile: String? = null,
    val messageRead: String? = null,
    val itemId: String? = null,
    val itemImage: String? = null,
    val itemPrice: String? = null,
    val message: String? = null,
    val messageId: String? = null,
    val messageType: String? = null,
    val time: String? = null,
    val userId: String? = null,
    val userProfile: String? = null,
    val username: String? = null
) : Serializable
