/*
 * Binds a member's heavy-rain home row: avatar, name, profile button, location update time,
 * location and heavy-rain level. bind stores the item and its tappedFunc, then runs the bind
 * helpers. Those helpers read the stored item with !!, so they work only after bind has stored an
 * item. Taps on the four buttons keyed in actions go through onItemClick. It checks that the
 * needed ids and location exist, builds an event name and a parameter map for the tapped view, and
 * passes both to the listener.
 */
package jp.pririvel.consumer.android.screen.view.item.home.list.view_holder

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.analytics3.AnalyticsEvent
import app.data.Alert.AlertLevel
import app.data.Keys
import app.data.NotificationType
import app.data.ThemeResources
import app.disaster2.MemberHeavyRainItem
import app.helper.MapMarkerHelper as ImageLoader
import app.resource.DimenRes
import app.resource.Drawable2
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder
import analytics.StyledText
import com.makeramen.roundedimageview.RoundedImageView
import java.util.Locale

class _TF_HM_Me(
    private val rootView: View,
    private val appContext: Context
) : PropertyViewHolder(rootView, appContext) {

    /**
     * Null until the first successful bind; every helper and param builder dereferences it with
     * !!.
     */
    private var item: MemberHeavyRainItem? = null
    /**
     * Taken from the item on each bind and called with an event name plus its parameter map.
     */
    private var listener: ((String, Map<String, Any>) -> Unit)? = null

    // Builds the listener parameters for each clickable view, keyed by view id
    private var actions: Map<Int, () -> Pair<String, Map<String, Any>>> = mapOf(
        ViewIds.family_home_me_profile_button to ::createMeProfileParam,
        ViewIds.family_home_me_avatar_button to ::createMeAvatarParam,
        ViewIds.family_home_me_location_value_button to ::createLocationParam,
        ViewIds.family_home_me_heavy_rain_level_value_button to ::createHRLevelParam
    )

    /**
     * The image is requested at the list avatar dimension sizes, with the default avatar as
     * fallback. The border uses the emergency color when the member's disaster status hasUnsafe(),
     * otherwise the safety color.
     */
    private fun bindAvatar() {
        val avatarView = rootView.findViewById<RoundedImageView>(ViewIds.family_home_me_avatar)
        val avatarUrl = item!!.memberModel.avatarUrl
        val width = appContext.resources.getDimensionPixelSize(DimenRes.list_me_avatar_image_width)
        val height = appContext.resources.getDimensionPixelSize(DimenRes.list_me_avatar_image_height)
        val defaultImage = Keys.defaultAvatarRes()
        ImageLoader.loadImage(appContext, avatarView, avatarUrl, defaultImage, width, height)

        val safetyColorId = ThemeResources.safetyColor
        val borderColorId = if (item!!.memberModel.disasterStatus.hasUnsafe()) ThemeResources.emergencyColor else safetyColorId
        val borderColor = ContextCompat.getColor(appContext, borderColorId)
        avatarView.borderColor = borderColor

        rootView.findViewById<Button>(ViewIds.family_home_me_avatar_button)
            .setOnClickListener(::onItemClick)
    }

    private fun bindName() {
        val nameText = rootView.findViewById<TextView>(ViewIds.family_home_me_name_text)
        nameText.text = item!!.memberModel.memberName
    }

    /**
     * Returns silently when group id, member id or location is null, when no listener is set, or
     * when the view id has no entry in actions. These checks are what keep the !! in
     * createMemberParam and createLocationParam from throwing. For example, tapping the avatar
     * button yields ("MEMBER_AVATAR", {group id, member id}).
     */
    private fun onItemClick(v: View) {
        if (item!!.groupModel.groupId == null) return
        if (item!!.memberModel.memberId == null) return
        if (item!!.memberModel.location == null) return
        val l = listener ?: return
        val action = actions[v.id] ?: return
        val pair = action()
        l(pair.first, pair.second)
    }

    /**
     * Items of any other type are ignored and the previous state stays bound. this.item must be
     * assigned before the helpers run, since they read it rather than the parameter.
     */
    override fun bind(property: PropertyItem) {
        val item = property as? MemberHeavyRainItem ?: return
        this.item = item
        this.listener = item.tappedFunc
        bindAvatar()
        bindName()
        bindProfileButton()
        bindLocationTime()
        bindLocation()
        bindHeavyRain()
    }

    /**
     * Relies on onItemClick having already rejected null group and member ids.
     */
    fun createMemberParam(): Map<String, Any> {
        return mapOf(
            "MEMBER_PROFILE_GROUP_ID" to item!!.groupModel.groupId!!,
            "MEMBER_PROFILE_MEMBER_ID" to item!!.memberModel.memberId!!
        )
    }

    /**
     * Carries no parameters; the event name alone identifies the tap.
     */
    fun createHRLevelParam(): Pair<String, Map<String, Any>> {
        return "HEAVY_RAIN_LEVEL" to mapOf()
    }

    /**
     * The overall disaster status and the group's location flag select both the tap action and the
     * map URI. A null URI is sent as an empty string, and a null group id is sent as an empty
     * string too.
     */
    fun createLocationParam(): Pair<String, Map<String, Any>> {
        val isLocationEnabled = item!!.groupModel.isLocationEnabled
        val disasterStatus = item!!.memberModel.disasterStatus
        val overallStatus = disasterStatus.getOverallStatus()
        val location = item!!.memberModel.location!!
        val trackerAction = location.getTapAction(overallStatus, isLocationEnabled)
        val actionUrl = item!!.memberModel.location!!.getMapUri(appContext, overallStatus, isLocationEnabled) ?: ""

        return "LOCATION" to mapOf(
            "TRACKER" to AnalyticsEvent.HOME_SHOW_MY_LOCATION,
            "TRACKER_GROUP_ID" to (item!!.groupModel.groupId ?: ""),
            "TAPPED_LOCATION_ACTION_TYPE" to trackerAction,
            "TAPPED_LOCATION_ACTION_URL" to actionUrl
        )
    }

    fun createMeAvatarParam(): Pair<String, Map<String, Any>> {
        return "MEMBER_AVATAR" to createMemberParam()
    }

    fun createMeProfileParam(): Pair<String, Map<String, Any>> {
        return "MEMBER_PROFILE" to createMemberParam()
    }

    private fun bindProfileButton() {
        val profileButton = rootView.findViewById<Button>(ViewIds.family_home_me_profile_button)
        profileButton.setOnClickListener(::onItemClick)

        var textColorId = ThemeResources.safetyColor
        var detailDrawableId = Drawable2.def_btn_detail
        if (item!!.memberModel.disasterStatus.hasUnsafe()) {
            textColorId = ThemeResources.emergencyColor
            detailDrawableId = Drawable2.def_btn_emergency_detail
        }
        profileButton.setTextColor(ContextCompat.getColor(appContext, textColorId))
        profileButton.background = ContextCompat.getDrawable(appContext, detailDrawableId)
    }

    /**
     * The section is hidden first so a recycled row never keeps stale content. It becomes visible
     * only with a heavy-rain model, a HEAVY_RAIN_RISK entry in the statuses, and an emergency
     * alert level.
     */
    private fun bindHeavyRain() {
        val heavyRainContentView = rootView.findViewById<RelativeLayout>(ViewIds.family_home_me_heavy_rain_content)
        heavyRainContentView.visibility = View.GONE
        if (item!!.heavyRainModel == null) return
        val disasterMap = item!!.memberModel.disasterStatus.getStatuses()
        val alert = disasterMap.get(NotificationType.HEAVY_RAIN_RISK) ?: return
        val alertLevel = AlertLevel.fromLevel(alert.level)
        if (!alertLevel.isEmergency) return

        heavyRainContentView.visibility = View.VISIBLE
        val levelButton = rootView.findViewById<Button>(ViewIds.family_home_me_heavy_rain_level_value_button)
        levelButton.setTextColor(ContextCompat.getColor(appContext, ThemeResources.mainTextColor))

        // With location disabled, the level is replaced by a not-available text and the click
        // listener is cleared, so taps do nothing.
        if (!item!!.groupModel.isLocationEnabled) {
            levelButton.setText(StringResourceIds.family_home_heavy_rain_level_not_available)
            levelButton.setOnClickListener(null)
            return
        }

        // The level number is formatted with the device locale into the resource format string.
        val levelText = String.format(
            Locale.getDefault(),
            appContext.getString(StringResourceIds.family_home_heavy_rain_level_text_format),
            alert.level
        )
        levelButton.text = levelText

        // Replaces the plain text set just above with the same string, underlined across its whole
        // length. It is then colored by the alert level's own color.
        val styledText = StyledText.create(levelText, listOf(levelText), StyledText.underLineParams(appContext))
        levelButton.text = styledText.buildSpannable()
        levelButton.setTextColor(ContextCompat.getColor(appContext, alertLevel.colorResourceId))
        levelButton.setOnClickListener(::onItemClick)
    }

    /**
     * The default text is shown both when location is null and when it has not been updated.
     */
    private fun bindLocationTime() {
        val locationTimeText = rootView.findViewById<TextView>(ViewIds.family_home_me_location_time_text)
        val location = item!!.memberModel.location
        if (location?.hasUpdated() ?: false) {
            locationTimeText.text = location!!.getUpdatedDateText(appContext)
        } else {
            locationTimeText.setText(StringResourceIds.family_home_me_location_time_default)
        }
    }

    /**
     * Without a location the button shows the not-obtained text. Otherwise the message depends on
     * overall status and the location flag, is underlined in full and becomes clickable.
     */
    private fun bindLocation() {
        val locationButton = rootView.findViewById<Button>(ViewIds.family_home_me_location_value_button)
        val location = item!!.memberModel.location
        if (location == null) {
            locationButton.setText(StringResourceIds.location_not_get)
            return
        }

        val disasterStatus = item!!.memberModel.disasterStatus
        val overallStatus = disasterStatus.getOverallStatus()
        val shortAddressText = location.getLocationMessage(appContext, overallStatus, item!!.groupModel.isLocationEnabled)
        locationButton.text = shortAddressText

        val styledText = StyledText.create(shortAddressText, listOf(shortAddressText), StyledText.underLineParams(appContext))
        locationButton.text = styledText.buildSpannable()

        locationButton.setOnClickListener(::onItemClick)
    }
}
