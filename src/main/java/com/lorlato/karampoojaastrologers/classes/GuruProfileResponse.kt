/*
 * Wraps a status flag and message around one non-null GuruProfileData.
 */
package com.lorlato.karampoojaastrologers.classes

data class GuruProfileResponse(
    val status: Boolean,
    val message: String,
    val data: GuruProfileData
)
