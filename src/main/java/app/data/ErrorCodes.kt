package app.data

import jp.pririvel.consumer.android.service.StringResourceIds

/**
 * Result statuses of API calls, queue processes, input checks and external app launches, and the
 * server's detail error codes.
 */
object ErrorCodes {

    /**
     * status is what results carry under ERROR_STATUS and what screens key their messages by; OK is
     * the HTTP success status, the others are app-defined and distinct. messageId is the generic
     * message for the status.
     */
    enum class ApiErrorCode(val status: Int, val messageId: Int = StringResourceIds.error_unknown) {
        OK(200),
        OTHER_ERROR(-1),
        // A failed connection answers no HTTP status; it carries one from the server-side range
        // (500 and up), whose failures keep the stored user (CheckTokenTask).
        NETWORK_ERROR(900, StringResourceIds.error_network_error),
        TIMEOUT_ERROR(-3, StringResourceIds.error_network_error),
        RESOURCE_INVALID_ERROR(-4, StringResourceIds.error_invalid_data),
        PROCESS_TYPE_INVALID_ERROR(-5, StringResourceIds.error_invalid_data),
        NO_USER_ERROR(-6, StringResourceIds.error_invalid_application),
        IMAGE_UPLOAD_ERROR(-7, StringResourceIds.error_image_upload),

        PURCHASE_ERROR(-101),
        PURCHASE_NOT_ITEM(-102),
        PURCHASE_YET(-103),
        PURCHASE_USER_CANCEL(-104),
        PURCHASE_OVER_CAPACITY(-105),

        WAIT_COUNT_OVER_CREATE_GROUP(-201, StringResourceIds.error_create_group_wait),
        WAIT_COUNT_OVER_JOIN_GROUP(-202, StringResourceIds.error_join_group_wait),
        WAIT_COUNT_OVER_LOCATION(-203, StringResourceIds.error_get_location_wait),
        WAIT_COUNT_OVER_PURCHASE(-204, StringResourceIds.error_purchase_wait),
        WAIT_COUNT_OVER_CREATE_SPOT(-205, StringResourceIds.error_create_spot_wait),
        WAIT_COUNT_OVER_UPDATE_SPOT(-206, StringResourceIds.error_update_spot_wait),
        WAIT_COUNT_OVER_DELETE_SPOT(-207, StringResourceIds.error_delete_spot_wait),
        WAIT_COUNT_OVER_UPDATE_STATUS(-208, StringResourceIds.error_update_status_wait),

        INVALIDATE_INPUT(-300),
        INVALID_INPUT_BEFORE_VALIDATE(-301),
        INPUT_NO_CHANGE(-302),
        INVALID_INPUT_EMPTY_EMAIL(-303),
        INVALID_INPUT_FORMAT_EMAIL(-304),
        INVALID_INPUT_EMPTY_PASSWORD(-305),
        INVALID_INPUT_FORMAT_PASSWORD(-306),
        INVALID_INPUT_UNDER_MIN_PASSWORD(-307),
        INVALID_INPUT_OVER_MAX_PASSWORD(-308),
        INVALID_INPUT_UNMATCH_PASSWORD(-309),
        INVALID_INPUT_EMPTY_MEMBER_NAME(-310),
        INVALID_INPUT_OVER_MAX_MEMBER_NAME(-311),
        INVALID_INPUT_EMPTY_GROUP_NAME(-312),
        INVALID_INPUT_OVER_MAX_GROUP_NAME(-313),
        INVALID_INPUT_EMPTY_SPOT_NAME(-314),
        INVALID_INPUT_OVER_MAX_SPOT_NAME(-315),
        INVALID_INPUT_EMPTY_CHAT(-316),
        INVALID_INPUT_OVER_MAX_CHAT(-317),
        INVALID_INPUT_EMPTY_TELEPHONE(-318),
        INVALID_INPUT_FORMAT_TELEPHONE(-319),
        INVALID_INPUT_EMPTY_SETTING_CODE(-320),
        INVALID_INPUT_FORMAT_SETTING_CODE(-321),
        INVALID_INPUT_EMPTY_INVITE_CODE(-322),
        INVALID_INPUT_FORMAT_INVITE_CODE(-323),

        NOT_EXTERNAL_OPEN_BROWSER(-401, StringResourceIds.error_not_found_browser_app),
        NOT_EXTERNAL_OPEN_MAIL(-402, StringResourceIds.error_not_found_mail_app),
        NOT_EXTERNAL_OPEN_TEL(-403, StringResourceIds.error_not_found_tel_app),
        NOT_EXTERNAL_OPEN_LINE(-404, StringResourceIds.error_msg_not_install_line),
        NOT_EXTERNAL_OPEN_PHOTO_LIBRARY(-405, StringResourceIds.error_not_found_photo_library_app),
        NOT_EXTERNAL_OPEN_SETTING_LOCATION(-406, StringResourceIds.error_msg_not_found_app),
        NOT_EXTERNAL_OPEN_SETTING_PERMIT_LOCATION(-407, StringResourceIds.error_msg_not_found_app),
        NOT_EXTERNAL_OPEN_SETTING_IGNORE_BOS(-408, StringResourceIds.error_msg_not_found_app),
        NOT_EXTERNAL_OPEN_REGISTER_IGNORE_BOS(-409, StringResourceIds.error_msg_not_found_app),

        API_INVALID_PATH(1001),
        API_NOT_STORE_USER(1002),
        API_USER_ID_NOT_FOUND(1003),
        API_USER_EMAIL_DUPLICATE(1004),
        API_USER_MAIL_UNREGISTERED(1005),
        API_USER_PASSWORD_INVALID(1006),
        API_USER_CANNNOT_DELETE(1007),
        API_USER_SETTING_CODE_INVALID(1008),
        API_USER_SETTING_CODE_EXPIRED(1009),
        API_NOT_GROUP(1010, StringResourceIds.error_invalid_group_id),
        API_GROUP_NOT_LEADER(1011),
        API_MEMBER_NOT_GROUP_MEMBER(1012),
        API_MEMBER_OVER_CAPACITY(1013),
        API_SPOT_LIMIT(1014),
        API_SPOT_NOT_FOUND(1015),
        API_SPOT_NOT_FOUND_IN_GROUP(1016),
        API_INVITE_CODE_EMPTY(1017),
        API_INVITE_CODE_INVALID_FORMAT(1018),
        API_INVITE_CODE_WRONG(1019),
        API_INVITE_CODE_EXPIRED(1020),
        API_INVITE_CODE_JOINED(1021);

        companion object {
            /** An unknown status reads as OTHER_ERROR. */
            fun fromValue(status: Int?): ApiErrorCode = values().firstOrNull { it.status == status } ?: OTHER_ERROR
        }
    }

    /** Keys of the error detail JSON; the names are the keys. */
    enum class ErrorKey {
        ERROR_CODE, ERROR_MESSAGE, ERROR_DATA
    }

    /**
     * Detail error codes the server sends as "<code>:<detail>", one a case, and the status each
     * reaches the screens as. E00010 also says the target no longer exists, so the synced copy is
     * to be deleted.
     */
    enum class Known(val errorCode: String, val apiErrorCode: ApiErrorCode) {
        E00001("E00001", ApiErrorCode.API_NOT_STORE_USER), // no user holds this id and token
        E00002("E00002", ApiErrorCode.API_USER_PASSWORD_INVALID),
        E00003("E00003", ApiErrorCode.API_USER_EMAIL_DUPLICATE),
        E00004("E00004", ApiErrorCode.API_USER_ID_NOT_FOUND), // no account for the id or e-mail looked up
        E00006("E00006", ApiErrorCode.API_USER_CANNNOT_DELETE),
        E00007("E00007", ApiErrorCode.API_MEMBER_NOT_GROUP_MEMBER),
        E00008("E00008", ApiErrorCode.API_GROUP_NOT_LEADER),
        E00009("E00009", ApiErrorCode.API_INVITE_CODE_JOINED),
        E00010("E00010", ApiErrorCode.API_NOT_GROUP),
        E00011("E00011", ApiErrorCode.API_INVITE_CODE_WRONG),
        E00012("E00012", ApiErrorCode.API_USER_SETTING_CODE_INVALID),
        E00014("E00014", ApiErrorCode.API_USER_MAIL_UNREGISTERED), // no account to mail a reset code to
        E00015("E00015", ApiErrorCode.API_SPOT_NOT_FOUND),
        E00040("E00040", ApiErrorCode.API_MEMBER_OVER_CAPACITY),
        E00404("E00404", ApiErrorCode.API_INVALID_PATH)
    }

    object ErrorLookup {
        /**
         * Finds the code in the leading "<code>" part; no code (a failed connection carries none)
         * gives NETWORK_ERROR's status, an unknown code OTHER_ERROR's.
         */
        fun fromCode(errorCode: String?): Lookup {
            val code = errorCode?.substringBefore(':')
            if (code.isNullOrEmpty()) return Lookup(ApiErrorCode.NETWORK_ERROR)
            return Lookup(Known.values().firstOrNull { it.errorCode == code }?.apiErrorCode ?: ApiErrorCode.OTHER_ERROR)
        }
    }

    class Lookup(val apiErrorCode: ApiErrorCode) {
        val errorStatus: Int
            get() = apiErrorCode.status
    }

    /**
     * Detail codes of a target gone: after them a failed write syncs the group again and retries,
     * and a waiting spot delete drops its local copy.
     */
    val retryCodes: Set<String> = setOf(Known.E00010.errorCode, Known.E00015.errorCode)
}
