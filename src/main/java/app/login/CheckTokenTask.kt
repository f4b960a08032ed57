/*
 * At app start this task reports whether a user is stored and whether its token is still accepted.
 * execute loads the current user, and validateToken checks the token with the server and refreshes
 * the stored fields. Every reported outcome goes through sendTokenResult, which appends a JSON map
 * to the task results. The map carries an EXISTS, INVALID_TOKEN or NOT_EXISTS status and, when
 * there is one, the user.
 */
package app.login

import android.content.Context
import app.api.TokenRequest
import app.data.AccountKey
import app.data.ErrorCodes
import app.data.TypedEnumRegistry.AppStartAction
import app.data.Keys.ActionType
import app.data.Keys.DataKey
import app.data.Keys.Operation
import app.data.UserTokenKey
import app.model.User2 as User
import app.evlevel.QueueDatabase
import scheduling.QueueScheduling
import app.task.Tasks
import app.util.DeviceInfoHelper
import app.util.JsonParser
import app.util.PreferencesStore

@Suppress("MemberVisibilityCanBePrivate")
class CheckTokenTask(context: Context) : QueueScheduling(context) {

    override fun getActionType(): ActionType = AppStartAction.CHECK_TOKEN

    fun sendTokenResult(status: String, data: User?) {
        val map = Tasks.createResultMap(getActionType())
        map[DataKey.TOKEN_EXISTS.value] = status
        if (data != null) {
            map[DataKey.DATA.value] = JsonParser.toJson(data, User::class.java)
        }
        // getResults() must not be null here, or the !! throws.
        getResults()!!.add(JsonParser.mapToJson(map))
    }

    fun validateToken(user: User) {
        val userId = user.userId
        val token = user.token
        // A user without an id or token gets no result at all.
        if (userId.isNullOrEmpty() || token.isNullOrEmpty()) return

        val response = TokenRequest.checkToken(userId, token)
        if (!response.isOk) {
            // Server-side failures keep the stored user
            if (response.status >= 500) {
                sendTokenResult(Operation.EXISTS.value, user)
                return
            }
            // Any other failure status, for example 401, clears the queue tables and preferences
            // and reports INVALID_TOKEN with no user. A 503 takes the branch above instead and
            // reports EXISTS. The stored user row is not deleted here.
            val queueDatabase = QueueDatabase.create(getContext().applicationContext)
            queueDatabase.clearTables()
            PreferencesStore.clear(getContext())
            sendTokenResult(Operation.INVALID_TOKEN.value, null)
            return
        }
        val map = JsonParser.parseMap(response.bodyText)
        if (map == null) {
            notifyError(getActionType(), ErrorCodes.ApiErrorCode.OTHER_ERROR)
            return
        }
        // The safe casts leave a field null when its key is missing from the response, and the
        // user is saved with that null.
        user.userId = map[AccountKey.UID.value] as? String
        user.token = map[AccountKey.TOKEN_STR.value] as? String
        user.groups = map[AccountKey.GROUPS.value] as? List<*>
        user.setCreatedAt(DeviceInfoHelper.getLong(map, UserTokenKey.CREATED_AT.value))
        user.setUpdatedAt(DeviceInfoHelper.getLong(map, UserTokenKey.UPDATED_AT.value))
        user.save(getContext())
        sendTokenResult(Operation.EXISTS.value, user)
    }

    override fun execute(data: String) {
        val user = User.getCurrentUser(getContext())
        if (user == null) {
            // Reports NOT_EXISTS when no user is stored.
            sendTokenResult(Operation.NOT_EXISTS.value, null)
            return
        }
        validateToken(user)
    }
}
