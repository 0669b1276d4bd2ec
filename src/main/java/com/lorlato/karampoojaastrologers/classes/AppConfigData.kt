/*
 * Holds per-app version numbers, download links and server-down flags for the user and astrologer
 * apps.
 */
package com.lorlato.karampoojaastrologers.classes

data class AppConfigData(
    val id: String,
    val userAppVersion: Int,
    val astrologerAppVersion: Int,
    val userAppLink: String,
    val astrologerAppLink: String,
    val isUserAppServerDown: Boolean,
    val isAstrologerAppServerDown: Boolean,
    val updatedAt: Long
)
