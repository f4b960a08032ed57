/*
 * Binds a member row: bind takes a MemberCell, keeps its onTapped callback in listener, and, only
 * when member, group and shake are all present, fills the avatar, name, location update time,
 * location button and shake level. The two tappable controls report back through listener with an
 * event name and a parameter map. The location button sends LOCATION with an action type and an
 * optional map URL, and the shake button sends TAPPED_SHAKE only while it shows the shake_na text.
 * Every bind helper reads item fields with !!, so it relies on the null checks in bind having
 * passed first.
 */
package jp.pririvel.consumer.android.screen.view.item.disastered_group.view_holder

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView
import analytics.StyledText
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import app.cell.MemberCell
import app.data.MapConfig.Intensity
import app.data.Keys
import app.data.Keys.SafetyStatus.DANGER
import app.data.ThemeResources
import app.helper.DisasterHelper
import app.helper.MapMarkerHelper
import app.model.UserLocation
import app.resource.DimenRes
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder
import com.makeramen.roundedimageview.RoundedImageView

class _DdG_Member constructor(private val view: View, private val context: Context) : PropertyViewHolder(view, context) {
    val rootView: View = view
    val hostContext: Context = context
    lateinit var item: MemberCell
    var listener: ((String, Map<String, Any>) -> Unit)? = null

    override fun bind(property: PropertyItem) {
        val memberCell = property as? MemberCell ?: return
        item = memberCell
        listener = memberCell.onTapped
        // If any of these three is null, no view is touched, so the row keeps the text, colours
        // and click listeners set by its previous bind.
        if (item.member == null) return
        if (item.group == null) return
        if (item.shake == null) return

        bindAvatar()
        bindName()
        bindLocationTime()
        bindLocationButton()
        bindShake()
    }

    private fun bindName() {
        val nameText: TextView = view.findViewById(ViewIds.detail_disaster_member_view_holder_name_text)
        nameText.text = item.member!!.memberName
    }

    /**
     * Sends TAPPED_SHAKE with action type OPEN_WEB, and does nothing when no callback was stored.
     */
    fun onShakeClicked(view: View) {
        val listener = listener ?: return
        val votalActionParams = mutableMapOf<String, Any>(
            "TAPPED_SHAKE_ACTION_TYPE" to UserLocation.TapAction.OPEN_WEB)
        listener("TAPPED_SHAKE", votalActionParams)
    }

    private fun onLocationClicked(view: View) {
        val listener = listener ?: return
        // The group's availability decides the action. An unavailable group always gives
        // DIALOG_DIS_PURCHASE; otherwise the position picks the action, and a missing position
        // falls back to DIALOG_NOT_LOCATION.
        val isAvailable = item.group!!.isAvailable
        val tapAction = when {
            !isAvailable -> UserLocation.TapAction.DIALOG_DIS_PURCHASE
            else -> item.position?.getTapAction(DANGER, isAvailable) ?: UserLocation.TapAction.DIALOG_NOT_LOCATION
        }
        val tapUrl = item.position?.getMapUri(hostContext, DANGER, isAvailable)
        val args = mutableMapOf<String, Any>("TAPPED_LOCATION_ACTION_TYPE" to tapAction)
        // The URL key is added only when the position yields one, so a listener must treat
        // TAPPED_LOCATION_ACTION_URL as optional.
        if (tapUrl != null) {
            args["TAPPED_LOCATION_ACTION_URL"] = tapUrl
        }
        listener("LOCATION", args)
    }

    fun bindAvatar() {
        val avatar: RoundedImageView = view.findViewById(ViewIds.detail_disaster_member_view_holder_avatar)
        val resources = context.resources
        MapMarkerHelper.loadImage(hostContext, avatar, item.member!!.image,
            Keys.memberAvatarPlaceholder,
            resources.getDimensionPixelSize(DimenRes.list_member_avatar_image_width),
            resources.getDimensionPixelSize(DimenRes.list_member_avatar_image_height))
    }

    fun bindLocationButton() {
        val locationText = view.findViewById<Button>(ViewIds.detail_disaster_member_view_holder_location_value_button)
        val isAvailable = item.group!!.isAvailable
        // Uses the same availability split as onLocationClicked: an unavailable group shows
        // location_not_available, and an available group without a position shows location_not_get
        // instead of an address.
        val address = if (isAvailable) {
            item.position?.getAddressText(hostContext, DANGER, isAvailable) ?: hostContext.getString(StringResourceIds.location_not_get)
        } else {
            hostContext.getString(StringResourceIds.location_not_available)
        }

        // The whole address string is the tappable part, so the underline covers the entire label,
        // while the click listener sits on the button itself.
        val tappableTexts = listOf(address)
        val tappableTextParams = StyledText.underLineParams(hostContext)
        val styledText = StyledText.create(address, tappableTexts, tappableTextParams)
        locationText.text = styledText.buildSpannable()
        locationText.setOnClickListener { onLocationClicked(it) }
    }

    fun bindLocationTime() {
        val updatedTimeText: TextView = view.findViewById(ViewIds.detail_disaster_member_view_holder_location_time_text)
        if (item.position == null) {
            updatedTimeText.setText(StringResourceIds.location_time_not_updated)
        } else {
            updatedTimeText.text = item.position!!.getUpdatedDateText(hostContext)
        }
    }

    fun bindShake() {
        val shakeLevelText = view.findViewById<Button>(ViewIds.detail_disaster_member_view_holder_shake_value)
        // The colour is reset to the main text colour first, so a colour set on the intensity path
        // by an earlier bind does not stay on a shake_na row.
        shakeLevelText.setTextColor(ContextCompat.getColor(hostContext, ThemeResources.mainTextColor))
        // Only the shake_na text is made tappable; its click listener is cleared on the
        // intensity path, so a recycled button does not keep it.
        if (item.shake == hostContext.getString(StringResourceIds.shake_na)) {
            val tappableTexts = listOf(item.shake!!)
            val tappableTextParams = StyledText.underLineParams(hostContext)
            val styledText = StyledText.create(item.shake!!, tappableTexts, tappableTextParams)
            shakeLevelText.text = styledText.buildSpannable()
            shakeLevelText.setOnClickListener { onShakeClicked(it) }
            return
        }
        // Any other value is shown as plain text and coloured by the intensity looked up from the
        // same string.
        val intensity = Intensity.findByValue(item.shake!!)
        shakeLevelText.text = item.shake!!
        shakeLevelText.setOnClickListener(null)
        @ColorRes val colorRes = DisasterHelper.getShakeTextColor(intensity)
        shakeLevelText.setTextColor(ContextCompat.getColor(hostContext, colorRes))
    }
}
