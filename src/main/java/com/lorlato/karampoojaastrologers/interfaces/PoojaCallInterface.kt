/*
 * Callback through which a listener receives the PoojaBooking item a call action was taken on.
 */
package com.lorlato.karampoojaastrologers.interfaces

import com.lorlato.karampoojaastrologers.classes.PoojaBooking

interface PoojaCallInterface {
    fun onCallAction(item: PoojaBooking)
}
