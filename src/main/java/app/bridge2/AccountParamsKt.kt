/*
 * Builds a group-creation request from bridge parameters. It reads the nested ApiParam map and
 * pulls user, token and group fields from it. It calls GroupApi.createGroup only when the required
 * strings are usable, and otherwise returns null.
 */
package app.bridge2

import app.api.GroupApi
import app.core.AppBridge
import app.data.GroupKey
import app.data.UserTokenKey
import app.util.DeviceInfoHelper
import jp.pririvel.consumer.android.application.FamilyCocoApplication

fun FamilyCocoApplication.buildAccount(param: Map<String, Any?>): Any? {
    val apiParam = param[AppBridge.ParamKey.ApiParam.name] as? Map<String, *>
        ?: return null
    val userId = apiParam[UserTokenKey.USER_ID.value] as? String
    val token = apiParam[UserTokenKey.TOKEN.value] as? String
    val name = apiParam[GroupKey.NAME.value] as? String
    val lessonMode = DeviceInfoHelper.getBoolean(apiParam, GroupKey.LESSON_MODE.value)
    val leaderName = apiParam[GroupKey.LEADER_NAME.value] as? String
    val avatarUrl = apiParam[GroupKey.AVATAR_URL.value] as? String

    // userId, token, name and leaderName must each be non-null and non-empty. avatarUrl may stay
    // null, and lessonMode is read through DeviceInfoHelper.
    return if (userId.isNullOrEmpty() || token.isNullOrEmpty() || name.isNullOrEmpty() || leaderName.isNullOrEmpty()) {
        null
    } else {
        GroupApi.createGroup(
            userId = userId,
            token = token,
            name = name,
            lessonMode = lessonMode,
            avatarUrl = avatarUrl,
            leaderName = leaderName
        )
    }
}
