/*
 * Holds one skill with an id and a mutable selection flag that starts unselected.
 */
package com.lorlato.karampoojaastrologers.classes

data class SkillItem(
    val id: String,
    val skills: String,
    var isSelected: Boolean = false
)
