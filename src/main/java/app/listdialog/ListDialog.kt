/*
 * Attaches a DialogListAdapter over the given items to the RecyclerView inside a supplied view and
 * reports row taps to a listener. create only calls the constructor, and the list shows nothing
 * until initialize runs setupList. Each tap sends the tapped map with the SHOW_NOTIFICATION_AUTH
 * event id and this dialog's tag, whatever the row's kind.
 */
package app.listdialog

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import app.event3.DialogShowEvent
import app.cytavo.ListDialogActionListener as ListDialogActionInterface
import app.resource.R

class ListDialog(
    mContext: Context,
    mCustomView: View,
    mItems: List<Map<String, Any>>,
    mTag: String,
    mInterface: ListDialogActionInterface
) {

    private val customView = mCustomView
    private val items = mItems
    private val context = mContext
    private val tag = mTag
    private val actionInterface = mInterface

    companion object Factory {
        fun create(
            context: Context,
            view: View,
            item: List<Map<String, Any>>,
            tag: String,
            actionInterface: ListDialogActionInterface
        ): ListDialog =
            ListDialog(
                context,
                view,
                item,
                tag,
                actionInterface
            )
    }

    fun initialize() {
        setupList()
    }

    /**
     * customView must contain a RecyclerView with id list; calling this again swaps in a fresh
     * adapter.
     */
    fun setupList() {
        customView
            .findViewById<RecyclerView>(R.id.list)
            .also {
                val adapter = DialogListAdapter(context, items, ::onTapped)
                it.adapter = adapter
            }
    }

    private fun onTapped(map: Map<String, Any>) {
        sendShowNotificationAction(map)
    }

    fun sendShowNotificationAction(param: Map<String, Any>) {
        actionInterface.onDialogAction(
            param,
            DialogShowEvent.SHOW_NOTIFICATION_AUTH.id,
            tag
        )
    }

}
