/*
 * Bounds a time slot by two Long values; nothing here checks that fromTime precedes toTime.
 */
package com.lorlato.karampoojaastrologers.classes

data class TimeSlot(
    val fromTime: Long,
    val toTime: Long
)
