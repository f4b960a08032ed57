/*
 * Groups the app's action, target and key enums, each implementing ActionType, and maps them to
 * and from string names. Every constant reports a typeName built from its enum's simple class
 * name, a dot and the constant name, such as "GroupAction.JOIN_GROUP". The companion scans the
 * nested enum classes once, and findByTypeName, with its three aliases, turns such a string back
 * into the matching constant. Because the class name is part of the string, constants that share a
 * name across enums, such as UPDATE or CHAT, stay distinct. Any string that matches no constant
 * resolves to ErrorKind.UNKNOWN instead of failing.
 */
package app.data

import android.text.TextUtils
import app.data.Keys.ActionType
import kotlin.reflect.KClass

/**
 * Lookup only searches enums nested directly in this class, so a new ActionType enum must be
 * declared here to be resolvable. Renaming an enum or a constant changes its typeName, and strings
 * built from the old name then resolve to ErrorKind.UNKNOWN.
 */
class TypedEnumRegistry {
    enum class ErrorKind : ActionType {
        INVALID_DATA,      // Invalid data error
        CONNECTION,       // Connection issue
        UNKNOWN;           // Unknown error

        /**
         * Every enum below repeats this getter, and a new enum should build typeName the same way,
         * since the lookup compares the whole string. For CONNECTION this yields
         * "ErrorKind.CONNECTION".
         */
        override val typeName: String
            get() {
                // None of the constants has its own body, so this::class is the enum class itself;
                // a constant given a body would report a different class name here.
                return this::class.simpleName + "." + name
            }
    }

    enum class AppStartAction : ActionType {
        CHECK_TOKEN, INITIALIZE_APP;

        override val typeName: String
            get() {
                return this::class.simpleName + "." + name
            }
    }

    enum class InviteCodeAction : ActionType {
        CHECK_CODE, CREATE_CODE;

        override val typeName: String
            get() {
                return this::class.simpleName + "." + name
            }
    }

    /**
     * Most preferences come as a FIND and UPDATE pair, but some, such as
     * FIND_FRC_ADD_MEMBER_DESCRIPTION and FIND_PRACTICE_START_TIME, have only a FIND entry.
     */
    enum class PreferenceAction : ActionType {
        FIND_CREATED_INVITE_CODE,
        FIND_SHOW_REGION_STATE_BADGE, UPDATE_SHOW_REGION_STATE_BADGE,
        FIND_NOTIFICATION_AUTH_ALERT, UPDATE_NOTIFICATION_AUTH_ALERT,
        FIND_DISCLOSURE_USE_LOCATION, UPDATE_DISCLOSURE_USE_LOCATION,
        FIND_PRIVACY_PLICY_CHECKED_VERSION, UPDATE_PRIVACY_PLICY_CHECKED_VERSION,
        FIND_LAST_CONTRACT_CHECKED_AT, UPDATE_LAST_CONTRACT_CHECKED_AT,
        FIND_LAST_VIEW_WEATHER_TAB_ID, UPDATE_LAST_VIEW_WEATHER_TAB_ID,
        FIND_IS_APP_OPENED, UPDATE_IS_APP_OPENED,
        FIND_HEAVY_RAIN_RISK_BADGE, UPDATE_HEAVY_RAIN_RISK_BADGE,
        FIND_WEIRDO_BADGE, UPDATE_WEIRDO_BADGE,
        FIND_HERE_BUTTON_LAST_SEND_MESSAGE, UPDATE_HERE_BUTTON_LAST_SEND_MESSAGE,
        FIND_IS_TUTORIAL_ENDED, UPDATE_IS_TUTORIAL_ENDED,
        FIND_LAST_TIME_SHOW_LOCATION_PERMISSION, UPDATE_LAST_TIME_SHOW_LOCATION_PERMISSION,
        FIND_LAST_TIME_SHOW_IGNORE_BATTERY_OPTIMIZE, UPDATE_LAST_TIME_SHOW_IGNORE_BATTERY_OPTIMIZE,
        FIND_IS_SHOW_IGNORE_BATTERY_OPTIMIZE, UPDATE_IS_SHOW_IGNORE_BATTERY_OPTIMIZE,
        FIND_SHOW_REQUEST_NOTIFICATION_PERMISSION, UPDATE_SHOW_REQUEST_NOTIFICATION_PERMISSION,
        FIND_WEIRDO_AVAILABLE, UPDATE_WEIRDO_AVAILABLE,
        FIND_VERSION_UP_RECOMMEND_SKIP_VERSION, UPDATE_VERSION_UP_RECOMMEND_SKIP_VERSION,
        FIND_FRC_VERSION_UP_RECOMMEND, UPDATE_FRC_VERSION_UP_RECOMMEND,
        FIND_FRC_ADD_MEMBER_DESCRIPTION,
        FIND_LAST_TIME_EMERGENCY_FOR_EARTHQUAKE,
        UPDATE_LAST_TIME_EMERGENCY_FOR_EARTHQUAKE,
        FIND_PRACTICE_START_TIME,
        FIND_REVIEW_PROMOTION_ALERT_RESULT,
        UPDATE_REVIEW_PROMOTION_ALERT_RESULT,
        FIND_FRC_IS_SHOW_REVIEW_PROMOTION_ALERT,
        ;

        override val typeName: String
            get() {
                return this::class.simpleName + "." + name
            }
    }

    /**
     * Names here overlap other enums: CHAT and REGION_STATE also appear in FullSyncTarget and
     * RemoteDataType, and the class prefix of typeName is what tells them apart.
     */
    enum class FetchTarget : ActionType {
        MULTI, MULTI_SLOWLY,
        ME, GROUPS, MEMBERS, DISASTER, SHELTER, LOCATION_HISTORY, LATEST_MESSAGE, CHAT, REGION_STATE,
        PUSH_HISTORY, JOINED_DISASTER,
        SPOT,
        WEATHER_DAILY, WEATHER_HOURLY,
        HEAVY_RAIN_LATEST, HEAVY_RAIN,
        EMERGENCY_STATUS,
        WEIRDO_LATEST_HISTORIES,
        PRACTICE_START_TIME,
        ;

        override val typeName: String
            get() {
                return this::class.simpleName + "." + name
            }
    }

    /**
     * A single-constant enum; "UpdateResult.UPDATED" is the only string that resolves to it.
     */
    enum class UpdateResult : ActionType {
        UPDATED;

        override val typeName: String
            get() {
                return this::class.simpleName + "." + name
            }
    }

    /**
     * CREATE, UPDATE and DELETE also exist in CrudAction and CrudStatusAction, but
     * "CrudNoStatusAction.UPDATE" resolves only to this enum's UPDATE.
     */
    enum class CrudNoStatusAction : ActionType {
        CREATE, UPDATE, DELETE;

        override val typeName: String
            get() {
                return this::class.simpleName + "." + name
            }
    }

    enum class FullSyncTarget : ActionType {
        FULL, FULL_COMPLETE,
        USER,
        GROUP, FULL_GROUP,
        CHAT, FULL_CHAT, FULL_CHAT_COMPLETE,
        REGION_STATE, REGION_STATE_COMPLETED,
        SHELTER,
        WEATHER_DAILY, WEATHER_HOURLY,
        PUSH_HISTORY,
        HEAVY_RAIN,
        WEIRDO, SEISMIC,
        ;

        override val typeName: String
            get() {
                return this::class.simpleName + "." + name
            }
    }

    /**
     * KEYVALUE is also a constant of LocalDataAction and PreferenceKey, giving three distinct type
     * names.
     */
    enum class CacheKey : ActionType {
        KEYVALUE, BATTERY_SAVING, MESSAGE_WAIT_KEY, FIREBASE_REMOTE_CONFIG, GV_D_POINT_PROGRESS,
        ;

        override val typeName: String
            get() {
                return this::class.simpleName + "." + name
            }
    }

    enum class RemoteDataType : ActionType {
        ME, ME_LOCATION,
        MEMBER,
        SPOT,
        GROUP,
        CHAT,
        DISASTER,
        DISASTER_BY_EVALUATE,
        REGION_STATE,
        LOCATION_HISTORY, PUSH_HISTORY,
        LATEST_MESSAGE,
        JOINED_DISASTER,
        WEATHER_DAILY,
        WEATHER_HOURLY,
        APP_SETTING,
        HEAVY_RAIN_LATEST,
        HEAVY_RAIN,
        WEIRDO_LATEST_HISTORIES,
        WEIRDO_AVAILABLE,
        WEIRDO_HISTORY_SAVED_LOCATION,
        ;

        override val typeName: String
            get() {
                return this::class.simpleName + "." + name
            }
    }

    /**
     * UPDATE_PRACTICE_START_TIME here is separate from PreferenceAction's FIND_PRACTICE_START_TIME
     * and FetchTarget's PRACTICE_START_TIME, since each carries its own class prefix.
     */
    enum class DisasterEvaluationAction : ActionType {
        EVALUATE_DISASTER_IMPACT,

        EVALUATE_EARTHQUAKE_IMPACT,

        EVALUATE_HEAVY_RAIN_IMPACT,

        EVALUATE_WEIRDO_IMPACT,

        UPDATE_EMERGENCY_STATUS,
        CLOSE_PRACTICE_EARTHQUAKE,
        UPDATE_PRACTICE_START_TIME,
        ;

        override val typeName: String
            get() {
                return this::class.simpleName + "." + name
            }
    }

    enum class LogAction : ActionType {
        POST_LOG,
        ;

        override val typeName: String
            get() {
                return this::class.simpleName + "." + name
            }
    }

    enum class UploadAction : ActionType {
        UPLOAD,
        ;

        override val typeName: String
            get() {
                return this::class.simpleName + "." + name
            }
    }

    enum class DPointAction : ActionType {
        GV_LOGIN, GV_LOGIN_NO_DATA, GV_REGIST, REGISTER_D_POINT, GET_D_POINT,
        CHECK_NOT_EARNED_D_POINT_MISSION,
        ;

        override val typeName: String
            get() {
                return this::class.simpleName + "." + name
            }
    }

    enum class PurchaseAction : ActionType {
        NONCE, GET_PURCHASE_ITEM, PURCHASE, CHECK_RECEIPT,
        ;

        override val typeName: String
            get() {
                return this::class.simpleName + "." + name
            }
    }

    enum class CallbackAction : ActionType {
        ERROR_CALLBACK,
        ;

        override val typeName: String
            get() {
                return this::class.simpleName + "." + name
            }
    }

    enum class CreatedStateAction : ActionType {
        CREATE, REMOVE, CHECK_CREATED,
        ;

        override val typeName: String
            get() {
                return this::class.simpleName + "." + name
            }
    }

    enum class SendAction : ActionType {
        SEND, BULK_SEND, ADJUST_TOPICS, RECEIVE_REGION_STATE,
        ;

        override val typeName: String
            get() {
                return this::class.simpleName + "." + name
            }
    }

    enum class UserAction : ActionType {
        CREATE_ANONYMOUS,
        LOGIN,
        UPDATE_LOCATION,
        UPDATE_STATUS,
        UPDATE_EMAIL,
        UPDATE_BATTERY,
        UPDATE_PASSWORD,
        REQUEST_RESET_PASSWORD_CODE,
        RESET_PASSWORD,
        ;

        override val typeName: String
            get() {
                return this::class.simpleName + "." + name
            }
    }

    /**
     * UPDATE_STATUS also appears in UserAction; only the "GroupAction." prefix selects this one.
     */
    enum class GroupAction : ActionType {
        JOIN_GROUP,

        CREATE_GROUP,
        UPDATE_GROUP,
        DELETE_GROUP,
        PURCHASE_GROUP,
        UPDATE_SETTING_REGION,

        UPDATE_MEMBER,
        DELETE_MEMBER,
        UPDATE_STATUS,
        GET_LOCATION,
        SEND_MESSAGE,
        CREATE_SPOT,
        UPDATE_SPOT,
        DELETE_SPOT,
        ;

        override val typeName: String
            get() {
                return this::class.simpleName + "." + name
            }
    }

    /**
     * SEND_MESSAGE also exists in GroupAction; the two resolve separately by prefix.
     */
    enum class MessageAction2 : ActionType {
        SEND_MESSAGE,
        SEND_MESSAGE_TO_ALL_GROUP,
        SEND_HERE_BUTTON_MESSAGE,
        GET_PREVIOUS,
        ;

        override val typeName: String
            get() {
                return this::class.simpleName + "." + name
            }
    }

    enum class LocalStoreAction : ActionType {
        FIND, UPDATE, UPDATE_ALL, PUT_UPDATE,
        ;

        override val typeName: String
            get() {
                return this::class.simpleName + "." + name
            }
    }

    enum class LocalDataAction : ActionType {
        UNREAD_COUNT, KEYVALUE, LOCATION_HISTORY, CLEAR_DATA,
        ;

        override val typeName: String
            get() {
                return this::class.simpleName + "." + name
            }
    }

    /**
     * Shares its only constant name with UpdateOnlyAction, yet "SingleUpdateAction.UPDATE" and
     * "UpdateOnlyAction.UPDATE" resolve to different constants.
     */
    enum class SingleUpdateAction : ActionType {
        UPDATE,
        ;

        override val typeName: String
            get() {
                return this::class.simpleName + "." + name
            }
    }

    enum class PreferenceKey : ActionType {
        KEYVALUE,
        DISASTER_ALERT,
        HEAVY_RAIN_ALERT,
        CHECK_START_TUTORIAL,
        PURCHASING_GROUPS,
        HOME_VIEW_MODE,
        SYNC_FULL_LASTTIME,
        SYNC_FULL_CHAT_LASTTIME,
        GV_ID,
        WEIRDO_HISTORY_FOR_LOCATE_MEMBER, WEIRDO_HISTORY_SAVED_LOCATION, WEIRDO_HISTORY_BY_ARTICLE_ID,
        GV_D_POINT, GV_D_POINT_PROGRESS_BY_TARGET_YM,
        ;

        override val typeName: String
            get() {
                return this::class.simpleName + "." + name
            }
    }

    enum class ReportAction : ActionType {
        SEND_REPORT;

        override val typeName: String
            get() {
                return this::class.simpleName + "." + name
            }
    }

    enum class UpdateOnlyAction : ActionType {
        UPDATE;

        override val typeName: String
            get() {
                return this::class.simpleName + "." + name
            }
    }

    enum class CrudAction : ActionType {
        CREATE, UPDATE, UPDATE_REGION_CODE, DELETE;

        override val typeName: String
            get() {
                return this::class.simpleName + "." + name
            }
    }

    enum class CrudStatusAction : ActionType {
        CREATE, UPDATE, UPDATE_STATUS, DELETE;

        override val typeName: String
            get() {
                return this::class.simpleName + "." + name
            }
    }

    enum class FindUpdateAction : ActionType {
        FIND, UPDATE;

        override val typeName: String
            get() {
                return this::class.simpleName + "." + name
            }
    }

    /**
     * Named companion, so its members are reachable through the class or as
     * TypedEnumRegistry.lookup. enumClasses is computed once, when the companion is first
     * initialized, and is then reused by every lookup.
     */
    companion object lookup {
        // All enum classes nested in this registry
        val enumClasses: Collection<KClass<*>> =
            TypedEnumRegistry::class.nestedClasses.filter { it.java.isEnum }

        // Resolves a "EnumClassName.CONSTANT" type name; falls back to ErrorKind.UNKNOWN
        fun findByTypeName(typeName: String?): ActionType {
            // Null and "" both end here before any splitting, so the later code only sees a
            // non-empty string.
            if (TextUtils.isEmpty(typeName)) return ErrorKind.UNKNOWN
            // Splits on every dot: "GroupAction.JOIN_GROUP" gives two parts and "A.B.C" gives
            // three. The ?. is only needed because the parameter type is nullable.
            val typeNames = typeName?.split(".")
            // A name without a dot, such as "UPDATE", has one part and resolves to
            // ErrorKind.UNKNOWN.
            if (typeNames == null || typeNames.size < 2) return ErrorKind.UNKNOWN
            // The first part picks the enum class by simple name, then each constant's full
            // typeName is compared with the whole input, case-sensitively. For
            // "UserAction.UPDATE_STATUS", only UserAction passes the filter and its UPDATE_STATUS
            // matches. "UserAction.update_status", "UserAction.UPDATE_STATUS.X" or an unknown
            // class name match nothing and fall back to ErrorKind.UNKNOWN. An input of
            // "ErrorKind.UNKNOWN" returns the same constant as a failed lookup, so callers cannot
            // tell the two apart.
            return enumClasses
                .filter { clazz -> clazz.simpleName == typeNames[0] }
                .firstNotNullOfOrNull { cls ->
                    cls.java.enumConstants?.firstNotNullOfOrNull { enumValue ->
                        if ((enumValue as? ActionType)?.typeName == typeName) enumValue as? ActionType
                        else null
                    }
                }
                ?: ErrorKind.UNKNOWN
        }

        /**
         * fromValue, parseActionType and invoke all delegate unchanged to findByTypeName, so they
         * behave identically, including the ErrorKind.UNKNOWN fallback.
         */
        fun fromValue(typeName: String?): ActionType = findByTypeName(typeName)

        fun parseActionType(typeName: String?): ActionType = findByTypeName(typeName)

        /**
         * As an operator on the companion, this lets code write lookup(typeName) or
         * TypedEnumRegistry(typeName) and get an ActionType back.
         */
        operator fun invoke(typeName: String?): ActionType = findByTypeName(typeName)
    }
}
