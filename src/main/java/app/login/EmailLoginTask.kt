/*
 * Logs in with an email and password read from the incoming JSON. The server is asked for the
 * account that matches the email, and that account's uid is paired with the password for the base
 * login. After the base flow saves the user, onPostLogin stamps the login time on it.
 */
package app.login

import android.content.Context
import androidx.collection.ArrayMap
import app.api.UserApi
import app.data.AccountKey
import app.data.ErrorCodes
import app.data.TypedEnumRegistry.UserAction
import app.data.Keys.ActionType
import app.model.User2 as User
import app.util.JsonParser

@Suppress("MemberVisibilityCanBePrivate")
class EmailLoginTask(context: Context) : BaseLoginTask(context) {

    override fun getActionType(): ActionType = UserAction.LOGIN

    /**
     * This runs only after the base flow has saved the user, so a current user is expected. The !!
     * throws if none is found.
     */
    override fun onPostLogin() {
        val user = User.getCurrentUser(getContext())
        // The time is in epoch milliseconds, and the record is saved a second time to keep it.
        user!!.setLoginDatetime(System.currentTimeMillis())
        user.save(getContext())
    }

    override fun extractCredentials(data: String): Map<LoginField, String>? {
        val parser = JsonParser
        val loginData = parser.parseMap(data)
        if (loginData == null) {
            notifyError(getActionType(), ErrorCodes.ApiErrorCode.OTHER_ERROR)
            return null
        }
        val email = loginData[AccountKey.EMAIL.value] as? String
        val password = loginData[AccountKey.PASSWORD.value] as? String
        // A missing or empty field is reported as OTHER_ERROR and not sent to the server.
        if (email.isNullOrEmpty() || password.isNullOrEmpty()) {
            notifyError(getActionType(), ErrorCodes.ApiErrorCode.OTHER_ERROR)
            return null
        }
        val response = UserApi.findUserByEmail(email)
        if (!response.isOk) {
            notifyApiError(getActionType(), response)
            return null
        }
        val userMap = parser.parseMap(response.bodyText)
        if (userMap == null) {
            notifyError(getActionType(), ErrorCodes.ApiErrorCode.OTHER_ERROR)
            return null
        }
        val result = ArrayMap<LoginField, String>()
        // The hard cast throws if the lookup response has no uid. The email itself is not passed
        // on, because the base flow reads it through getSavedEmail.
        result[LoginField.USER_ID] = userMap[AccountKey.UID.value] as String
        result[LoginField.PASSWORD] = password
        return result
    }
}
