/*
 * Holds one process-wide, nullable activity name, which the messaging service reads before showing
 * chat notifications.
 */
package com.lorlato.karampoojaastrologers.services

object ActivityTracker {
    var currentActivity: String? = null
}
