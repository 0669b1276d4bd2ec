/*
 * Wraps a Boolean status and message; data is nullable, so readers must handle null.
 */
package com.lorlato.karampoojaastrologers.classes

data class GetUserByPhoneResponse(
    val status: Boolean,
    val message: String,
    val data: GuruProfileData?
)
