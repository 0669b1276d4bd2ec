/*
 * Holds one shop category's id, name, image and the Long time it was added.
 */
package com.lorlato.karampoojaastrologers.classes

data class ShopCategory(
    val id: String,
    val categoryName: String,
    val categoryImage: String,
    val categoryAddedAt: Long
)
