/*
 * Shows one spot's heavy-rain summary as a row: an underlined spot name that opens the map, and
 * either the heavy-rain, sediment, flood and inundation values or an error line in their place.
 * bind stores the item and callback and stops if any of spot, heavyRain, sediment, flood or
 * inundation is null. It then binds the name and the level section. The helpers use !! on those
 * fields and rely on that check. Taps reach the item's callback as "TAPPED_SPOT" or
 * "TAPPED_LEVEL".
 */
package jp.pririvel.consumer.android.screen.view.item.heavy_rain_spot.view_holder

import analytics.StyledText
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.data.Alert
import app.data.ThemeResources
import app.helper.DurationUtil.HeavyRainProb as HeavyRainRisk
import app.model.HeavyRainRisk as Action
import app.model.Spot
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder
import elsazo.DisasterTapItem
import java.util.Locale

internal class _HrdS_Spot(val view: View, val context: Context) : PropertyViewHolder(view, context) {
    var item: DisasterTapItem? = null
    var listener: ((String, Map<String, Any>?) -> Unit)? = null

    private fun bindSpotName() {
        val button = mView.findViewById<Button>(ViewIds.detail_heavy_rain_spot_view_holder_name_text)
        val current: DisasterTapItem? = item
        val spot: Spot? = current!!.spot

        val text: String = spot!!.name
        // The full name is the only piece, so the underline covers the whole button label.
        val pieces = listOf(text)
        val styledText: StyledText =
            StyledText.create(text, pieces, StyledText.underLineParams(context))
        button.text = styledText.buildSpannable()

        button.setOnClickListener(View.OnClickListener { v: View? ->
            onSpotClicked(v)
        })
    }


    private fun bindHeavyRain() {
        val textView =
            view.findViewById<TextView>(ViewIds.detail_heavy_rain_spot_view_holder_heavy_rain_value)
        val current: DisasterTapItem? = item
        // HeavyRainRisk is the import alias for DurationUtil.HeavyRainProb; its text becomes the
        // label and its colorResourceId the text color.
        val risk: HeavyRainRisk? = current!!.heavyRain

        textView.text = risk!!.text
        val textColor: Int = ContextCompat.getColor(mContext, risk.colorResourceId)
        textView.setTextColor(textColor)
    }

    private fun bindSediment() {
        val textView =
            view.findViewById<TextView>(ViewIds.detail_heavy_rain_spot_view_holder_sediment_value)
        // fromValue turns the raw sediment value into an AlertLevel. HR0 shows the none string,
        // and any other level fills the level format with its value under the default locale, so a
        // level whose value is 3 is formatted with 3. The color follows the level in both cases.
        val level: Alert.AlertLevel =
            Alert.AlertLevel.Companion.fromValue(item!!.sediment)
        val text: String
        if (level == Alert.AlertLevel.HR0) {
            text = mContext.getString(StringResourceIds.heavy_rain_none)
        } else {
            text = String.format(
                Locale.getDefault(),
                mContext.getString(StringResourceIds.symelin_level_text_format),
                level.value
            )
        }
        textView.text = text
        val textColor: Int = ContextCompat.getColor(mContext, level.colorResourceId)
        textView.setTextColor(textColor)
    }

    private fun bindFloodLevel() {
        val textView =
            view.findViewById<TextView>(ViewIds.detail_heavy_rain_spot_view_holder_flood_value)
        // Same mapping as bindSediment, applied to item.flood.
        val level: Alert.AlertLevel = Alert.AlertLevel.Companion.fromValue(item!!.flood)
        val text: String
        if (level == Alert.AlertLevel.HR0) {
            text = mContext.getString(StringResourceIds.heavy_rain_none)
        } else {
            text = String.format(
                Locale.getDefault(),
                mContext.getString(StringResourceIds.symelin_level_text_format),
                level.value
            )
        }
        textView.text = text
        val textColor: Int = ContextCompat.getColor(mContext, level.colorResourceId)
        textView.setTextColor(textColor)
    }

    private fun bindInundation() {
        val textView =
            view.findViewById<TextView>(ViewIds.detail_heavy_rain_spot_view_holder_inundation_value)
        // Same mapping as bindSediment, applied to item.inundation.
        val level: Alert.AlertLevel =
            Alert.AlertLevel.Companion.fromValue(item!!.inundation)
        val text: String
        if (level == Alert.AlertLevel.HR0) {
            text = mContext.getString(StringResourceIds.heavy_rain_none)
        } else {
            text = String.format(
                Locale.getDefault(),
                mContext.getString(StringResourceIds.symelin_level_text_format),
                level.value
            )
        }
        textView.text = text
        val textColor: Int = ContextCompat.getColor(mContext, level.colorResourceId)
        textView.setTextColor(textColor)
    }

    // Shows the error text instead of the level values when the heavy rain data has an error.
    private fun bindLevelSection() {
        val heavyRain: HeavyRainRisk? = item!!.heavyRain
        if (heavyRain!!.isError) {
            showRainError()
            return
        }
        showLevelValues()
    }

    private fun showRainError() {
        // The heavy-rain value and the whole level block are hidden, so only the error line fills
        // that area; showLevelValues reverses all three visibilities.
        view.findViewById<TextView>(ViewIds.detail_heavy_rain_spot_view_holder_heavy_rain_value).visibility =
            View.GONE
        view.findViewById<RelativeLayout>(ViewIds.detail_heavy_rain_spot_view_holder_level_value_content).visibility =
            View.GONE
        val errorTextView =
            view.findViewById<TextView>(ViewIds.detail_heavy_rain_spot_view_holder_rain_error_button)
        errorTextView.visibility = View.VISIBLE
        val mainTextColor: Int = ContextCompat.getColor(context, ThemeResources.mainTextColor)
        val risk: HeavyRainRisk? = item!!.heavyRain
        // Action here is the import alias for app.model.HeavyRainRisk. Only OPEN_WEB gets
        // underlined text and a tap handler, and every other action shows the risk text plainly.
        if (risk!!.clickAction == Action.ClickAction.OPEN_WEB) {
            errorTextView.setTextColor(mainTextColor)
            val text: String = risk.text
            val pieces = listOf(text)
            val styledText: StyledText =
                StyledText.create(text, pieces, StyledText.underLineParams(context))
            errorTextView.text = styledText.buildSpannable()
            // The else branch clears the listener, so a click handler from an earlier OPEN_WEB
            // bind does not stay on a reused row.
            errorTextView.setOnClickListener(View.OnClickListener { v: View? ->
                onLevelClicked(v)
            })
        } else {
            errorTextView.setTextColor(mainTextColor)
            errorTextView.text = risk.text
            errorTextView.setOnClickListener(null)
        }
    }

    private fun showLevelValues() {
        // Visibility is reset on every bind because an earlier bind of the same view may have run
        // showRainError and hidden these views.
        view.findViewById<TextView>(ViewIds.detail_heavy_rain_spot_view_holder_heavy_rain_value).visibility =
            View.VISIBLE
        view.findViewById<RelativeLayout>(ViewIds.detail_heavy_rain_spot_view_holder_level_value_content).visibility =
            View.VISIBLE
        view.findViewById<TextView>(ViewIds.detail_heavy_rain_spot_view_holder_rain_error_button).visibility =
            View.GONE
        bindHeavyRain()
        bindSediment()
        bindFloodLevel()
        bindInundation()
    }

    private fun onLevelClicked(view: View?) {
        val listener = this.listener ?: return
        // The click action is read again at tap time from the currently bound item, so the event
        // reports the action of the row as it is now.
        val action: Action.ClickAction? = item!!.heavyRain!!.clickAction
        val map: MutableMap<String, Any> = mutableMapOf(
            "TAPPED_LEVEL_ACTION_TYPE" to (action as Any)
        )
        // The map holds one entry, "TAPPED_LEVEL_ACTION_TYPE", set to the action.
        listener("TAPPED_LEVEL", map)
    }

    fun onSpotClicked(view: View?) {
        // item is asserted with !!, but a missing spot or listener just returns without a
        // callback.
        val item = this.item!!
        if (item.spot == null) return
        val listener = this.listener ?: return
        val spot = item.spot!!
        // The action type is always OPEN_MAP, whatever the spot.
        val targetType = Spot.OpenTarget.OPEN_MAP
        val geoUri = spot.toGeoUri()
        val groupId = spot.groupIdValue!!
        val map: MutableMap<String, Any> = mutableMapOf(
            "TAPPED_SPOT_ACTION_TYPE" to targetType,
            "TAPPED_SPOT_GROUP_ID" to groupId
        )
        // The URL entry is added only when toGeoUri returns non-null, so receivers must treat
        // "TAPPED_SPOT_ACTION_URL" as optional alongside the always-present type and group id.
        if (geoUri != null) {
            map.put("TAPPED_SPOT_ACTION_URL", geoUri)
        }
        listener("TAPPED_SPOT", map)
    }

    override fun bind(property: PropertyItem) {
        // Other property types return here and leave the earlier item and listener in place.
        val item = property as? DisasterTapItem ?: return
        this.item = item
        listener = item.mTappedFunc as ((String, Map<String, Any>?) -> Unit)?
        if (item.spot == null) return
        if (item.heavyRain == null) return
        if (item.sediment == null) return
        if (item.flood == null) return
        if (item.inundation == null) return
        bindSpotName()
        bindLevelSection()
    }
}
