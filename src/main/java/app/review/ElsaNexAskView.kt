/*
 * Turns clicks on two buttons of an inflated dialog view into dialog actions for a
 * ListDialogActionListener. bindView finds the buttons and attaches the listeners, and each click
 * goes through send, which wraps its event type in a one-entry map under KEY_EVENT_TYPE.
 */
package app.review

import android.content.Context
import android.view.View
import app.cytavo.ListDialogActionListener
import app.event3.DialogShowEvent
import app.resource.ViewIds

/**
 * Binds the review prompt's first question: "good" answers EVENT_TYPE_OK and "not sure" answers
 * DIALOG_EVENT_TYPE_CANCEL, both under SHOW_REVIEW_PROMOTION_ASK and the creation tag.
 */
class ElsaNexAskView(
    private val mContext: Context,
    private val mCustomView: View,
    private val mTag: String,
    private val mInterface: ListDialogActionListener
) {

    companion object Factory {
        fun create(context: Context, view: View, tag: String, actionInterface: ListDialogActionListener): ElsaNexAskView {
            return ElsaNexAskView(context, view, tag, actionInterface)
        }
    }

    fun bindView() {
        // The safe call skips a button the layout lacks, so binding never fails, but that answer
        // can then never be sent.
        mCustomView.findViewById<View>(ViewIds.btn_good)?.setOnClickListener { send("EVENT_TYPE_OK") }
        mCustomView.findViewById<View>(ViewIds.btn_not_sure)?.setOnClickListener { send("DIALOG_EVENT_TYPE_CANCEL") }
    }

    private fun send(eventType: String) {
        mInterface.onDialogAction(mutableMapOf("KEY_EVENT_TYPE" to eventType), DialogShowEvent.SHOW_REVIEW_PROMOTION_ASK.id, mTag)
    }
}
