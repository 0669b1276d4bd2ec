/*
 * Holds the same fields as UserModelClass, plus chat and account-block state for the profile.
 */
package com.lorlato.karampoojaastrologers.classes

data class UserProfileData(
    val id: String,
    val birthTime: String,
    val cityName: String,
    val currentAddress: String,
    val dob: String,
    val gender: String,
    val name: String,
    val phone: String,
    val pinCode: String,
    val placeOfBirth: String,
    val profilePicture: String,
    val stateName: String,
    val wallet: Double,
    val createdAt: Long,
    val busyWith: String,
    val isChatActive: Boolean,
    val activeChatId: String,
    val isAccountBlocked: Boolean
)
