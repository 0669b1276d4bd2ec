/*
 * Pairs one astrologer id with a list of pooja ids as a single value.
 */
package com.lorlato.karampoojaastrologers.classes

data class EditPoojaPost(
    val astrologerId: String,
    val poojaIds: List<String>
)
