/*
 * Fills a caller-supplied view with a disaster alert's details, a status description and a set of
 * buttons, and reports button taps to a listener as key/value maps. bind runs three steps, and
 * each one looks up its own views and stops quietly if a view it needs is missing or the alert has
 * no disaster. The elapsed time is passed to the alert's expiry check. An expired alert hides the
 * info block and switches the description to a "later" template that includes how long ago the
 * alert came. The companion's handlers receive the instance as self and send their map with the
 * SHOW_DISASTER id and mTag, so the listener can tell which dialog fired.
 */
package app.cytavo

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.data.Keys
import app.event3.DialogShowEvent
import app.model.AlertState
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.util.TimeAgoFormatter
import java.util.Locale

/**
 * mCustomView must already hold the layout with the ViewIds used below, and mTag is passed back
 * unchanged with every action.
 */
class DisasterAlertDialog(
    val mContext: Context,
    val mCustomView: View,
    val mAlertModel: AlertState,
    val mElapsedTimeInMillisec: Long,
    val mInterface: ListDialogActionListener,
    val mTag: String
) {

    /**
     * Each step reads mAlertModel when it runs and sets visibility both ways, so calling bind
     * again redraws the view from the model's current state.
     */
    fun bind() {
        showDisasterInfo()
        showDescription()
        setupButtons()
    }

    /**
     * Picks one of two button rows from the user's status: the safe/help/cancel row when it has
     * changed, otherwise a close-only row.
     */
    fun setupButtons() {
        if (mAlertModel.disaster == null) return

        val contentStatusButton = mCustomView.findViewById<LinearLayout>(ViewIds.content_status_button)
        val contentCloseButton = mCustomView.findViewById<LinearLayout>(ViewIds.content_close_button)

        // If either row is missing, visibility is left as it was and no listeners are attached.
        if (contentStatusButton == null || contentCloseButton == null) return

        if (mAlertModel.isUserStatusChanged()) {
            contentStatusButton.visibility = View.VISIBLE
            contentCloseButton.visibility = View.GONE
            val btnSafe = mCustomView.findViewById<Button>(ViewIds.btn_safe)
            val btnHelp = mCustomView.findViewById<Button>(ViewIds.btn_help)
            val btnCancel = mCustomView.findViewById<Button>(ViewIds.btn_cancel)
            val btnClose = mCustomView.findViewById<Button>(ViewIds.btn_close)
            // The listeners are attached only when all three status buttons exist, and the close
            // button in this branch goes to onStatusCloseClicked.
            if (btnSafe != null && btnHelp != null && btnCancel != null) {
                btnSafe.setOnClickListener { onSafeClicked(this, it) }
                btnHelp.setOnClickListener { onHelpClicked(this, it) }
                btnCancel.setOnClickListener { onCancelClicked(this, it) }
                btnClose.setOnClickListener { onStatusCloseClicked(this, it) }
            }
        } else {
            contentStatusButton.visibility = View.GONE
            contentCloseButton.visibility = View.VISIBLE
            // In the close-only branch the view is cast, and the method returns without a listener
            // if it is not a Button.
            val btnClose = mCustomView.findViewById<View>(ViewIds.btn_close) as? Button ?: return
            btnClose.setOnClickListener { onCloseClicked(this, it) }
        }
    }

    /**
     * Shows the date, place, shake image and alert level, with plum-specific wording where the
     * disaster says so.
     */
    fun showDisasterInfo() {
        val contentInfo = mCustomView.findViewById<View>(ViewIds.content_disaster) as? RelativeLayout ?: return
        // The block is made visible before the expiry check, so a view hidden for an expired alert
        // shows again when it is bound to a current one.
        contentInfo.visibility = View.VISIBLE
        if (mAlertModel.isEarthquakeAlertExpired(mContext, mElapsedTimeInMillisec)) {
            contentInfo.visibility = View.GONE
            return
        }
        val title = mCustomView.findViewById<TextView>(ViewIds.title)
        val shakeImg = mCustomView.findViewById<ImageView>(ViewIds.disaster_shake_img)
        val date = mCustomView.findViewById<TextView>(ViewIds.disaster_date)
        val dateTitle = mCustomView.findViewById<TextView>(ViewIds.disaster_date_title)
        val place = mCustomView.findViewById<TextView>(ViewIds.disaster_place)
        val placeTitle = mCustomView.findViewById<TextView>(ViewIds.disaster_place_title)
        val shakeTitle = mCustomView.findViewById<TextView>(ViewIds.disaster_shake)

        if (title == null || shakeImg == null || date == null || dateTitle == null || place == null || placeTitle == null || shakeTitle == null) return

        val disaster = mAlertModel.disaster ?: return
        // Each later setText overrides the earlier one, so the order is default, then practice,
        // then plum, and an alert that is both practice and plum ends with the plum title.
        title.setText(StringResourceIds.dialog_emergency_title)

        if (disaster.isPractice()) {
            title.setText(StringResourceIds.dialog_emergency_practice_title)
        }
        if (disaster.isPlum()) {
            title.setText(StringResourceIds.dialog_emergency_title_for_plum)
        }

        dateTitle.setText(StringResourceIds.dialog_emergency_date_title)
        if (disaster.isPlum()) {
            dateTitle.setText(StringResourceIds.dialog_emergency_date_title_for_plum)
        }

        date.text = disaster.formatTime(mContext)


        // The image is always chosen for the EMERGENCY mode code.
        shakeImg.setImageResource(disaster.getImageResource(Keys.EmergencyMode.EMERGENCY.code))

        placeTitle.setText(StringResourceIds.dialog_emergency_place_title)
        if (disaster.isPlum()) {
            placeTitle.setText(StringResourceIds.dialog_emergency_place_title_for_plum)
        }
        place.text = disaster.getTitle(mContext)

        // The extra template gets one argument, the alert-level string that the disaster names.
        shakeTitle.text = String.format(
            Locale.getDefault(),
            mContext.getString(StringResourceIds.dialog_emergency_extra),
            mContext.getString(disaster.getAlertTextResourceId())
        )

    }

    /**
     * Explains the status change to the user and hides the text view when neither the user's nor a
     * member's status has changed.
     */
    fun showDescription() {
        if (mAlertModel.disaster == null) return
        val description = mCustomView.findViewById<TextView>(ViewIds.description) ?: return
        description.visibility = View.VISIBLE
        val text: String
        if (mAlertModel.isUserStatusChanged() || mAlertModel.isMemberStatusChanged()) {
            val descriptionResId: Int
            if (mAlertModel.isEarthquakeAlertExpired(mContext, mElapsedTimeInMillisec)) {
                // Once expired, the text also tells how long ago the alert came and whether it was a drill
                val timeAgoFormatter = TimeAgoFormatter.instance
                val timeAgoText = timeAgoFormatter.timeAgo(mContext, mElapsedTimeInMillisec)
                val disasterTypeId: Int
                val isPractice = mAlertModel.disaster!!.isPractice()
                // When both statuses changed, the user wording wins because it is checked first.
                if (mAlertModel.isUserStatusChanged()) {
                    descriptionResId =
                        StringResourceIds.dialog_emergency_description_user_status_change_later
                } else {
                    descriptionResId =
                        StringResourceIds.dialog_emergency_description_member_status_change_later
                }
                if (isPractice) {
                    disasterTypeId = StringResourceIds.dialog_emergency_practice
                } else {
                    disasterTypeId = StringResourceIds.dialog_emergency_disaster
                }

                // The "later" template takes two arguments in this order: the time-ago text, then
                // the drill or disaster word.
                text = String.format(
                    Locale.getDefault(),
                    mContext.getString(descriptionResId),
                    timeAgoText,
                    mContext.getString(disasterTypeId)
                )
            } else {
                if (mAlertModel.isUserStatusChanged()) {
                    descriptionResId = StringResourceIds.dialog_emergency_description_user_status_change
                } else {
                    descriptionResId = StringResourceIds.dialog_emergency_description_member_status_change
                }
                // Before expiry the plain string is used with no format arguments.
                text = mContext.getString(descriptionResId)
            }
        } else {
            description.visibility = View.GONE
            return
        }
        description.text = text
    }

    /**
     * The handlers take the dialog explicitly as self, and each builds a fresh map with an
     * event-type string.
     */
    companion object Factory {

        /**
         * This is the only handler that also puts the whole AlertState in the map under
         * KEY_DISASTER.
         */
        private fun onSafeClicked(self: DisasterAlertDialog, it: View) {
            val data = mutableMapOf(
                Pair(
                    "KEY_IS_PRACTICE",
                    self.mAlertModel.disaster!!.isPractice()
                ), Pair("KEY_DISASTER", self.mAlertModel),
                Pair("KEY_EVENT_TYPE", "DIALOG_EVENT_TYPE_SAFE")
            )
            self.mInterface.onDialogAction(data, DialogShowEvent.SHOW_DISASTER.id, self.mTag)
        }

        private fun onHelpClicked(self: DisasterAlertDialog, it: View) {
            val data = mutableMapOf(
                Pair("KEY_IS_PRACTICE", self.mAlertModel.disaster!!.isPractice()),
                Pair("KEY_EVENT_TYPE", "DIALOG_EVENT_TYPE_HELP")
            )
            self.mInterface.onDialogAction(data, DialogShowEvent.SHOW_DISASTER.id, self.mTag)
        }

        private fun onCancelClicked(self: DisasterAlertDialog, it: View) {
            val data = mutableMapOf(
                Pair("KEY_IS_PRACTICE", self.mAlertModel.disaster!!.isPractice()),
                Pair("KEY_EVENT_TYPE", "DIALOG_EVENT_TYPE_CANCEL")
            )
            self.mInterface.onDialogAction(data, DialogShowEvent.SHOW_DISASTER.id, self.mTag)
        }

        private fun onStatusCloseClicked(self: DisasterAlertDialog, it: View) {
            val data = mutableMapOf(
                Pair("KEY_IS_PRACTICE", self.mAlertModel.disaster!!.isPractice()),
                Pair("KEY_EVENT_TYPE", "DIALOG_EVENT_TYPE_CLOSE")
            )
            self.mInterface.onDialogAction(data, DialogShowEvent.SHOW_DISASTER.id, self.mTag)
        }

        /**
         * It sends the same map as onStatusCloseClicked, so the listener cannot tell which close
         * button was tapped.
         */
        private fun onCloseClicked(self: DisasterAlertDialog, it: View) {
            val data = mutableMapOf(
                Pair("KEY_IS_PRACTICE", self.mAlertModel.disaster!!.isPractice()),
                Pair("KEY_EVENT_TYPE", "DIALOG_EVENT_TYPE_CLOSE")
            )
            self.mInterface.onDialogAction(data, DialogShowEvent.SHOW_DISASTER.id, self.mTag)
        }

        /**
         * Only constructs the dialog, and the caller still has to call bind.
         */
        fun create(
            context: Context,
            view: View,
            alertModel: AlertState,
            elapsedTimeInMillisec: Long,
            actionInterface: ListDialogActionListener,
            tag: String
        ): DisasterAlertDialog {
            return DisasterAlertDialog(context, view, alertModel, elapsedTimeInMillisec, actionInterface, tag)
        }
    }
}
