/*
 * Binds one row of the weather-notification settings list: it shows the spot name and the
 * formatted notification time, and it dims the row and drops its tap handler when the spot is
 * disabled. bind casts to WeatherNotificationSpot and stores the item and its listener. It returns
 * before drawing unless spotId, spotName, notificationTime and enabled are all non-null. The
 * helpers use !! on those fields. A tap on an enabled row sends the spot id and the notification
 * time to the listener.
 */
package jp.pririvel.consumer.android.screen.view.screen.weather_notification_setting.list.view_holder

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.data.ScaleFactors
import app.resource.ViewIds
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder
import weathersetting.WeatherNotificationSpot

class _WnS_Spot(val view: View, val context: Context) : PropertyViewHolder(view, context) {
    var item: WeatherNotificationSpot? = null
    var listener: ((String, Map<String, Any>?) -> Unit)? = null

    override fun bind(property: PropertyItem) {
        // A non-matching item returns here and leaves the previous item and listener in place.
        val item: WeatherNotificationSpot = property as? WeatherNotificationSpot ?: return
        this.item = item as? WeatherNotificationSpot
        this.listener = item.listener
        item.spotId ?: return
        item.spotName ?: return
        item.notificationTime ?: return
        item.enabled ?: return

        // Reached only when all four checked fields are non-null.
        bindSpotName()
        bindNotificationTime()
        setupDoButton()
        updateAlpha()
    }

    private fun updateAlpha() {
        val mainContent: View = mView.findViewById(ViewIds.weather_notification_setting_view_holder_main_content)

        // Disabled spots are drawn dimmed.
        if (!item!!.enabled!!) {
            // Disabled rows use scaleHalf. The return stops the scaleOne line below from
            // overriding it.
            mainContent.alpha = ScaleFactors.scaleHalf
            return
        }

        mainContent.alpha = ScaleFactors.scaleOne
    }

    private fun bindSpotName() {
        val spotNameView: TextView = view.findViewById(ViewIds.weather_notification_setting_view_holder_spot_name)
        spotNameView.text = item!!.spotName
    }

    fun bindNotificationTime() {
        val timeView: TextView = mView.findViewById(ViewIds.weather_notification_setting_view_holder_notification_time)
        // The display text comes from getShowTime on the stored time, given this holder's context.
        timeView.text = item!!.notificationTime!!.getShowTime(context)
    }

    fun setupDoButton() {
        val doButton: Button = mView.findViewById(ViewIds.weather_notification_setting_view_holder_do_button)

        // The handler is attached first and then cleared for disabled spots, so a recycled row
        // that is now disabled does not keep its handler and taps on it do nothing.
        doButton.setOnClickListener { view -> onItemClick(view) }
        if (!item!!.enabled!!) {
            doButton.setOnClickListener(null)
        }
    }

    private fun onItemClick(@Suppress("UNUSED_PARAMETER") view: View) {
        listener ?: return
        item ?: return
        item?.spotId ?: return
        item?.notificationTime ?: return

        // WEATHER_NOTIFICATION_TIME carries the time object itself, not its display string.
        listener!!("WEATHER_NOTIFICATION_SETTING_TAPPED_SPOT_ITEM",
                mapOf(
                    "SPOT_ID" to item!!.spotId!!,
                    "WEATHER_NOTIFICATION_TIME" to item!!.notificationTime!!
                ))
    }
}
