/*
 * Holds one shop product's details, including three image fields, a list of FAQs, an Int discount
 * and a Double price.
 */
package com.lorlato.karampoojaastrologers.classes

import java.io.Serializable

/**
 * Being Serializable, it can go through Java serialization only if the list held in productFAQs is
 * serializable too.
 */
data class ProductById(
    val id: String,
    val categoryID: String,
    val isActive: Boolean,
    val productAddedAt: Long,
    val productDescription: String,
    val productDiscount: Int,
    val productFAQs: List<String>,
    val productImageOne: String,
    val productImageTwo: String,
    val productImageThree: String,
    val productName: String,
    val productPrice: Double
): Serializable
