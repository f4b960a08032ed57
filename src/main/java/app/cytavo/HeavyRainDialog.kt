/*
 * Fills a heavy-rain alert layout from a HeavyRainAlert and reports button clicks to the listener.
 * Whether the alert's own level targets ME decides both the header (which level, title and images)
 * and the buttons (confirm or close). setup binds the header before the buttons; each step reads
 * views by id and skips its work when a required view is absent. Confirm sends the levelMe value
 * along with the event type, while close sends only the event type.
 */
package app.cytavo

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.data.Alert
import app.event3.DialogShowEvent
import app.model.HeavyRainAlert
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.util.DateConverter
import java.util.Locale

class HeavyRainDialog(private val mContext: Context, private val mCustomView: View, private val mAlertModel: HeavyRainAlert, private val mInterface: ListDialogActionListener, private val mTag: String) {

    companion object HeavyRainDialogFactory {
        fun create(context: Context, view: View, alertModel: HeavyRainAlert, actionInterface: ListDialogActionListener, tag:String): HeavyRainDialog {
            return HeavyRainDialog(context, view, alertModel, actionInterface, tag)
        }
    }

    fun setup() {
        bindHeader()
        bindButtons()
    }

    fun bindButtons() {
        val confirmContent = mCustomView.findViewById<RelativeLayout>(ViewIds.content_confirm_button)
        val closeButton = mCustomView.findViewById<Button>(ViewIds.btn_close)
        // If either the container or the close button is missing, no listener is set at all, so
        // the dialog offers no action.
        if (confirmContent != null && closeButton != null) {
            // Own alerts can be confirmed, others can only be closed
            if (mAlertModel.getOwnLevel() == Alert.AlertTarget.ME) {
                confirmContent.setVisibility(View.VISIBLE)
                closeButton.setVisibility(View.GONE)
                // Confirm always reports levelMe, which matches the own-alert case, the only one
                // that shows this button.
                mCustomView.findViewById<Button>(ViewIds.btn_confirm)
                        .setOnClickListener { view -> onConfirmClick(this@HeavyRainDialog, view) }
            } else {
                confirmContent.setVisibility(View.GONE)
                closeButton.setVisibility(View.VISIBLE)
                closeButton.setOnClickListener { view -> onCloseClick(this@HeavyRainDialog, view) }
            }
        }

    }

    private fun onConfirmClick(dialog: HeavyRainDialog, view: View) {
        val values = mapOf(
                "KEY_EVENT_TYPE" to "DIALOG_EVENT_TYPE_POST",
                "KEY_HEAVY_RAIN_LEVEL" to dialog.mAlertModel.levelMe.value
        )
        dialog.mInterface.onDialogAction(values, DialogShowEvent.SHOW_HEAVY_RAIN.id, dialog.mTag)
    }

    private fun onCloseClick(dialog: HeavyRainDialog, view: View) {
        val values = mutableMapOf("KEY_EVENT_TYPE" to "DIALOG_EVENT_TYPE_CLOSE")
        dialog.mInterface.onDialogAction(values, DialogShowEvent.SHOW_HEAVY_RAIN.id, dialog.mTag)
    }

    fun bindHeader() {
        // Any one of these six views missing ends the whole header binding, leaving the layout's
        // defaults in place.
        val titleView = mCustomView.findViewById<TextView>(ViewIds.title) ?: return
        val levelImageView = mCustomView.findViewById<ImageView>(ViewIds.heavy_rain_level_img) ?: return
        val headerImageView = mCustomView.findViewById<ImageView>(ViewIds.heavy_rain_header_image) ?: return
        val levelView = mCustomView.findViewById<TextView>(ViewIds.heavy_rain_level) ?: return
        val descriptionView = mCustomView.findViewById<TextView>(ViewIds.heavy_rain_level_description) ?: return
        val dateView = mCustomView.findViewById<TextView>(ViewIds.heavy_rain_date) ?: return

        val isOwn = mAlertModel.getOwnLevel() == Alert.AlertTarget.ME
        // The chosen level supplies the images, value, color and description used below; for
        // example, an own target uses levelMe for all of them.
        val level = if (isOwn) mAlertModel.levelMe else mAlertModel.levelMember
        val titleResourceId = if (mAlertModel.getOwnLevel() == Alert.AlertTarget.ME) StringResourceIds.dialog_heavy_rain_me_title
        else StringResourceIds.dialog_heavy_rain_member_title

        levelImageView.setImageResource(level.image)
        headerImageView.setImageResource(level.alertHeaderImage)
        titleView.setText(titleResourceId)

        val preText = mContext.getString(StringResourceIds.dialog_heavy_rain_me_level_format)
        // The level value is put into the format string with the device's default locale, and the
        // same color is applied to this text and to the description.
        levelView.text = String.format(Locale.getDefault(), preText, level.value)
        levelView.setTextColor(ContextCompat.getColor(mContext, level.colorResourceId))

        descriptionView.setText(level.descriptionResourceId)
        descriptionView.setTextColor(ContextCompat.getColor(mContext, level.colorResourceId))

        // The alert's dateTime is treated as unix time and rendered with the YYYYMDHM_JAPANESE
        // pattern.
        dateView.text = DateConverter(DateConverter.DatePattern.YYYYMDHM_JAPANESE).formatUnixTime(mAlertModel.dateTime)
    }
}
