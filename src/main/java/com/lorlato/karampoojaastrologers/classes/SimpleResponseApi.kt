/*
 * Pairs a Boolean status with a message string and carries no other data.
 */
package com.lorlato.karampoojaastrologers.classes

data class SimpleResponseApi(
    val status: Boolean,
    val message: String
)
