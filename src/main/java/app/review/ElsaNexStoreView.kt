/*
 * Connects the store step's dialog view to a ListDialogActionListener. bindView attaches click
 * listeners to the rate and cancel buttons, and send reports the event type in a fresh mutable
 * one-entry map, so no two clicks share a map.
 */
package app.review

import android.content.Context
import android.view.View
import app.cytavo.ListDialogActionListener
import app.event3.DialogShowEvent
import app.resource.ViewIds

/**
 * Binds the review prompt's store question: "rate" answers EVENT_TYPE_OK and "cancel" answers
 * DIALOG_EVENT_TYPE_CANCEL, both under SHOW_REVIEW_PROMOTION_GO_STORE and the creation tag.
 */
class ElsaNexStoreView(
    private val mContext: Context,
    private val mCustomView: View,
    private val mTag: String,
    private val mInterface: ListDialogActionListener
) {

    companion object Factory {
        fun create(context: Context, view: View, tag: String, actionInterface: ListDialogActionListener): ElsaNexStoreView {
            return ElsaNexStoreView(context, view, tag, actionInterface)
        }
    }

    /**
     * Calling bindView again replaces the listeners rather than adding a second set, because a
     * View holds only one click listener.
     */
    fun bindView() {
        mCustomView.findViewById<View>(ViewIds.btn_rate)?.setOnClickListener { send("EVENT_TYPE_OK") }
        mCustomView.findViewById<View>(ViewIds.btn_cancel)?.setOnClickListener { send("DIALOG_EVENT_TYPE_CANCEL") }
    }

    private fun send(eventType: String) {
        mInterface.onDialogAction(mutableMapOf("KEY_EVENT_TYPE" to eventType), DialogShowEvent.SHOW_REVIEW_PROMOTION_GO_STORE.id, mTag)
    }
}
