/*
 * Callback through which a listener receives the ChattingListModelClass item a chat action was
 * taken on.
 */
package com.lorlato.karampoojaastrologers.interfaces

import com.lorlato.karampoojaastrologers.classes.ChattingListModelClass

interface ChattingInterface {
    fun onChatAction(item: ChattingListModelClass)
}
