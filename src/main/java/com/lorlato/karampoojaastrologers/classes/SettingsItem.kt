/*
 * Describes one settings row: a title, a subtitle and an Int icon resource id.
 */
package com.lorlato.karampoojaastrologers.classes

data class SettingsItem(
    val title: String,
    val subTitle: String,
    val iconResId: Int // drawable icon
)
