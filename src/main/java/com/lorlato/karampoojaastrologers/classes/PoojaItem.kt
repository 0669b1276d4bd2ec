/*
 * Holds one pooja's listing data: its title, description, price, duration, image and two
 * question-and-answer pairs.
 */
package com.lorlato.karampoojaastrologers.classes

/**
 * Only isSelected is mutable; it starts false and, being a constructor property, counts in equals
 * and hashCode.
 */
data class PoojaItem(
    val id: String,
    val categoryId: String,
    val title: String,
    val description: String,
    val poojaFor: String,
    val image: String,
    val price: Int,
    val duration: String,
    val questionOne: String,
    val questionTwo: String,
    val ansOne: String,
    val ansTwo: String,
    val createdAt: Long,
    var isSelected: Boolean = false
)
