/*
 * Holds a user's profile fields as read-only values. The data class compares all fields in equals
 * and copies them in copy.
 */
package com.lorlato.karampoojaastrologers.classes

data class UserModelClass(
    val id: String,
    val birthTime: String,
    val cityName: String,
    val currentAddress: String,
    val dob: String,
    val gender: String,
    val name: String,
    val phone: String,
    val pinCode: String,
    val placeOfBirth: String,
    val profilePicture: String,
    val stateName: String,
    val wallet: Double,
    val createdAt: Long
)
