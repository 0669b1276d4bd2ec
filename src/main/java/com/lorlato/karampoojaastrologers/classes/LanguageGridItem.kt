/*
 * Pairs a name with a selection flag that is false by default; changing the flag alters equals and
 * hashCode.
 */
package com.lorlato.karampoojaastrologers.classes

data class LanguageGridItem(
    val name: String,
    var isSelected: Boolean = false
)
