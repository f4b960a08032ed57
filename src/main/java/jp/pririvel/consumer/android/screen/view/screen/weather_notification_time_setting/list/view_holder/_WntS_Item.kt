/*
 * Binds one row of the notification-time picker: it shows the formatted time, shows a check image
 * when the item is checked, and adds a tap handler. bind casts to WeatherNotificationTimeItem and
 * stores the item and its listener. It returns early if time is null, then runs three helpers that
 * assume those fields are set. A tap sends the item's spot id and time to the listener under the
 * time-setting event name.
 */
package jp.pririvel.consumer.android.screen.view.screen.weather_notification_time_setting.list.view_holder

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.resource.ViewIds
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder
import weathertime.WeatherNotificationTimeItem

class _WntS_Item(val view: View, val context: Context) : PropertyViewHolder(view, context) {

    var item: WeatherNotificationTimeItem? = null
    var listener: ((String, Map<String, Any>?) -> Unit)? = null

    override fun bind(property: PropertyItem) {
        // A non-matching item returns here without touching the row.
        val item: WeatherNotificationTimeItem = property as? WeatherNotificationTimeItem ?: return
        this.item = item as? WeatherNotificationTimeItem
        this.listener = item.listener
        item.time ?: return

        // Runs only with a non-null time, which bindTime asserts.
        bindTime()
        bindCheckImage()
        setupDoButton()
    }

    private fun bindTime() {
        val timeView: TextView = view.findViewById(ViewIds.weather_notification_time_setting_view_holder_time)
        timeView.text = item!!.time!!.getShowTime(context)
    }

    fun bindCheckImage() {
        val checkImage: ImageView = mView.findViewById(ViewIds.weather_notification_time_setting_view_holder_check_image)

        // The check image takes no space when unchecked, because GONE removes it from layout.
        if (item!!.checked) {
            checkImage.visibility = View.VISIBLE
        } else {
            checkImage.visibility = View.GONE
        }
    }

    private fun setupDoButton() {
        val doButton: Button = mView.findViewById(ViewIds.weather_notification_time_setting_view_holder_do_button)
        doButton.setOnClickListener { view -> onDoClick(view) }
    }

    private fun onDoClick(@Suppress("UNUSED_PARAMETER") view: View) {
        // Any missing callback, item, spot id or time makes the tap a silent no-op.
        listener ?: return
        item ?: return
        item!!.spotId ?: return
        item!!.time ?: return

        listener!!("WEATHER_NOTIFICATION_TIME_SETTING_TAPPED_TIME_ITEM", mapOf(
            "SPOT_ID" to item!!.spotId!!,
            "WEATHER_NOTIFICATION_TIME" to item!!.time!!
        ))
    }
}
