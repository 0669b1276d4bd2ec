/*
 * Immutable record of one pooja listing, holding its category, text, Int price, two
 * question-and-answer pairs and a Long creation time.
 */
package com.lorlato.karampoojaastrologers.classes

data class EPoojaModel (

val id:String,
val categoryId:String,
val title:String,
val description:String,
val poojaFor:String,
val image:String,
val price:Int,
val duration:String,
    val questionOne: String,
    val questionTwo: String,
    val ansOne: String,
    val ansTwo: String,
val createdAt:Long

)
