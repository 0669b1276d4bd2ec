/*
 * Holds one profile record as an immutable Kotlin data class, so its fields are set at
 * construction, changed only by making a copy, and compared field by field for equality.
 */
package com.lorlato.karampoojaastrologers.classes

/**
 * Every parameter is non-null and has no default, so each value must be given. Money, experience
 * and order counts are Ints, while rating is a Double.
 */
data class GuruProfileData(
    val id: String,
    val name: String,
    val email: String,
    val phone: String,
    val dob: String,
    val gender: String,
    val bio: String,
    val languages: List<String>,
    val profileImage: String,
    val skills: List<String>,
    val isSupportGuruDiksha: Boolean,
    val otherProfileImages: List<String>,
    val supportedPooja: List<String>,
    val isAccountApproved: Boolean,
    val isAccountRejected: Boolean,
    val industryExperience: Int,
    val voiceCallPrice: Int,
    val videoCallPrice: Int,
    val chatPrice: Int,
    val upiId: String,
    val isAccountBlocked: Boolean,
    val isChatActive: Boolean,
    val activeChatId: String,
    val astrologerBusyWith: String,
    val isAstrologerBusy: Boolean,
    val isOnline: Boolean,
    val chatExperience: Int,
    val wallet: Int,
    val activeCallId: String,
    val callExperience: Int,
    val completedOrders: Int,
    val rating: Double,
    val ratedBy: Int,

)
