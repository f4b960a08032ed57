/*
 * Creates an anonymous account on the server with a random password and returns its uid and that
 * password as credentials. The inherited login flow then logs the new account in like any other,
 * encrypting and storing the same password.
 */
package app.login

import android.content.Context
import androidx.collection.ArrayMap
import app.api.UserApi
import app.data.AccountKey
import app.data.ErrorCodes
import app.data.TypedEnumRegistry.UserAction
import app.data.Keys.ActionType
import app.util.JsonParser
import java.security.SecureRandom
import org.apache.commons.lang.RandomStringUtils

@Suppress("MemberVisibilityCanBePrivate")
class CreateAnonymousTask(context: Context) : BaseLoginTask(context) {

    override fun extractCredentials(data: String): Map<LoginField, String>? {
        // Random password for the new anonymous account
        val password = RandomStringUtils.random(32, 0, 0, true, true, null, SecureRandom())
        val response = UserApi.createAnonymousUser(password)
        if (!response.isOk) {
            notifyApiError(getActionType(), response)
            return null
        }
        val map = JsonParser.parseMap(response.bodyText) ?: run {
            notifyError(getActionType(), ErrorCodes.ApiErrorCode.OTHER_ERROR)
            return null
        }
        val userId = map[AccountKey.UID.value] as? String
        // Without a uid the account cannot be logged into, so the task reports OTHER_ERROR and
        // returns null.
        if (userId.isNullOrEmpty()) {
            notifyError(getActionType(), ErrorCodes.ApiErrorCode.OTHER_ERROR)
            return null
        }
        val result = ArrayMap<LoginField, String>()
        result[LoginField.USER_ID] = userId
        result[LoginField.PASSWORD] = password
        return result
    }

    override fun getActionType(): ActionType = UserAction.CREATE_ANONYMOUS
}
