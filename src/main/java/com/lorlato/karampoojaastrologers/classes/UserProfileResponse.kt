/*
 * Holds a profile reply: status flag, message and UserProfileData payload.
 */
package com.lorlato.karampoojaastrologers.classes

data class UserProfileResponse(
    val status: Boolean,
    val message: String,
    val data: UserProfileData
)
