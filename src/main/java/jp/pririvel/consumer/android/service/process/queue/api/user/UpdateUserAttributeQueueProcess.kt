/*
 * Builds one user's attribute record from stored app data, device state and the queued JSON, saves
 * it locally, and sends it to the user attribute API. process parses the param JSON, requires a
 * user id and token, loads or creates the UserAttribute, and loads the user, groups, members and
 * spots once. It packs these into a params map keyed by "PARAM_..." strings. Each function in
 * updaters then changes that same UserAttribute in list order, reading from params or the context
 * and returning nothing. The record is saved before toAttributeMap flattens it for the API call,
 * and the result goes to reportSuccess or reportApiError.
 */
package jp.pririvel.consumer.android.service.process.queue.api.user

import android.content.Context
import android.text.TextUtils

import androidx.core.app.NotificationManagerCompat

import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.messaging.FirebaseMessaging

import app.api.UserAttributeApi
import app.data.DeviceSettingKey
import app.data.ErrorCodes
import app.data.Keys
import app.data.TypedEnumRegistry
import app.data.UserTokenKey
import app.queue.BaseQueueProcess
import app.model.AppSetting
import app.model.Group
import app.model.Member
import app.model.Spot
import app.model.User2
import app.model.UserAttribute
import app.util.AppLogger
import app.util.BatteryHelper
import app.util.DeviceInfoHelper
import app.util.JsonParser
import app.util.LocationPermissions
import app.util.TimeAgoFormatter

import java.util.concurrent.CountDownLatch

import kotlin.reflect.KFunction

/**
 * ユーザー属性更新APIを実行するクラス
 */
class UpdateUserAttributeQueueProcess(context: Context) : BaseQueueProcess(context) {

    /**
     * The updaters run in this order on one shared UserAttribute. process casts each to
     * (UserAttribute, Map<String, Any?>) -> Unit before calling it, so a new updater must have
     * exactly that signature.
     */
    private val updaters: List<KFunction<Unit>> = listOf(
        ::updateFCMToken,
        ::updateDeviceInfo,
        ::updateGroupInfo,
        ::updateMemberInfo,
        ::updateUserInfo,
        ::updateHasSpot,
        ::updateAuthInfo,
        ::updateApplicationSettingInfo,
        ::updateExperienceInfo,
        ::updateSettingReceivePH)

    /**
     * FCMトークンを取得してユーザ属性に設定する .
     */
    private fun updateFCMToken(userAttribute: UserAttribute, params: Map<String, Any?>) {
        // The latch blocks the calling thread until the token task's listener runs, which makes
        // this updater synchronous. Listeners added without an executor are delivered on the main
        // thread, so the wait can only finish when process runs on another thread.
        val latch = CountDownLatch(1)
        FirebaseMessaging.getInstance().token.addOnCompleteListener(
            OnCompleteListener { task ->
                if (!task.isSuccessful) {
                    // On failure the latch is still released so await returns, and fcmToken keeps
                    // whatever value the record already had.
                    latch.countDown()
                    return@OnCompleteListener
                }
                // Get the FCM token
                val token = task.result!!
                // The listener writes fcmToken on the callback thread. countDown comes after the
                // write, so the thread waiting in await sees the new token.
                userAttribute.fcmToken = token
                latch.countDown()
            })

        try {
            // await has no timeout, so this updater and every updater after it wait as long as the
            // token task takes.
            latch.await()
        } catch (e: InterruptedException) {
            // The interruption is only logged; the remaining updaters still run, possibly without
            // a new token.
            AppLogger.info("ERROR:", e)
        }
    }

    private fun updateDeviceInfo(userAttribute: UserAttribute, params: Map<String, Any?>) {
        // The OS type comes from the package name through Keys.OsType.fromString, not from a
        // platform query.
        userAttribute.os = Keys.OsType.fromString(context.packageName).value
        val deviceInfoMap = DeviceInfoHelper.getDeviceInfo()
        // These casts expect the helper maps to hold String values for these keys; a missing key
        // or a different type throws and ends process before the save.
        userAttribute.osVersion = deviceInfoMap[DeviceInfoHelper.DeviceInfoKey.OS_VERSION] as String
        userAttribute.deviceName = deviceInfoMap[DeviceInfoHelper.DeviceInfoKey.MODEL] as String

        val appInfo = DeviceInfoHelper.getAppInfo(context)
        userAttribute.appVersion = appInfo[DeviceInfoHelper.AppInfoKey.NAME] as String
    }

    private fun updateGroupInfo(userAttribute: UserAttribute, params: Map<String, Any?>) {
        // If either param is missing or has the wrong type, the updater returns and every group
        // field keeps its previous value.
        val me = params["PARAM_ME"] as? User2 ?: return
        val groups = params["PARAM_GROUPS"] as? List<Group> ?: return

        val leaderGroups = ArrayList<Group>()
        val memberGroups = ArrayList<Group>()
        // josinState stays NONE only when groups is empty, because any group lands in one of the
        // two lists.
        var josinState = Keys.LeaderState.NONE
        // trialState starts at IN_TRIAL and is folded through Keys.TrialState.from once per led
        // group, so a user who leads no group is reported as IN_TRIAL.
        var trialState = Keys.TrialState.IN_TRIAL
        var isPractice = false
        var joinedCount = 0
        var regionCount = 0
        var totalPrice = 0
        val userId = me.userId


        // Groups the user does not lead only fill memberGroups. Every total below comes from led
        // groups only: members, regions, trial state and price. userId!! throws here when the user
        // id is null and groups is not empty.
        groups.forEach { g ->
            if (!g.isLeader(userId!!)) {
                memberGroups.add(g)
                return@forEach
            }
            leaderGroups.add(g)

            // isPractice is sticky: once any led group is in lesson mode it stays true for the
            // rest of the loop.
            if (!isPractice) {
                isPractice = g.isLessonMode
            }
            // Member and region counts add up across led groups; for example, led groups with 3
            // and 4 members give 7. A null list counts as 0.
            joinedCount += g.members?.size ?: 0
            regionCount += g.settingRegions?.size ?: 0

            val productId = g.productId
            val isValid = g.isAvailable
            trialState = Keys.TrialState.from(trialState, productId, isValid)
            // Each led group adds its price from priceFor; invalid groups and unknown products add
            // 0.
            totalPrice += priceFor(productId, isValid)
        }
        // Leading one group and belonging to another gives LEADERMEMBER, leading only gives
        // LEADER, and belonging only gives MEMBER. The final branch is reached only with no groups
        // and keeps NONE.
        josinState = if (leaderGroups.size > 0 && memberGroups.size > 0) {
            Keys.LeaderState.LEADERMEMBER
        } else if (leaderGroups.size > 0 && memberGroups.size <= 0) {
            Keys.LeaderState.LEADER
        } else if (leaderGroups.size <= 0 && memberGroups.size > 0) {
            Keys.LeaderState.MEMBER
        } else {
            josinState
        }
        // All seven group fields are overwritten together, so a later run with fewer groups lowers
        // the stored counts.
        userAttribute.joinedGroupState = josinState.value
        userAttribute.groupJoinedCount = joinedCount
        userAttribute.groupLeaderCount = leaderGroups.size
        userAttribute.isPractice = isPractice
        userAttribute.settingRegionCount = regionCount
        userAttribute.purchaseState = trialState.value
        userAttribute.purchasePrice = totalPrice
    }

    private fun updateMemberInfo(userAttribute: UserAttribute, params: Map<String, Any?>) {
        val me = params["PARAM_ME"] as? User2 ?: return
        val members = params["PARAM_MEMBERS"] as? List<Member> ?: return

        // 0 means no value yet, so the first member record replaces it and later ones replace it
        // only when earlier. For example, createdAt values 500 then 300 give 300.
        var minCreateAt = 0L
        var isAvatar = false
        var isTelephone = false
        var isMailAddress = false
        // Starts at NEVER and takes any level with a lower code, so the stored value is the lowest
        // code among the user's member records, or NEVER when there are none.
        var minMelteVioLevel = Keys.AuthKind.NEVER
        val userId = me.userId
        members.forEach { member ->
            if (!member.isMember(userId!!)) return@forEach
            val createAt = member.createdAt
            if (createAt < minCreateAt || minCreateAt <= 0L) {
                minCreateAt = createAt
            }
            // Each flag is true if any of the user's member records has a non-empty value for that
            // field.
            isAvatar = isAvatar || !member.image.isNullOrEmpty()
            isTelephone = isTelephone || !member.phoneNumber.isNullOrEmpty()
            isMailAddress = isMailAddress || !member.email.isNullOrEmpty()

            val melteVioLevel = member.melteVioLevel
            if (melteVioLevel.code < minMelteVioLevel.code) {
                minMelteVioLevel = melteVioLevel
            }
        }
        // createdAt is treated as nanoseconds and converted to seconds; with no matching members,
        // 0 is converted.
        userAttribute.groupJoinAt = TimeAgoFormatter.nanosToSeconds(minCreateAt)
        userAttribute.settingAvatar = isAvatar
        userAttribute.settingTelephone = isTelephone
        userAttribute.settingMailAddress = isMailAddress
        userAttribute.settingMelteVioLevel = minMelteVioLevel.code
    }

    private fun updateUserInfo(userAttribute: UserAttribute, params: Map<String, Any?>) {
        val me = params["PARAM_ME"] as? User2 ?: return
        // The account counts as set up when the user has a non-empty email.
        userAttribute.isAccountSetting = !me.email.isNullOrEmpty()
        userAttribute.userCreatedAt = TimeAgoFormatter.nanosToSeconds(me.createdAt)
        // This updater always reports economy as false.
        userAttribute.settingEconomy = false

        // Without a position the location fields keep their previous values. With a position, any
        // missing code is stored as an empty string.
        val position = me.position ?: return
        userAttribute.lastLocationUpdatedAt = TimeAgoFormatter.nanosToSeconds(position.updatedAt)
        userAttribute.prefCode = position.prefCode ?: ""
        userAttribute.cityCode = position.regionCode ?: ""
        userAttribute.areaCode = position.areaCode ?: ""
    }

    private fun updateHasSpot(userAttribute: UserAttribute, params: Map<String, Any?>) {
        val me = params["PARAM_ME"] as? User2 ?: return
        val spots = params["PARAM_SPOTS"] as? List<Spot> ?: return
        // True when any spot's userId equals the user's; an empty list gives false.
        userAttribute.hasSpot = spots.any { it.userId == me.userId }
    }

    private fun updateAuthInfo(userAttribute: UserAttribute, params: Map<String, Any?>) {
        // Permission states are read fresh on every run, so the record reflects the device at the
        // time of sending.
        val locationAuth = LocationPermissions.getLocationPermission(context)
        val locationAccuracyAuth = LocationPermissions.getLocationAccuracy(context)
        val notificationAuth =
            if (NotificationManagerCompat.from(context).areNotificationsEnabled()) Keys.PushPermission.ALLOWED
            else Keys.PushPermission.DISALLOWED
        // Ignoring battery optimizations maps to INCLUSION; anything else maps to EXCLUSION.
        val batteryOptimize =
            if (BatteryHelper.isIgnoringBatteryOptimizations2(context)) {
                Keys.BatteryOptimizeState.INCLUSION
            } else {
                Keys.BatteryOptimizeState.EXCLUSION
            }
        userAttribute.locationAuth = locationAuth.value
        userAttribute.locationAccuracyAuth = locationAccuracyAuth.value
        userAttribute.notificationAuth = notificationAuth.value
        userAttribute.batteryOptimize = batteryOptimize.value
    }

    private fun updateApplicationSettingInfo(userAttribute: UserAttribute, params: Map<String, Any?>) {
        // Always stores PERMITED's value as an Int; parseInt throws NumberFormatException if that
        // value is not numeric.
        userAttribute.receiveNotification = Integer.parseInt(Keys.PermitState.PERMITED.value)
    }

    /**
     * Reads a flag from the queued JSON under PARAM_JSON and returns current || value, so a flag
     * can turn on but never off. For example, stored true with JSON false stays true. A missing
     * map, a missing key or a non-Boolean value returns current.
     */
    fun getBooleanParam(params: Map<String, Any?>, paramField: Keys.ValueProvider, current: Boolean): Boolean {
        val paramsJson = params["PARAM_JSON"] as? Map<String, Any> ?: return current
        if (!paramsJson.containsKey(paramField.value)) {
            return current
        }
        val value = paramsJson[paramField.value] as? Boolean ?: return current
        return current || value
    }

    /**
     * Keeps the earliest positive timestamp: a positive current smaller than the new value wins,
     * and otherwise the new value is returned. For example, current 100 and new 200 give 100,
     * current 0 and new 200 give 200, and current 300 and new 200 give 200. A missing map, a
     * missing key or a non-Long value returns current.
     */
    fun getLongParam(params: Map<String, Any?>, paramField: Keys.ValueProvider, current: Long): Long {
        val paramsJson = params["PARAM_JSON"] as? Map<String, Any?> ?: return current
        if (!paramsJson.containsKey(paramField.value)) {
            return current
        }
        val newValue = paramsJson[paramField.value] as? Long ?: return current

        if (0 < current && current < newValue) {
            return current
        }
        return newValue
    }

    private fun updateExperienceInfo(userAttribute: UserAttribute, params: Map<String, Any?>) {
        // Each call passes the stored value as current, so these flags accumulate across runs
        // instead of mirroring only the latest JSON.
        userAttribute.isInvite = getBooleanParam(params, DeviceSettingKey.IS_INVITE, userAttribute.isInvite)

        userAttribute.isMailInvite = getBooleanParam(params, DeviceSettingKey.IS_MAIL_INVITE,
            userAttribute.isMailInvite)

        userAttribute.isLineInvite = getBooleanParam(params, DeviceSettingKey.IS_LINE_INVITE,
            userAttribute.isLineInvite)

        userAttribute.isDirectInvite = getBooleanParam(params, DeviceSettingKey.IS_DIRECT_INVITE,
            userAttribute.isDirectInvite)

        userAttribute.isSafety = getBooleanParam(params, DeviceSettingKey.IS_SAFETY,
            userAttribute.isSafety)

        userAttribute.isEmergency = getBooleanParam(params, DeviceSettingKey.IS_EMERGENCY,
            userAttribute.isEmergency)

        userAttribute.isReceiveEarthquake = getBooleanParam(params, DeviceSettingKey.IS_RECEIVE_EARTHQUAKE,
            userAttribute.isReceiveEarthquake)

        userAttribute.introOnboardEndAt = getLongParam(params, DeviceSettingKey.INTRO_ONBOARD_END_AT,
            userAttribute.introOnboardEndAt)
    }

    /**
     * userAttributeの全保存項目をAPIに設定するMapを作成する.
     *
     * @return mapped attributes
     */
    private fun toAttributeMap(userAttribute: UserAttribute): Map<String, Any> {
        // Flattens the record into API keys taken from DeviceSettingKey values. adId,
        // isPracticeSafety and isReceivePractice are not set by any updater here, so they are sent
        // exactly as stored in the record.
        return mapOf(
            DeviceSettingKey.FCM_TOKEN.value to userAttribute.fcmToken,
            DeviceSettingKey.AD_ID.value to userAttribute.adId,
            DeviceSettingKey.OS.value to userAttribute.os,
            DeviceSettingKey.OS_VERSION.value to userAttribute.osVersion,
            DeviceSettingKey.DEVICE_NAME.value to userAttribute.deviceName,
            DeviceSettingKey.APP_VERSION.value to userAttribute.appVersion,
            DeviceSettingKey.JOINED_GROUP_STATE.value to userAttribute.joinedGroupState,
            DeviceSettingKey.GROUP_JOIN_AT.value to userAttribute.groupJoinAt,
            DeviceSettingKey.GROUP_JOINED_COUNT.value to userAttribute.groupJoinedCount,
            DeviceSettingKey.GROUP_LEADER_COUNT.value to userAttribute.groupLeaderCount,
            DeviceSettingKey.IS_PRACTICE.value to userAttribute.isPractice,
            DeviceSettingKey.SETTING_REGION_COUNT.value to userAttribute.settingRegionCount,
            DeviceSettingKey.IS_INVITE.value to userAttribute.isInvite,
            DeviceSettingKey.IS_MAIL_INVITE.value to userAttribute.isMailInvite,
            DeviceSettingKey.IS_LINE_INVITE.value to userAttribute.isLineInvite,
            DeviceSettingKey.IS_DIRECT_INVITE.value to userAttribute.isDirectInvite,
            DeviceSettingKey.SETTING_AVATAR.value to userAttribute.settingAvatar,
            DeviceSettingKey.SETTING_TELEPHONE.value to userAttribute.settingTelephone,
            DeviceSettingKey.SETTING_MAIL_ADDRESS.value to userAttribute.settingMailAddress,
            DeviceSettingKey.SETTING_POSITION_SHARE_LEVEL.value to userAttribute.settingMelteVioLevel,
            DeviceSettingKey.IS_ACCOUNT_SETTING.value to userAttribute.isAccountSetting,
            DeviceSettingKey.USER_CREATED_AT.value to userAttribute.userCreatedAt,
            DeviceSettingKey.INTRO_ONBOARD_END_AT.value to userAttribute.introOnboardEndAt,
            DeviceSettingKey.SETTING_ECONOMY.value to userAttribute.settingEconomy,
            DeviceSettingKey.IS_PRACTICE_SAFETY.value to userAttribute.isPracticeSafety,
            DeviceSettingKey.IS_SAFETY.value to userAttribute.isSafety,
            DeviceSettingKey.IS_EMERGENCY.value to userAttribute.isEmergency,
            DeviceSettingKey.IS_RECEIVE_PRACTICE.value to userAttribute.isReceivePractice,
            DeviceSettingKey.IS_RECEIVE_EARTHQUAKE.value to userAttribute.isReceiveEarthquake,
            DeviceSettingKey.PURCHASE_PRICE.value to userAttribute.purchasePrice,
            DeviceSettingKey.PURCHASE_STATE.value to userAttribute.purchaseState,
            DeviceSettingKey.LOCATION_AUTH.value to userAttribute.locationAuth,
            DeviceSettingKey.LOCATION_ACCURACY_AUTH.value to userAttribute.locationAccuracyAuth,
            DeviceSettingKey.NOTIFICATION_AUTH.value to userAttribute.notificationAuth,
            DeviceSettingKey.IGNORE_BATTERY_OPTIMIZE.value to userAttribute.batteryOptimize,
            DeviceSettingKey.RECEIVE_NOTIFICATION.value to userAttribute.receiveNotification,
            DeviceSettingKey.LAST_LOCATION_UPDATED_AT.value to userAttribute.lastLocationUpdatedAt,
            DeviceSettingKey.PREF_CODE.value to userAttribute.prefCode,
            DeviceSettingKey.CITY_CODE.value to userAttribute.cityCode,
            DeviceSettingKey.AREA_CODE.value to userAttribute.areaCode,
            DeviceSettingKey.HAS_SPOT.value to userAttribute.hasSpot,
            DeviceSettingKey.SETTING_RECEIVE_PUSH_HISTORY.value to userAttribute.settingReceivePushHistory
        )
    }

    /**
     * Reads the stored NOTIFICATION setting's JSON. A missing setting or a parse returning null
     * gives an empty map, and a missing push-history section returns early.
     */
    private fun updateSettingReceivePH(userAttribute: UserAttribute, params: Map<String, Any?>) {
        val appSetting = AppSetting.findByType(context, AppSetting.SettingType.NOTIFICATION)
        val settings = JsonParser.parseMap(appSetting?.value) ?: emptyMap()
        val pushHistory = (settings[AppSetting.PushCategory.PUSH_HISTORY.value] as? Map<*, *>)
            ?: return
        (pushHistory[AppSetting.SettingKey.IS_RECEIVE.value] as? Boolean)?.let {
            // The record's value changes only when IS_RECEIVE holds a Boolean; otherwise the
            // previous value stays.
            userAttribute.settingReceivePushHistory = it
        }
    }

    /**
     * This action type is passed to every success and error report from process.
     */
    override fun getActionType(): Keys.ActionType = TypedEnumRegistry.SingleUpdateAction.UPDATE

    /**
     * param must be a JSON object string; if it does not parse, OTHER_ERROR is reported and
     * nothing is loaded or saved.
     */
    override fun process(param: String) {
        val jsonMap = JsonParser.parseJsonObject(param)
        if (jsonMap == null) {
            reportError(getActionType(), ErrorCodes.ApiErrorCode.OTHER_ERROR)
            return
        }
        val userId = jsonMap[UserTokenKey.USER_ID.value] as? String
        val token = jsonMap[UserTokenKey.TOKEN.value] as? String
        // A missing or empty user id or token is also reported as OTHER_ERROR, before any record
        // is loaded.
        if (userId.isNullOrEmpty() || token.isNullOrEmpty()) {
            reportError(getActionType(), ErrorCodes.ApiErrorCode.OTHER_ERROR)
            return
        }
        // ユーザーごとにデータを持つようにする
        val userAttribute = UserAttribute.loadByUserId(context, userId) ?:
            UserAttribute(userId, LinkedHashMap(), System.currentTimeMillis(), System.currentTimeMillis())
        // 必要になるデータをローカルから取得する
        val user = User2.load(context) ?: return
        // Groups, members and spots are loaded once here and shared through params by every
        // updater that needs them.
        val groups = Group.findAll(context)
        val members = Member.findAll(context)
        val spots = Spot.loadAll(context)
        // These keys must match the literals the updaters read. A mismatched key makes that
        // updater return early without an error, leaving its fields unchanged.
        val params = mapOf(
            "PARAM_ME" to user,
            "PARAM_GROUPS" to groups,
            "PARAM_MEMBERS" to members,
            "PARAM_SPOTS" to spots,
            "PARAM_JSON" to jsonMap
        )

        // データを分解して格納
        updaters.forEach { updateFunc ->
            (updateFunc as (UserAttribute, Map<String, Any?>) -> Unit)(userAttribute, params)
        }

        // データを保存
        userAttribute.save(context)
        // データを取り出してAPIに送信
        val atr = toAttributeMap(userAttribute)
        // The record has already been saved, so a failed call still leaves the updated values
        // stored locally; the response decides only which report is made.
        val resp = UserAttributeApi.updateUserAttribute(userId, token, atr)
        if (resp.isOk) {
            reportSuccess(getActionType())
        } else {
            // The whole response goes to reportApiError so the error detail comes from the API
            // result.
            reportApiError(getActionType(), resp)
        }
    }

    /** 商品と価格のマッピングハッシュマップ .
     */
    private val productPrices = LinkedHashMap<String, Int>().apply {
        // 規定メンバー
        put("jp.pririvel.consumer.item.0001", Keys.ProductTier.GROUP_IN_MEMBER_4.price)
        // Each product ID maps to a tier price. IDs not in this map, as well as empty or null IDs,
        // are priced at 0 by priceFor.
        put("jp.pririvel.consumer.item.0002", Keys.ProductTier.GROUP_IN_MEMBER_4.price)
        put("jp.pririvel.consumer.item.0003", Keys.ProductTier.GROUP_IN_MEMBER_6.price)
        put("jp.pririvel.consumer.item.0004", Keys.ProductTier.GROUP_IN_MEMBER_8.price)
        put("jp.pririvel.consumer.group1.0002", Keys.ProductTier.GROUP_IN_MEMBER_2.price)
        put("jp.pririvel.consumer.group1.0004", Keys.ProductTier.GROUP_IN_MEMBER_4.price)
        put("jp.pririvel.consumer.group1.0006", Keys.ProductTier.GROUP_IN_MEMBER_6.price)
        put("jp.pririvel.consumer.group1.0008", Keys.ProductTier.GROUP_IN_MEMBER_8.price)
        put("jp.pririvel.consumer.group2.0002", Keys.ProductTier.GROUP_IN_MEMBER_2.price)
        put("jp.pririvel.consumer.group2.0004", Keys.ProductTier.GROUP_IN_MEMBER_4.price)
        put("jp.pririvel.consumer.group2.0006", Keys.ProductTier.GROUP_IN_MEMBER_6.price)
        put("jp.pririvel.consumer.group2.0008", Keys.ProductTier.GROUP_IN_MEMBER_8.price)
        // 規定外メンバー
        put("jp.pririvel.consumer.group1.weirdo.0002", Keys.ProductTier.GROUP_WEIRDO_IN_MEMBER_2.price)
        // The weirdo product IDs use the GROUP_WEIRDO tiers, which are kept separate from the
        // standard member tiers.
        put("jp.pririvel.consumer.group1.weirdo.0004", Keys.ProductTier.GROUP_WEIRDO_IN_MEMBER_4.price)
        put("jp.pririvel.consumer.group1.weirdo.0006", Keys.ProductTier.GROUP_WEIRDO_IN_MEMBER_6.price)
        put("jp.pririvel.consumer.group1.weirdo.0008", Keys.ProductTier.GROUP_WEIRDO_IN_MEMBER_8.price)
        put("jp.pririvel.consumer.group2.weirdo.0002", Keys.ProductTier.GROUP_WEIRDO_IN_MEMBER_2.price)
        put("jp.pririvel.consumer.group2.weirdo.0004", Keys.ProductTier.GROUP_WEIRDO_IN_MEMBER_4.price)
        put("jp.pririvel.consumer.group2.weirdo.0006", Keys.ProductTier.GROUP_WEIRDO_IN_MEMBER_6.price)
        put("jp.pririvel.consumer.group2.weirdo.0008", Keys.ProductTier.GROUP_WEIRDO_IN_MEMBER_8.price)
    }

    /**
     * Returns 0 for an empty or null product ID, an unavailable group, or an unknown ID. For
     * example, a valid group with "jp.pririvel.consumer.group1.0006" adds GROUP_IN_MEMBER_6.price.
     * productPrices is declared after updaters but is read only when priceFor runs, after
     * construction has finished.
     */
    private fun priceFor(productId: String?, valid: Boolean): Int {
        if(TextUtils.isEmpty(productId)) {
            return 0
        }
        if (!valid) {
            return 0
        }
        return productPrices[productId!!] ?: 0
    }

    companion object
}
