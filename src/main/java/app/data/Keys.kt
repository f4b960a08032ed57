package app.data

import android.os.Build
import android.os.BatteryManager
import android.text.TextUtils
import jp.pririvel.consumer.android.service.DrawableIds
import jp.pririvel.consumer.android.service.StringResourceIds
import java.nio.charset.Charset
import java.util.Locale

/**
 * Shared keys and kinds: the action types that tag every queue request and its result, the JSON
 * keys of those results, and the small enums the models, queue processes and screens share.
 * Enums whose value is a JSON key or a stored string derive it from the entry name, lowercased.
 */
object Keys {

    /** Tags a queue request and its result; typeName is "<enum simple name>.<entry name>". */
    interface ActionType {
        val typeName: String
    }

    /** A JSON key or a request parameter key. */
    interface ValueProvider {
        val value: String

        companion object {
            val DEFAULT: ValueProvider = CallbackType.DEFAULT
            val SLOWLY: ValueProvider = CallbackType.SLOWLY
        }
    }

    /** How a multi-data load reports back: all at once (DEFAULT) or as a slow follow-up. */
    enum class CallbackType : ValueProvider {
        DEFAULT, SLOWLY;

        override val value: String
            get() = name.lowercase(Locale.ROOT)
    }

    /** Keys of the JSON a queue process publishes with its result. */
    enum class DataKey : ValueProvider {
        DATA, DATA_TYPE, PROCESS_TYPE, PROCESS_STATUS, ERROR_CODE, MESSAGE, MESSAGES, GROUP_ID,
        IMAGE_URL, TOKEN_EXISTS, SHOW_ALERT, NONCE, REQUEST_TAG;

        override val value: String
            get() = name.lowercase(Locale.ROOT)
    }

    /** What a result does to the data it carries; a token check answers EXISTS, NOT_EXISTS or INVALID_TOKEN. */
    enum class Operation : ValueProvider {
        LOAD, CREATE, UPDATE, DELETE, CLEAR, OK, EXISTS, NOT_EXISTS, INVALID_TOKEN;

        override val value: String
            get() = name.lowercase(Locale.ROOT)
    }

    enum class SafetyStatus(val code: Int) {
        SAFE(0), DANGER(1), UNKNOWN(2), UNKNOWN_IN_PRACTICE(3);

        /** The label of the status. */
        val description: Int
            get() = when (this) {
                SAFE -> StringResourceIds.safe_description_safe
                DANGER -> StringResourceIds.safe_description_danger
                UNKNOWN -> StringResourceIds.safe_description_unknown
                UNKNOWN_IN_PRACTICE -> StringResourceIds.safe_description_practice
            }

        companion object {
            /** An unknown code reads as UNKNOWN. */
            fun fromCode(code: Int?): SafetyStatus = values().firstOrNull { it.code == code } ?: UNKNOWN
        }
    }

    /**
     * Position share level, from the most shared (DETAIL) to none at all (NEVER); NOTHING shares
     * the position only while the member is not safe. zoom is the map zoom for the level.
     */
    enum class AuthKind(val code: Int, val nameId: Int, val zoom: Int) {
        DETAIL(0, StringResourceIds.label_auth_type_detail, 16),
        CITY(1, StringResourceIds.label_auth_type_city, 12),
        PREF(2, StringResourceIds.label_auth_type_pref, 9),
        NOTHING(3, StringResourceIds.label_auth_type_nothing, 16),
        NEVER(4, StringResourceIds.label_auth_type_never, 16);

        companion object {
            /** An unknown or missing code reads as NOTHING. */
            fun fromCode(code: Int?): AuthKind = values().firstOrNull { it.code == code } ?: NOTHING

            fun fromValue(code: Int?): AuthKind = fromCode(code)

            fun fromLevel(code: Int?): AuthKind = fromCode(code)

            fun fromId(id: Int?): AuthKind = fromCode(id)

            fun find(id: Int?): AuthKind = fromCode(id)
        }
    }

    /** Whether a position may be shown for a share level and safety status. */
    object AuthChecker {
        /** A level other than NEVER shares the position with the group. */
        fun isAllowed(level: Int?): Boolean = AuthKind.fromCode(level) != AuthKind.NEVER

        /**
         * NEVER is never shown; NOTHING only while the status is not SAFE; the other levels always.
         */
        fun isAllowed(authKind: AuthKind, status: SafetyStatus): Boolean =
            authKind != AuthKind.NEVER && (status != SafetyStatus.SAFE || authKind != AuthKind.NOTHING)

        fun isPublished(authKind: AuthKind, status: SafetyStatus): Boolean = isAllowed(authKind, status)

        /** NOTHING shares the position only while the member is not safe. */
        fun isEmergencyOnly(authKind: AuthKind): Boolean = authKind == AuthKind.NOTHING
    }

    /** Emergency mode of the app or of a notification type; code is the stored string. */
    enum class EmergencyMode(val code: String) {
        NORMAL("normal"), EMERGENCY("emergency"), EMERGENCY_ONLY_PRACTICE("emergency_only_practice");

        companion object {
            /** An unknown or missing code reads as NORMAL. */
            fun fromCode(code: String?): EmergencyMode = values().firstOrNull { it.code == code } ?: NORMAL

            fun fromValue(code: String?): EmergencyMode = fromCode(code)

            fun findByCode(code: String?): EmergencyMode = fromCode(code)

            fun of(code: String?): EmergencyMode = fromCode(code)
        }
    }

    /** Kind of group, and so of the app's service channel; stored and sent by name. */
    enum class GroupType {
        FAMILY, GV;

        companion object {
            /** Matches the name in any case; anything else reads as FAMILY. */
            fun fromValue(value: String?): GroupType =
                values().firstOrNull { it.name.equals(value, ignoreCase = true) } ?: FAMILY
        }
    }

    /** Where the app runs when a sync starts; stored by name. */
    enum class SyncSource {
        FOREGROUND, BACKGROUND;

        companion object {
            /** Anything but a stored name reads as BACKGROUND. */
            fun fromValue(value: String?): SyncSource = values().firstOrNull { it.name == value } ?: BACKGROUND

            fun fromString(value: String?): SyncSource = fromValue(value)
        }
    }

    /** Kind of full sync; sent by name. */
    enum class FullType {
        Normal, Emergency;

        companion object {
            /** Anything but Emergency reads as Normal. */
            fun fromValue(value: String?): FullType = values().firstOrNull { it.name == value } ?: Normal
        }
    }

    /** Monthly price of each purchasable group tier. */
    enum class ProductTier(val price: Int) {
        GROUP_IN_MEMBER_2(300),
        GROUP_IN_MEMBER_4(400),
        GROUP_IN_MEMBER_6(600),
        GROUP_IN_MEMBER_8(800),
        GROUP_WEIRDO_IN_MEMBER_2(500),
        GROUP_WEIRDO_IN_MEMBER_4(600),
        GROUP_WEIRDO_IN_MEMBER_6(800),
        GROUP_WEIRDO_IN_MEMBER_8(1000),
    }

    enum class LocationPermissionState(val value: Int) {
        ALLOW(1), ONLY_WHEN_USE(2), DENY(0)
    }

    enum class LocationAccuracy(val value: Int) {
        FULL(1), REDUCED(0)
    }

    enum class LocationMode {
        OFF, SENSORS_ONLY, BATTERY_SAVING, HIGH_ACCURACY
    }

    /** Which location permission request applies to the OS version and earlier answers. */
    enum class RequestLocationPermissionState {
        UNDER_Q, FIRST_Q, AFTER_SECOND_Q, EQUAL_OVER_R, UNKNOWN
    }

    /** PendingIntent request codes of the location updates. */
    enum class LocationRequestCode(val value: Int) {
        UPDATE_LOCATION_FOR_DISTANCE(1001), UPDATE_LOCATION_FOR_SCHEDULED(1002)
    }

    /**
     * Intent extra names: the key under which a push's data carries the value (a tapped push's
     * intent holds its data entries as extras, FCMMessagingService.createIntentWithExtras), or, for
     * a data-array item, the item's key. The marketing push's id is taken as the push id the push
     * history records ("push_id"); no producer of the contract-check extra is in the tree, so it
     * keeps its own name.
     */
    enum class IntentKeys(val intentExtraName: String) {
        INTENT_RECEIVE_PUSH_TYPE(PushNotificationKey.TYPE.value),
        INTENT_RECEIVE_PUSH_MESSAGE(PushNotificationKey.MESSAGE.value),
        INTENT_RECEIVE_PUSH_SENDER_NAME(PushNotificationKey.SENDER_NAME.value),
        INTENT_RECEIVE_PUSH_DATA_ARRAY(SyncParam.DATA_ARRAY.value),
        INTENT_RECEIVE_PUSH_ENTITY_TYPE(SyncParam.ENTITY_TYPE.value),
        INTENT_RECEIVE_PUSH_GID(PushNotificationKey.GID.value),
        INTENT_RECEIVE_REGION_CODE(PushNotificationKey.REGION_CODE.value),
        INTENT_PUSH_HISTORY_ID(PushField.PUSH_ID.value),
        INTENT_CONTRACT_CHECK("INTENT_CONTRACT_CHECK");
    }

    /** Keys of the location text map built for a share level. */
    enum class LocationKey : ValueProvider {
        ADDRESS, GEO, LATLON;

        override val value: String
            get() = name.lowercase(Locale.ROOT)
    }

    /** Battery charge state as reported to the server. */
    enum class ChargeStatus(val value: Int) {
        OFF(0), ON(1);

        companion object {
            /** Takes BatteryManager.EXTRA_STATUS; charging or full is ON. */
            fun fromCode(status: Int): ChargeStatus =
                if (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL) ON else OFF
        }
    }

    enum class LeaderState(val value: Int) {
        NONE(0), LEADER(1), MEMBER(2), LEADERMEMBER(3)
    }

    enum class TrialState(val value: Int) {
        IN_TRIAL(0), PURCHASED(1), EXPIRED(2);

        companion object {
            /**
             * Folds one leader group into the state so far: a valid group with a product makes it
             * PURCHASED for good; an invalid one makes a state that is not PURCHASED EXPIRED.
             */
            fun from(current: TrialState, productId: String?, isValid: Boolean): TrialState = when {
                current == PURCHASED -> PURCHASED
                isValid && !TextUtils.isEmpty(productId) -> PURCHASED
                !isValid -> EXPIRED
                else -> current
            }
        }
    }

    enum class PushPermission(val value: Int) {
        DISALLOWED(0), ALLOWED(1)
    }

    enum class BatteryOptimizeState(val value: Int) {
        EXCLUSION(0), INCLUSION(1)
    }

    enum class OsType(val value: Int) {
        ANDROID(2);

        companion object {
            fun fromPackageName(packageName: String?): OsType = ANDROID

            fun fromString(value: String?): OsType = fromPackageName(value)
        }
    }

    /** Stored notification-permission answer; "1" permits. */
    enum class PermitState(val value: String) {
        NOT_PERMITED("0"), PERMITED("1")
    }

    /** Push categories the user can allow. */
    enum class NotificationType {
        EARTHQUAKE, PRACTICE, REGION_STATE, INFORMATION, REQUEST_LOCATION
    }

    /** Whether a notification-permission alert has been shown; stored by value. */
    enum class DisplayState : ValueProvider {
        NOT_DISPLAY, HAVE_DISPLAY;

        override val value: String
            get() = name.lowercase(Locale.ROOT)
    }

    /** Stored result of the push-permission request. */
    enum class PushResult : ValueProvider {
        NONE, VIEWED;

        override val value: String
            get() = name.lowercase(Locale.ROOT)

        companion object {
            fun fromValue(value: String?): PushResult = values().firstOrNull { it.value == value } ?: NONE
        }
    }

    /** Stored answer to a prompt that can be turned off. */
    enum class ShowOption : ValueProvider {
        SHOW, NEVER;

        override val value: String
            get() = name.lowercase(Locale.ROOT)

        companion object {
            fun from(value: String?): ShowOption = values().firstOrNull { it.value == value } ?: SHOW
        }
    }

    enum class CheckState : ValueProvider {
        UNCHECK, CHECKED;

        override val value: String
            get() = name.lowercase(Locale.ROOT)
    }

    enum class TutorialState : ValueProvider {
        NOT_ENDED, ENDED;

        override val value: String
            get() = name.lowercase(Locale.ROOT)
    }

    enum class StartScreen : ValueProvider {
        HOME, WEATHER;

        override val value: String
            get() = name.lowercase(Locale.ROOT)
    }

    enum class ShareLevel(val value: Int) {
        PUBLIC(0)
    }

    /** Subscription state of a group's receipt. */
    enum class ReceiptState : ValueProvider {
        NORMAL, ON_HOLD, PAUSE;

        override val value: String
            get() = name.lowercase(Locale.ROOT)

        companion object {
            /** A missing or unknown value reads as NORMAL. */
            fun fromValue(value: String?): ReceiptState =
                values().firstOrNull { it.value == value || it.name == value } ?: NORMAL
        }
    }

    /** What the contract-check worker does. */
    enum class WorkerPattern {
        ALL, CHECK_ONLY
    }

    /** Map areas of the home screen map images; 0 is the whole country. */
    enum class MapArea(val areaCode: Int) {
        JAPAN(0),
        AREA_1(1), AREA_2(2), AREA_3(3), AREA_4(4), AREA_5(5), AREA_6(6), AREA_7(7), AREA_8(8),
        AREA_9(9), AREA_10(10), AREA_11(11), AREA_12(12), AREA_13(13), AREA_14(14), AREA_15(15),
        AREA_16(16), AREA_17(17), AREA_18(18), AREA_19(19), AREA_20(20), AREA_21(21), AREA_22(22),
        AREA_23(23), AREA_24(24), AREA_25(25);

        /** Green in normal times; in an emergency red, or yellow for a low-resolution event. */
        fun getImageId(isEmergency: Boolean, isHighResolution: Boolean = true): Int {
            val kind = if (!isEmergency) "green" else if (isHighResolution) "red" else "yellow"
            val name = if (this == JAPAN) {
                if (kind == "green") "img_map_japan" else "img_map_japan_$kind"
            } else {
                "img_map_${kind}_$areaCode"
            }
            return DrawableIds::class.java.getField(name).getInt(null)
        }

        companion object {
            /** An unknown area reads as JAPAN. */
            fun of(areaCode: Int?): MapArea = values().firstOrNull { it.areaCode == areaCode } ?: JAPAN

            /** Takes a prefecture code ("01".."47") and finds its area through the region codes. */
            fun fromCode(areaCode: String?): MapArea {
                if (TextUtils.isEmpty(areaCode)) return JAPAN
                val prefCode = areaCode!!.padStart(2, '0')
                return of(RegionCode.values().firstOrNull { it.code.startsWith(prefCode) }?.disasterMapID)
            }
        }
    }

    /** Links of the about screen. */
    enum class AboutItem(val nameId: Int, val descriptionId: Int, val url: String)

    val CHARSET_UTF8: Charset = Charsets.UTF_8

    fun defaultCharset(): Charset = Charsets.UTF_8

    fun sdkVersion(): Int = Build.VERSION.SDK_INT

    fun getOsVersion(): Int = Build.VERSION.SDK_INT

    /** The key SystemCapabilityBridge picks its notification builder by. */
    fun buildNotificationKey(): Int = Build.VERSION.SDK_INT

    object VersionInfo {
        fun sdkVersion(): Int = Build.VERSION.SDK_INT
    }

    // Default avatars shown while an image loads or when there is none.
    val memberAvatarPlaceholder: Int = DrawableIds.img_default_member_avatar
    val memberAvatarFallback: Int = DrawableIds.img_default_member_avatar
    val avatarPlaceholder: Int = DrawableIds.img_default_member_avatar
    val defaultAvatarRes: Int = DrawableIds.img_default_member_avatar
    val placeholderImage: Int = DrawableIds.img_default_member_avatar
    val tintColor: Int = DrawableIds.img_default_member_avatar
    val groupAvatarPlaceholder: Int = DrawableIds.img_default_group_avatar
    val groupAvatarFallback: Int = DrawableIds.img_default_group_avatar
    val defaultAvatarResId: Int = DrawableIds.img_default_group_avatar

    fun defaultAvatarRes(): Int = DrawableIds.img_default_member_avatar
    fun memberPlaceholder(): Int = DrawableIds.img_default_member_avatar
    fun memberPlaceholderRes(): Int = DrawableIds.img_default_member_avatar
    fun groupPlaceholder(): Int = DrawableIds.img_default_group_avatar
    fun groupPlaceholderRes(): Int = DrawableIds.img_default_group_avatar
    fun placeholderImage(): Int = DrawableIds.img_default_group_avatar
}
