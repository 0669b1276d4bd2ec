/*
 * Wraps an app-config response: a status flag, a message and the config data.
 */
package com.lorlato.karampoojaastrologers.classes

data class AppConfigClass(
    val status: Boolean,
    val message: String,
    val data: AppConfigData
)
