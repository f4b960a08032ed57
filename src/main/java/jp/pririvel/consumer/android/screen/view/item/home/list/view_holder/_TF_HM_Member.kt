/*
 * Fills one home-list row for a family member from a DisasterAlertItem: the avatar, name, detail
 * button, location time, address link, earthquake safety panel and heavy-rain level link. bind
 * stores the item and its tappedFunc in fields, and every bind step and click handler then reads
 * them through member!!, so none of them may run before bind has accepted an item. Taps on the
 * avatar, detail, location and heavy-rain buttons all go to onButtonClick. It checks the ids and
 * the listener, then looks up the tapped view id in buttonParams to build an action name and a
 * parameter map, which it passes to the listener.
 */
package jp.pririvel.consumer.android.screen.view.item.home.list.view_holder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import app.analytics3.AnalyticsEvent
import app.data.Alert
import app.data.Keys
import app.data.NotificationType
import app.data.ThemeResources
import app.disaster2.DisasterAlertItem
import app.helper.MapMarkerHelper
import app.resource.DimenRes
import app.resource.Drawable2
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder
import analytics.StyledText
import androidx.core.content.ContextCompat
import com.makeramen.roundedimageview.RoundedImageView
import java.util.Locale

class _TF_HM_Member (private val view: View, private val context: Context) : PropertyViewHolder(view, context) {

    private val itemView: View = view
    private val context22: Context = context
    private var member: DisasterAlertItem? = null
    /**
     * Replaced from item.tappedFunc on every accepted bind and called with an action such as
     * "MEMBER_AVATAR" plus its params; while it is null, onButtonClick drops every tap.
     */
    private var listener: ((action: String, params: Map<String, Any>) -> Unit)? = null

    // ボタンIDごとのトラッキングパラメータ生成
    private val buttonParams: Map<Int, ()-> Pair<String, Map<String, Any>>> = mapOf(
        ViewIds.family_home_member_detail_button to ::createMemberProfileParam,
        ViewIds.family_home_member_avatar_button to ::createMemberAvatarParam,
        ViewIds.family_home_member_location_value_button to ::createLocationParam,
        ViewIds.family_home_member_heavy_rain_level_value_button to ::createHRLevelParam
    )

    /**
     * Rows are bound in a fixed order after member and listener are set, because each helper reads
     * member!!; an item that is not a DisasterAlertItem returns at once and leaves the views and
     * fields from the previous bind untouched.
     */
    override fun bind(property: PropertyItem) {
        val item = property as? DisasterAlertItem ?: return

        member = item
        listener = item.tappedFunc

        bindAvatar()
        bindName()
        bindDetailButton()
        bindLocationTime()
        bindLocation()
        bindSafeContent()
        bindHeavyRain()
    }

    private fun bindAvatar() {

        val avatarImg: RoundedImageView = view.findViewById(ViewIds.family_home_member_avatar)

        // 画像読み込み
        val avatarUrl = member!!.memberModel.avatarUrl
        val defaultAvatarRs = Keys.defaultAvatarRes()
        val avatarWidth = context.resources.getDimensionPixelSize(DimenRes.list_member_avatar_image_width)
        val avatarHeight = context.resources.getDimensionPixelSize(DimenRes.list_member_avatar_image_height)
        MapMarkerHelper.loadImage(context22, avatarImg, avatarUrl, defaultAvatarRs, avatarWidth, avatarHeight)

        // 枠線色設定
        val safetyColorResId = ThemeResources.safetyColor
        val emergencyColorResId = ThemeResources.emergencyColor
        var borderColorResId = safetyColorResId
        // Any unsafe entry in the status map switches the border from the safety color to the
        // emergency color; otherwise the safety color is kept.
        val hasUnsafeStatus = member!!.memberModel.statusMap.hasUnsafe()
        if (hasUnsafeStatus) borderColorResId = emergencyColorResId

        val borderColor: Int = ContextCompat.getColor(context, borderColorResId)
        avatarImg.setBorderColor(borderColor)

        // タップイベントを登録
        val b: Button = view.findViewById(ViewIds.family_home_member_avatar_button)
        // The avatar button id maps to createMemberAvatarParam in buttonParams, so a tap reports
        // "MEMBER_AVATAR".
        b.setOnClickListener { onButtonClick(it) }
    }

    private fun bindName() {
        val nameTv: TextView = view.findViewById(ViewIds.family_home_member_name_text)
        nameTv.text = member!!.memberModel.memberName
    }

    private fun bindDetailButton() {

        val b: Button = view.findViewById(ViewIds.family_home_member_detail_button)
        b.setOnClickListener { onButtonClick(it) }

        // ボタン背景
        val safetyTextColorResId = ThemeResources.safetyColor
        val safetyBackgroundResId = Drawable2.def_btn_detail

        val emergencyTextColorResId = ThemeResources.emergencyColor
        val emergencyBackgroundResId = Drawable2.def_btn_emergency_detail

        // デフォルトは無事リソース
        var textColorResId = safetyTextColorResId
        var backgroundResId = safetyBackgroundResId

        // Uses the same hasUnsafe test as the avatar border, so the border and the detail button
        // always switch to emergency styling together.
        val hasUnsafeStatus = member!!.memberModel.statusMap.hasUnsafe()

        // エマージェンシー状態リソース
        if (hasUnsafeStatus) {
            textColorResId = emergencyTextColorResId
            backgroundResId = emergencyBackgroundResId
        }

        b.setTextColor(ContextCompat.getColor(context, textColorResId))
        b.background = ContextCompat.getDrawable(context, backgroundResId)
    }

    private fun bindLocationTime() {
        val location = member!!.memberModel.userLocation

        val locationTimeTv: TextView = view.findViewById(ViewIds.family_home_member_location_time_text)

        // The short-circuit keeps hasUpdated from being called on a null location; both cases show
        // the default time text.
        if (location == null || !location.hasUpdated()) {
            locationTimeTv.setText(StringResourceIds.family_home_member_location_time_default)
            return
        }

        val updatedText = location.getUpdatedDateText(context22)
        locationTimeTv.text = updatedText
    }

    fun bindLocation() {
        val b: Button = view.findViewById(ViewIds.family_home_member_location_value_button)

        // null チェック
        val locationModel = member!!.memberModel.userLocation
        // No location shows location_not_get and skips setting a listener; onButtonClick
        // separately drops location-button taps while userLocation is null, because
        // createLocationParam dereferences it with !!.
        if (locationModel == null) {
            b.setText(StringResourceIds.location_not_get)
            return
        }

        // The address text depends on the overall status and on whether the group shares location.
        val stringRes = locationModel.getAddressText(context22, member!!.memberModel.statusMap.getOverallStatus(), member!!.groupModel.isLocationShared)
        // Passes the whole address as the only target text, so the full label is styled with the
        // underline parameters.
        val spannableString = StyledText(stringRes, listOf(stringRes), StyledText.underLineParams(context22)).buildSpannable()
        b.text = spannableString

        b.setOnClickListener { onButtonClick(it) }
    }

    fun bindSafeContent() {
        val alert = member!!.showAlert
        val waring = member!!.showWarning

        val safeContent: ViewGroup = view.findViewById(ViewIds.family_home_member_safe_content)
        val safeTimeTv: TextView = view.findViewById(ViewIds.family_home_member_safe_time_text)
        val safeValueTv: TextView = view.findViewById(ViewIds.family_home_member_safe_value_text)

        // アラートを表示しない場合は、コンテンツ部分を表示しない
        if (!alert) {
            safeContent.visibility = View.GONE
            return
        }

        // Shown again explicitly because a recycled row may have been set to GONE by an earlier
        // bind.
        safeContent.visibility = View.VISIBLE

        // デフォルト
        safeTimeTv.setText(StringResourceIds.family_home_member_safe_time_default)

        // Without a warning, the panel shows the default value label in the safety color and keeps
        // the default time text.
        if (!waring) {
            safeValueTv.setText(StringResourceIds.family_home_member_safe_value_default)
            val textColor = ThemeResources.safetyColor
            safeValueTv.setTextColor(ContextCompat.getColor(context22, textColor))
            return
        }

        val status = member!!.memberModel.statusMap.getStatusLevel(NotificationType.EARTHQUAKE)
        val statusLabelResId = status.description
        var statusTexColor = ThemeResources.emergencyColor

        val statusTimeStr = member!!.memberModel.formatStatus(context, NotificationType.EARTHQUAKE)

        // Only a SAFE earthquake status shows the formatted status time and switches to the safety
        // color; any other level keeps the default time text and the emergency color, with
        // status.description as its label.
        if (status == Keys.SafetyStatus.SAFE) {
            safeTimeTv.text = statusTimeStr
            statusTexColor = ThemeResources.safetyColor
        }

        safeValueTv.setText(statusLabelResId)
        safeValueTv.setTextColor(ContextCompat.getColor(context22, statusTexColor))
    }

    private fun bindHeavyRain() {

        val heavyRainContainer: RelativeLayout = view.findViewById(ViewIds.family_home_member_heavy_rain_content)
        // Hidden first so that both early returns below leave the block hidden, even on a recycled
        // row that showed it before.
        heavyRainContainer.visibility = View.GONE

        val allStatusMap = member!!.memberModel.statusMap.statuses

        val heavyRainStatusMap = allStatusMap[NotificationType.HEAVY_RAIN_RISK] ?: return // 大雨警報ステータス
        // The numeric level from the heavy-rain status is mapped to an AlertLevel; only levels
        // whose isEmergency is true show the block.
        val level = Alert.AlertLevel.fromLevel(heavyRainStatusMap.getLevel())

        // 危険レベルでないなら大雨レベルの表示をしない
        if (!level.isEmergency) return

        heavyRainContainer.visibility = View.VISIBLE

        val levelValueBtn: Button = view.findViewById(ViewIds.family_home_member_heavy_rain_level_value_button)

        // Main text color is the default, and it stays only on the not-shared path; the shared
        // path overrides it with the level color.
        levelValueBtn.setTextColor(ContextCompat.getColor(context22, ThemeResources.mainTextColor))

        // 位置情報共有されていない場合は、テキストだけ変える
        if (!member!!.groupModel.isLocationShared) {
            levelValueBtn.setText(StringResourceIds.family_home_heavy_rain_level_not_available)
            // Clearing the listener makes the not-available label inert, even if a previous bind
            // had set one.
            levelValueBtn.setOnClickListener(null)
            return
        }

        // 位置情報共有されている場合は、リンク表示する
        val formatStr = context22.getString(StringResourceIds.family_home_heavy_rain_level_text_format)
        // The numeric level is inserted into the format string from resources, using the default
        // locale.
        val linkStr = String.format(Locale.getDefault(), formatStr, heavyRainStatusMap.getLevel())
        levelValueBtn.text = linkStr

        val styledText = StyledText(linkStr, listOf(linkStr), StyledText.underLineParams(context22)).buildSpannable()
        // Replaces the plain string set just above with an underlined spannable of the same text.
        levelValueBtn.text = styledText

        levelValueBtn.setTextColor(ContextCompat.getColor(context22, level.colorResourceId))
        levelValueBtn.setOnClickListener { onButtonClick(it) }
    }

    /**
     * Guards run in this order because createMemberParams uses !! on groupId and memberId, and
     * createLocationParam uses !! on userLocation; a view id missing from buttonParams also
     * returns without calling the listener.
     */
    private fun onButtonClick(v: View) {
        if (member!!.groupModel.groupId == null) return
        if (member!!.memberModel.memberId == null) return
        if (v.id == ViewIds.family_home_member_location_value_button && member!!.memberModel.userLocation == null) return

        if (listener == null) return

        val vid = v.id
        val label = buttonParams[vid] ?: return

        // Calls the builder mapped to the tapped id and splits its Pair into the action name and
        // the params.
        val (ref, params) = label()
        listener!!.invoke(ref, params)
    }


    /**
     * Both ids are non-null here only because onButtonClick returns early when either is null.
     */
    private fun createMemberParams(): Map<String, Any> {
        val groupId = member!!.groupModel.groupId!!
        val memberId = member!!.memberModel.memberId!!

        val params: Map<String, Any> = mapOf(
            "MEMBER_PROFILE_GROUP_ID" to groupId,
            "MEMBER_PROFILE_MEMBER_ID" to memberId
        )

        return params
    }

    // プロフィール画像
    fun createMemberAvatarParam(): Pair<String, Map<String, Any>> {
        val params = createMemberParams()
        return "MEMBER_AVATAR" to params
    }

    // プロフィールボタン
    fun createMemberProfileParam(): Pair<String, Map<String, Any>> {
        val params = createMemberParams()
        return "MEMBER_PROFILE" to params
    }

    // 位置情報リンク
    private fun createLocationParam(): Pair<String, Map<String, Any>> {
        // The tap action type and the map URI are both chosen from the overall status and the
        // sharing flag.
        val isLocationShared = member!!.groupModel.isLocationShared
        val status = member!!.memberModel.statusMap.getOverallStatus()

        val location = member!!.memberModel.userLocation!!

        val type = location.getTapAction(status, isLocationShared)
        val value = location.getMapUri(context22, status, isLocationShared)

        val params = mutableMapOf<String, Any>(
            "TRACKER" to AnalyticsEvent.HOME_SHOW_MEMBER_LOCATION,
            "TRACKER_GROUP_ID" to (member!!.groupModel.groupId ?: ""),
            "TAPPED_LOCATION_ACTION_TYPE" to type
        )

        // The URL key is present only when getMapUri returns a value, so the listener must treat
        // it as optional.
        if (value != null)
            params["TAPPED_LOCATION_ACTION_URL"] = value

        return "LOCATION" to params
    }

    // 大雨レベル
    private fun createHRLevelParam(): Pair<String, Map<String, Any>> {
        // The heavy-rain tap sends its action name with an empty parameter map.
        val params = emptyMap<String, Any>()
        return "HEAVY_RAIN_LEVEL" to params
    }
}
