/*
 * Binds a spot row with its shake level: bind accepts a ShakeSpotEvent, stores it and its
 * tapCallback, and, only when both spot and shake are present, shows the spot name as an
 * underlined button and shows the shake value. Tapping the name sends TAPPED_SPOT with OPEN_MAP,
 * the spot's group id and, when one exists, a geo URI. Tapping a shake_na value sends TAPPED_SHAKE
 * with OPEN_WEB. The shake handling matches the member row of the group list but uses
 * Spot.OpenTarget instead of UserLocation.TapAction.
 */
package jp.pririvel.consumer.android.screen.view.item.disastered_spot.view_holder

import android.content.Context
import android.view.View
import android.widget.Button
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import analytics.StyledText
import app.data.MapConfig.Intensity
import app.data.ThemeResources
import app.helper.DisasterHelper
import app.model.Spot
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder
import app.tap.event.ShakeSpotEvent

@Suppress("PropertyName")
class _DdS_Spot constructor(private val view: View, private val context: Context) : PropertyViewHolder(view, context) {
    val rootView: View = view
    val hostContext: Context = context
    var item: ShakeSpotEvent? = null
    var listener: ((String, Map<String, Any>) -> Unit)? = null

    override fun bind(property: PropertyItem) {
        val event = property as? ShakeSpotEvent ?: return
        item = event
        listener = event.tapCallback
        if (event.spot == null) return
        if (event.shake == null) return

        bindName()
        bindShake()
    }

    private fun bindName() {
        val nameButton = view.findViewById<Button>(ViewIds.detail_disaster_spot_view_holder_name_text)
        // Requires spot.name to be non-null, although bind checks only spot and shake.
        val tappableTexts = listOf(item!!.spot!!.name!!)
        val tappableTextParams = StyledText.underLineParams(hostContext)
        val styledText = StyledText.create(item!!.spot!!.name!!, tappableTexts, tappableTextParams)
        nameButton.text = styledText.buildSpannable()
        nameButton.setOnClickListener { onSpotClicked(it) }
    }

    private fun onShakeClicked(view: View) {
        val listener = listener ?: return
        val votalActionParams = mutableMapOf<String, Any>(
            "TAPPED_SHAKE_ACTION_TYPE" to Spot.OpenTarget.OPEN_WEB)
        listener("TAPPED_SHAKE", votalActionParams)
    }

    private fun onSpotClicked(view: View) {
        val spot = item!!.spot ?: return
        val listener = listener ?: return
        val geoUri = spot.toGeoUri()
        // The group id is read with !!, so a tapped spot must carry one, while the geo URI is
        // optional and is added only when non-null.
        val groupId = spot.groupIdValue!!
        val votalActionParams = mutableMapOf<String, Any>(
            "TAPPED_SPOT_ACTION_TYPE" to Spot.OpenTarget.OPEN_MAP,
            "TAPPED_SPOT_GROUP_ID" to groupId)
        if (geoUri != null) {
            votalActionParams["TAPPED_SPOT_ACTION_URL"] = geoUri
        }
        listener("TAPPED_SPOT", votalActionParams)
    }

    private fun bindShake() {
        val shakeLevelText = view.findViewById<Button>(ViewIds.detail_disaster_spot_view_holder_shake_value)
        // The main text colour is restored first so that a shake_na value does not keep an
        // intensity colour from a previous bind; clearing the listener below does the same for the
        // click.
        shakeLevelText.setTextColor(ContextCompat.getColor(hostContext, ThemeResources.mainTextColor))
        if (item!!.shake == hostContext.getString(StringResourceIds.shake_na)) {
            val tappableTexts = listOf(item!!.shake!!)
            val tappableTextParams = StyledText.underLineParams(hostContext)
            val styledText = StyledText.create(item!!.shake!!, tappableTexts, tappableTextParams)
            shakeLevelText.text = styledText.buildSpannable()
            shakeLevelText.setOnClickListener { onShakeClicked(it) }
            return
        }
        // Any value other than shake_na is plain text whose colour comes from the intensity
        // matched to the same string.
        val intensity = Intensity.findByValue(item!!.shake!!)
        shakeLevelText.text = item!!.shake!!
        shakeLevelText.setOnClickListener(null)
        @ColorRes val colorRes = DisasterHelper.getShakeTextColor(intensity)
        shakeLevelText.setTextColor(ContextCompat.getColor(hostContext, colorRes))
    }
}
