/*
 * Presents a fixed safety-report prompt with safe, help and cancel buttons and forwards each tap
 * to the listener. The event maps match the disaster dialog's status buttons but are not tied to
 * any alert: KEY_IS_PRACTICE is always false, and every event uses the SHOW_REPORT_SAFE id with
 * mTag. bind sets the description and then attaches the listeners.
 */
package app.cytavo

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.event3.DialogShowEvent
import app.resource.StringResourceIds
import app.resource.ViewIds

class SafetyReportDialog(
    val mContext: Context,
    val mCustomView: View,
    val mTag: String,
    val mInterface: ListDialogActionListener
) {

    fun bind() {
        showDescription()
        setButtonListeners()
    }

    /**
     * The listeners are attached only when all three buttons exist, so a layout missing any one of
     * them gets no listeners at all.
     */
    fun setButtonListeners() {
        val btnSafe = mCustomView.findViewById<Button>(ViewIds.btn_safe)
        val btnHelp = mCustomView.findViewById<Button>(ViewIds.btn_help)
        val btnCancel = mCustomView.findViewById<Button>(ViewIds.btn_cancel)
        if (btnSafe != null && btnHelp != null && btnCancel != null) {
            btnSafe.setOnClickListener { onSafeClicked(this, it) }
            btnHelp.setOnClickListener { onHelpClicked(this, it) }
            btnCancel.setOnClickListener { onCancelClicked(this, it) }
        }
    }

    /**
     * The text is always the same user-status-change string, and the method returns early if the
     * view has no description field.
     */
    fun showDescription() {
        val description = mCustomView.findViewById<TextView>(ViewIds.description) ?: return
        description.visibility = View.VISIBLE
        val text = mContext.getString(StringResourceIds.dialog_safety_report_description_user_status_change)
        description.text = text
    }

    companion object Factory {

        /**
         * KEY_IS_PRACTICE is hard-coded to false, and unlike the disaster dialog's safe action, no
         * alert object is included.
         */
        private fun onSafeClicked(self: SafetyReportDialog, it: View) {
            val data = mutableMapOf(
                Pair("KEY_IS_PRACTICE", false),
                Pair("KEY_EVENT_TYPE", "DIALOG_EVENT_TYPE_SAFE")
            )
            self.mInterface.onDialogAction(data, DialogShowEvent.SHOW_REPORT_SAFE.id, self.mTag)
        }

        private fun onHelpClicked(self: SafetyReportDialog, it: View) {
            val data = mutableMapOf(
                Pair("KEY_IS_PRACTICE", false),
                Pair("KEY_EVENT_TYPE", "DIALOG_EVENT_TYPE_HELP")
            )
            self.mInterface.onDialogAction(data, DialogShowEvent.SHOW_REPORT_SAFE.id, self.mTag)
        }

        private fun onCancelClicked(self: SafetyReportDialog, it: View) {
            val data = mutableMapOf(
                Pair("KEY_IS_PRACTICE", false),
                Pair("KEY_EVENT_TYPE", "DIALOG_EVENT_TYPE_CANCEL")
            )
            self.mInterface.onDialogAction(data, DialogShowEvent.SHOW_REPORT_SAFE.id, self.mTag)
        }

        /**
         * Only constructs the dialog, and the caller still has to call bind.
         */
        fun create(
            context: Context,
            view: View,
            tag: String,
            actionInterface: ListDialogActionListener
        ): SafetyReportDialog {
            return SafetyReportDialog(context, view, tag, actionInterface)
        }
    }
}
