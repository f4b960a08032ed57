/*
 * Runs a login shared by several tasks. Each subclass turns the incoming data into a user id and
 * password in extractCredentials, and execute passes them on to performLogin. performLogin gets a
 * token, wipes the queue tables and preferences, and stores one user record holding the encrypted
 * password. It then runs the onPostLogin hook, applies the settings from the response and uploads
 * the app settings list. Last, it reports the user as JSON. A failure at any step is reported
 * through a notify call and stops the flow.
 */
package app.login

import android.content.Context
import app.api.AppSettingApi
import app.api.TokenRequest
import app.data.AccountKey
import app.data.ErrorCodes
import app.data.SettingField
import app.data.UserTokenKey
import app.loginsettings.LoginSettingsApplier
import app.model.AppSetting
import app.model.BaseModel
import app.model.User2 as User
import app.evlevel.QueueDatabase
import scheduling.QueueScheduling
import app.util.CryptoUtil
import app.util.DeviceInfoHelper
import app.util.JsonParser
import app.util.PreferencesStore

@Suppress("MemberVisibilityCanBePrivate")
abstract class BaseLoginTask(context: Context) : QueueScheduling(context) {

    /**
     * Keys of the map that extractCredentials returns and execute reads.
     */
    enum class LoginField { USER_ID, PASSWORD }

    /**
     * Returning null makes execute stop without notifying anything, so a subclass must report its
     * own error before it returns null.
     */
    abstract fun extractCredentials(data: String): Map<LoginField, String>?
    open fun onPostLogin() {}

    fun getSavedEmail(): String? {
        // Gives null when the task parameter does not parse as a JSON map.
        val map = JsonParser.parseMap(getParam()) ?: return null
        return map[AccountKey.EMAIL.value] as String?
    }

    fun performLogin(userId: String, password: String) {
        val response = TokenRequest.login(userId, password)
        if (!response.isOk) {
            notifyApiError(getActionType(), response)
            return
        }
        val map = JsonParser.parseMap(response.bodyText)
        if (map == null) {
            notifyError(getActionType(), ErrorCodes.ApiErrorCode.OTHER_ERROR)
            return
        }
        // A new login replaces all locally stored state
        QueueDatabase.create(getContext()).clearTables()
        // Because of the clearing above, any failure after this point leaves no locally stored
        // user.
        PreferencesStore.clear(getContext())
        val token = map[AccountKey.TOKEN_STR.value] as? String
        val encryptedPassword = CryptoUtil.encryptPassword(getContext(), password)
        // A stored user needs both a token and an encrypted password, so a missing value for
        // either is reported as OTHER_ERROR.
        if (token.isNullOrEmpty() || encryptedPassword.isNullOrEmpty()) {
            notifyError(getActionType(), ErrorCodes.ApiErrorCode.OTHER_ERROR)
            return
        }
        // The email is built empty and the timestamps start at zero, then they are filled in
        // below. The uid from the response replaces the typed userId, and the hard String cast
        // throws if the response has no uid key.
        val user = User(userId, token!!, encryptedPassword, "", 0L, 0L)
        user.userId = map[AccountKey.UID.value] as String
        user.token = map[AccountKey.TOKEN_STR.value] as String
        val email = getSavedEmail()
        if (!email.isNullOrEmpty()) user.setEmail(email)
        user.groups = map[AccountKey.GROUPS.value] as? List<*>
        user.setCreatedAt(DeviceInfoHelper.getLong(map, UserTokenKey.CREATED_AT.value))
        user.setUpdatedAt(DeviceInfoHelper.getLong(map, UserTokenKey.UPDATED_AT.value))
        // Deleting every stored user first keeps exactly one user row, which is the one
        // getCurrentUser later finds.
        BaseModel.deleteAll(getContext(), User.CONTENT_URI)
        user.save(getContext())
        // The hook runs after the save so that a subclass can load and change the stored user.
        onPostLogin()
        LoginSettingsApplier.applySettings(getContext(), map)
        AppSetting.initEnabledDefaults(getContext())
        val settingsList = AppSetting.queryAll(getContext())
        // The upload uses the userId the caller passed in, not the uid from the response, together
        // with the full settings list after its defaults are filled in.
        AppSettingApi.updateAppSettings(userId, token, mapOf(SettingField.SETTINGS.value to settingsList))
        notifyResult(getActionType(), JsonParser.toJson(user, User::class.java))
    }

    override fun execute(data: String) {
        val credentials = extractCredentials(data) ?: return
        val userId = credentials[LoginField.USER_ID]
        val password = credentials[LoginField.PASSWORD]
        // A blank user id or password ends the task silently, with no error reported.
        if (userId.isNullOrEmpty() || password.isNullOrEmpty()) return
        performLogin(userId, password)
    }
}
