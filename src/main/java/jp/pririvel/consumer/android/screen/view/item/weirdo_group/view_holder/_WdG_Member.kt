/*
 * Binds a group member row from a MemberItem: avatar, name, last location update time, an
 * underlined location button and a distance line. bind stores the item and callback, then binds
 * nothing unless member, group, distance and authType are all non-null, which is what lets the
 * helpers use !! on them. position may be null, and each helper checks it and falls back to a
 * not-updated or not-got string. A click on the location button sends the LOCATION trigger with an
 * action type and, when one exists, a map URL.
 */
package jp.pririvel.consumer.android.screen.view.item.weirdo_group.view_holder

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.makeramen.roundedimageview.RoundedImageView
import app.data.Keys
import here.button.item.MemberItem
import app.helper.MapMarkerHelper
import app.model.UserLocation
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder
import app.resource.DimenRes
import app.resource.StringResourceIds
import app.resource.ViewIds
import analytics.StyledText

class _WdG_Member(view: View, context: Context) : PropertyViewHolder(view, context) {

    private val view = view
    private val context = context

    private lateinit var item: MemberItem
    private var listener: ((trigger: String, param: Map<String, Any>?) -> Unit)? = null

    override fun bind(property: PropertyItem) {
        val item = property as? MemberItem ?: return
        this.item = item
        listener = item.onTapped as ((String, Map<String, Any>?) -> Unit)?
        if (this.item.member == null) return
        if (this.item.group == null) return
        if (this.item.distance == null) return
        if (this.item.authType == null) return

        bindAvatar()
        bindName()
        bindLocationTime()
        bindLocationButton()
        bindDistance()
    }

    private fun bindAvatar() {
        val imageView = mView.findViewById<RoundedImageView>(ViewIds.detail_weirdo_member_view_holder_avatar)
        MapMarkerHelper.loadImage(
            context,
            imageView,
            item.member!!.image,
            Keys.memberPlaceholderRes(),
            mContext.resources.getDimensionPixelSize(DimenRes.list_member_avatar_image_width),
            mContext.resources.getDimensionPixelSize(DimenRes.list_member_avatar_image_height)
        )
    }

    private fun bindName() {
        val textView = mView.findViewById<TextView>(ViewIds.detail_weirdo_member_view_holder_name_text)
        textView.text = this.item.member!!.memberName
    }

    private fun bindLocationTime() {
        val textView = mView.findViewById<TextView>(ViewIds.detail_weirdo_member_view_holder_location_time_text)
        // The text comes from the position only when it exists and hasUpdated() is true; otherwise
        // a fixed not-updated string is shown.
        if (this.item.position != null && this.item.position!!.hasUpdated()) {
            textView.text = item.position!!.getUpdatedDateText(context)
        } else {
            textView.setText(StringResourceIds.location_time_not_updated)
        }

    }

    private fun bindLocationButton() {
        val button = mView.findViewById<Button>(ViewIds.detail_weirdo_member_view_holder_location_value_button)
        val buttonText = if (item.position == null) {
            context.getString(StringResourceIds.location_not_get)
        } else {
            // SafetyStatus.SAFE is passed as a constant, together with the group's availability.
            item.position!!.getAddressText(
                context,
                Keys.SafetyStatus.SAFE,
                this.item.group!!.isAvailable
            )
        }
        button.text = StyledText.create(
            buttonText, listOf(buttonText), StyledText.underLineParams(context)
        ).buildSpannable()
        button.setOnClickListener { onLocationClicked(it) }
    }

    private fun bindDistance() {
        val textView = mView.findViewById<TextView>(ViewIds.detail_weirdo_member_view_holder_distance_text)
        // The distance is truncated with toInt, so 1234.9 is formatted as "1234"; any of the three
        // checks below can replace the whole text with the not-detail string.
        var distanceText = String.format(
            context.getString(StringResourceIds.weirdo_detail_detail_distance_format),
            this.item.distance!!.toInt().toString()
        )
        // The NEVER, NOTHING and PREF auth kinds hide the exact distance.
        when (item.authType) {
            Keys.AuthKind.NEVER, Keys.AuthKind.NOTHING, Keys.AuthKind.PREF -> {
                distanceText = context.getString(StringResourceIds.weirdo_detail_not_detail_distance)
            }
            else -> {}
        }
        // Each check only overwrites, so one true condition is enough. For example, an available
        // group with an updated position but authType PREF still shows the not-detail string.
        if (this.item.position == null || !item.position!!.hasUpdated()) {
            distanceText = context.getString(StringResourceIds.weirdo_detail_not_detail_distance)
        }
        if (!this.item.group!!.isAvailable) {
            distanceText = context.getString(StringResourceIds.weirdo_detail_not_detail_distance)
        }
        textView.text = distanceText
    }

    private fun onLocationClicked(view: View) {
        val listener = listener ?: return
        // The action type falls back to DIALOG_NOT_LOCATION both when there is no position and
        // when getTapAction returns null.
        val actionType = if (item.position == null) {
            UserLocation.TapAction.DIALOG_NOT_LOCATION
        } else {
            item.position!!.getTapAction(
                Keys.SafetyStatus.SAFE,
                this.item.group!!.isAvailable
            ) ?: UserLocation.TapAction.DIALOG_NOT_LOCATION
        }
        val mapUrl = item.position?.getMapUrl(
            context,
            Keys.SafetyStatus.SAFE,
            this.item.group!!.isAvailable
        )
        // The URL key is added only for a non-null map URL, so listeners must treat it as
        // optional.
        val param = mutableMapOf<String, Any>("TAPPED_LOCATION_ACTION_TYPE" to actionType)
        if (mapUrl != null) {
            param["TAPPED_LOCATION_ACTION_URL"] = mapUrl
        }
        listener.invoke("LOCATION", param)
    }

}
