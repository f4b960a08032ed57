/*
 * Passes the user object of a sync response to UserUpdater and adds what it returns to the task's
 * results. parseJson stores that map in user and returns false when it is missing or is not a map.
 * execute reads user with !!, so it may only follow a successful parseJson. validate accepts every
 * parsed user.
 */
package sync

import android.content.Context
import app.data.ApiResponseKey
import app.record.SyncRecord
import app.sync.SyncTask
import app.sync2.UserUpdater

/** Applies the user object of a full sync response to the stored user. */
class UserSync(
    context: Context,
    json: Map<String, *>,
    resultMap: Map<String, List<SyncRecord>>,
    userId: String,
    token: String
) : SyncTask(context, json, resultMap, userId, token) {

    override val endpointKey: String
        get() = ApiResponseKey.USER.value

    private var user: Map<String, Any>? = null

    override fun parseJson(): Boolean {
        @Suppress("UNCHECKED_CAST")
        user = json[endpointKey] as? Map<String, Any>
        return user != null
    }

    override fun validate(): Boolean = true

    override fun execute() {
        addResultJson(UserUpdater.updateUser(context, user!!))
    }
}
