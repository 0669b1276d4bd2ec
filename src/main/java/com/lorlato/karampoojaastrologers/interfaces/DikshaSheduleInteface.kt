/*
 * Callback through which a listener receives the DikshaOrderModelClass item a call action was
 * taken on.
 */
package com.lorlato.karampoojaastrologers.interfaces

import com.lorlato.karampoojaastrologers.classes.DikshaOrderModelClass

interface DikshaSheduleInteface {
    fun onCallAction(item: DikshaOrderModelClass)
}
