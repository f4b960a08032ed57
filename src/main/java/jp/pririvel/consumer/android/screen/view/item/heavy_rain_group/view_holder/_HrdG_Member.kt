/*
 * Fills a group member's heavy-rain row from a DisasterItem: avatar, name, location update time, a
 * tappable address, and then either four alert-level values or an error label. bind stores the
 * item, derives the safety status and four alert levels, builds the status contract, and then
 * calls the drawing steps. The lateinit fields are shared state set only in bind, so the draw and
 * tap methods must not run before a bind that got past its null checks. Taps go to the item's
 * tappedFunc as an event name plus an argument map.
 */
package jp.pririvel.consumer.android.screen.view.item.heavy_rain_group.view_holder

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.data.Alert.AlertLevel
import app.data.Keys
import app.data.ThemeResources
import app.helper.DurationUtil
import app.helper.MapMarkerHelper
import app.model.HeavyRainRisk
import app.model.UserLocation
import app.resource.DimenRes
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder
import analytics.StyledText
import com.makeramen.roundedimageview.RoundedImageView
import java.util.Locale
import tapitem.DisasterItem

class _HrdG_Member (
    private val itemView: View,
    private val context: Context
) : PropertyViewHolder(itemView,context) {
    private lateinit var heavyRainItem: DisasterItem
    private var actionListener: ((String, Map<String, Any>) -> Unit)? = null
    private lateinit var status: DurationUtil.Contract
    private lateinit var area: Keys.SafetyStatus
    private lateinit var heavyRainLevel: AlertLevel
    private lateinit var sedimentLevel: AlertLevel
    private lateinit var floodLevel: AlertLevel
    private lateinit var inundationLevel: AlertLevel

    override fun bind(data: PropertyItem) {
        // Input that is not a DisasterItem returns before any field is set, so the row keeps
        // whatever an earlier bind left.
        this.heavyRainItem = data as? DisasterItem ?: return
        this.actionListener = this.heavyRainItem.tappedFunc

        // A missing member or group stops binding after actionListener was set. The later `!!`
        // uses of member and group depend on these two checks.
        if (this.heavyRainItem.member == null) {
            return
        }

        if (this.heavyRainItem.group == null) {
            return
        }

        // area is derived from the heavy-rain value and reused by createAlertContract and
        // getAddressText. onLocationTapped recomputes the same value.
        this.area = DurationUtil.toSafetyStatus(
            this.heavyRainItem.heavyRain
        )

        this.heavyRainLevel = AlertLevel.from(
            this.heavyRainItem.heavyRain
        )
        this.sedimentLevel = AlertLevel.from(
            this.heavyRainItem.sediment
        )
        this.floodLevel = AlertLevel.from(
            this.heavyRainItem.flood
        )
        this.inundationLevel = AlertLevel.from(
            this.heavyRainItem.inundation
        )

        // The contract depends only on the heavy-rain level, not on the sediment, flood or
        // inundation levels. Its hasError() and clickAction() later choose what updateContent
        // shows and what a level tap reports.
        this.status = DurationUtil.createAlertContract(
            context = context,
            location = this.heavyRainItem.position,
            alert = this.heavyRainLevel.value,
            area = this.area,
            isGroup = this.heavyRainItem.group!!.isAvailable,
            isEmergency = this.heavyRainLevel.isEmergency
        )

        // status must be assigned before updateContent runs. loadAvatar and bindName rely on the
        // member check above.
        this.loadAvatar()
        this.bindName()
        this.bindLocationTime()
        this.bindLocation()
        this.updateContent()
    }

    private fun loadAvatar() {
        val imageView = itemView.findViewById<RoundedImageView>(ViewIds.detail_heavy_rain_member_view_holder_avatar)

        MapMarkerHelper.loadImage(
            context = context,
            imageView = imageView,
            path = heavyRainItem.member!!.image,
            defaultImageId = Keys.tintColor,
            resizeWidth = context.resources.getDimensionPixelSize(DimenRes.list_member_avatar_image_width),
            resizeHeight = context.resources.getDimensionPixelSize(DimenRes.list_member_avatar_image_height)
        )
    }

    private fun bindName() {
        val textView = itemView.findViewById<TextView>(ViewIds.detail_heavy_rain_member_view_holder_name_text)
        textView.text = heavyRainItem.member!!.memberName
    }

    private fun bindLocationTime() {
        val label = itemView.findViewById<TextView>(ViewIds.detail_heavy_rain_member_view_holder_location_time_text)
        // A missing position and a position that has not been updated both show the same fixed
        // string.
        if (heavyRainItem.position == null || !heavyRainItem.position!!.hasUpdated()) {
            label.setText(StringResourceIds.location_time_not_updated)
        } else {
            label.text = heavyRainItem.position!!.getUpdatedDateText(context)
        }
    }

    private fun bindLocation() {
        val button = itemView.findViewById<Button>(ViewIds.detail_heavy_rain_member_view_holder_location_value_button)
        // The address text depends on both the safety status and the group's availability, so the
        // same position can read differently across groups.
        val address = (
                if (heavyRainItem.position == null)
                    context.getString(StringResourceIds.location_not_get)
                else
                    heavyRainItem.position!!.getAddressText(
                        context, area,
                        heavyRainItem.group!!.isAvailable
                    )
                )

        // The target is the whole original string, so the entire address is underlined.
        StyledText.create(
            original = address,
            targets = listOf(address),
            param = StyledText.underLineParams(context)
        ).buildSpannable().also { button.text = it }
        // A tap on the address reports a location event, even when no position exists.
        button.setOnClickListener { onLocationTapped(it) }
    }

    fun bindHeavyRain() {
        val textView = itemView.findViewById<TextView>(ViewIds.detail_heavy_rain_member_view_holder_heavy_rain_value)
        // Unlike the other three levels, heavy rain has no HR0 special case, so even HR0 is shown
        // through the level format.
        val text = String.format(
            Locale.getDefault(),
            context.getString(StringResourceIds.symelin_level_text_format),
            heavyRainLevel.value
        )
        textView.text = text
        textView.setTextColor(
            ContextCompat.getColor(context, heavyRainLevel.colorResourceId)
        )
    }

    fun bindSediment() {
        val textView = itemView.findViewById<TextView>(ViewIds.detail_heavy_rain_member_view_holder_sediment_value)
        // HR0 shows the "none" string instead of a number. The colour still comes from the level,
        // so HR0 is also coloured.
        val text = if (sedimentLevel == AlertLevel.HR0)
            context.getString(
                StringResourceIds.heavy_rain_none
            ) else String.format(
            Locale.getDefault(),
            context.getString(StringResourceIds.symelin_level_text_format),
            sedimentLevel.value
        )
        textView.text = text
        textView.setTextColor(
            ContextCompat.getColor(context, sedimentLevel.colorResourceId)
        )
    }

    fun bindFlood() {
        val textView = itemView.findViewById<TextView>(ViewIds.detail_heavy_rain_member_view_holder_flood_value)
        val text = if (floodLevel == AlertLevel.HR0) context.getString(
            StringResourceIds.heavy_rain_none
        ) else String.format(
            Locale.getDefault(),
            context.getString(StringResourceIds.symelin_level_text_format),
            floodLevel.value
        )
        textView.text = text

        textView.setTextColor(
            ContextCompat.getColor(context, floodLevel.colorResourceId)
        )
    }

    fun bindInundation() {
        val textView = itemView.findViewById<TextView>(ViewIds.detail_heavy_rain_member_view_holder_inundation_value)
        val text = if (inundationLevel == AlertLevel.HR0)
            context.getString(
                StringResourceIds.heavy_rain_none
            ) else String.format(
            Locale.getDefault(),
            context.getString(StringResourceIds.symelin_level_text_format),
            inundationLevel.value
        )
        textView.text = text
        textView.setTextColor(
            ContextCompat.getColor(context, inundationLevel.colorResourceId)
        )
    }

    /**
     * showLevels and showRainError set the same three views to opposite visibility. Each sets all
     * three, so a recycled row never shows levels and the error at once.
     */
    fun showLevels() {
        itemView.findViewById<TextView>(ViewIds.detail_heavy_rain_member_view_holder_heavy_rain_value)
            .visibility = View.VISIBLE
        itemView.findViewById<RelativeLayout>(ViewIds.detail_heavy_rain_member_view_holder_level_content_text)
            .visibility = View.VISIBLE
        itemView.findViewById<TextView>(ViewIds.detail_heavy_rain_member_view_holder_rain_error_button)
            .visibility = View.GONE

        this.bindHeavyRain()
        this.bindSediment()
        this.bindFlood()
        this.bindInundation()
    }

    fun showRainError() {
        itemView.findViewById<TextView>(ViewIds.detail_heavy_rain_member_view_holder_heavy_rain_value)
            .visibility = View.GONE
        itemView.findViewById<RelativeLayout>(ViewIds.detail_heavy_rain_member_view_holder_level_content_text)
            .visibility = View.GONE

        itemView.findViewById<TextView>(
            ViewIds.detail_heavy_rain_member_view_holder_rain_error_button
        ).visibility = View.VISIBLE

        // This lookup uses the same view id that was made visible just above.
        val errorLabel = itemView.findViewById<TextView>(
            ViewIds.detail_heavy_rain_member_view_holder_rain_error_button
        )

        errorLabel.setTextColor(
            ContextCompat.getColor(context, ThemeResources.mainTextColor)
        )

        // Only OPEN_WEB underlines the text and reports taps as level events. Every other action
        // shows the plain text.
        when (status.clickAction()) {
            HeavyRainRisk.ClickAction.OPEN_WEB -> {
                StyledText.create(
                    original = status.text(),
                    targets = listOf(status.text()),
                    param = StyledText.underLineParams(context)
                ).buildSpannable().also { errorLabel.text = it }
                // Tapping here sends "TAPPED_LEVEL" with the contract's click action.
                errorLabel.setOnClickListener { onLevelTapped(it) }
            }
            else -> {
                errorLabel.text = status.text()
            }
        }
    }

    /**
     * The choice between levels and error rests only on status.hasError().
     */
    fun updateContent() {
        if (status.hasError()) {
            this.showRainError()
            return
        }
        this.showLevels()
    }

    fun onLevelTapped(view: View) {
        // With no listener, taps do nothing and no map is built.
        if (actionListener == null) {
            return
        }

        // The map carries the click action under "TAPPED_LEVEL_ACTION_TYPE".
        actionListener?.invoke(
            "TAPPED_LEVEL",
            mutableMapOf<String, Any>(
                Pair(
                    "TAPPED_LEVEL_ACTION_TYPE",
                    status.clickAction() as Any
                )
            )
        )
    }

    fun onLocationTapped(view: View) {
        if (actionListener == null) {
            return
        }

        val safety_rain = DurationUtil.toSafetyStatus(
            heavyRainItem.heavyRain
        )
        // The result falls back to DIALOG_NOT_LOCATION when there is no position or when
        // getTapAction returns null. For example, a null position yields DIALOG_NOT_LOCATION with
        // no URL.
        val tapAction = heavyRainItem.position?.let { position ->
            position.getTapAction(
                safety_rain,
                heavyRainItem.group!!.isAvailable
            ) ?: UserLocation.TapAction.DIALOG_NOT_LOCATION
        } ?: UserLocation.TapAction.DIALOG_NOT_LOCATION
        // The URL is null when the position is null or when getTapActionUrl returns null.
        val actionUrl = heavyRainItem.position?.getTapActionUrl(
            context,
            safety_rain,
            heavyRainItem.group!!.isAvailable
        )
        val args = mutableMapOf<String, Any>(
            Pair(
                "TAPPED_LOCATION_ACTION_TYPE",
                tapAction as Any
            )
        )
        // The URL key is added only when a URL exists, so the listener has to treat it as
        // optional.
        actionUrl?.also {
            args["TAPPED_LOCATION_ACTION_URL"] = it
        }

        actionListener?.invoke(
            "LOCATION", args
        )
    }


}
