/*
 * Fetches the current user's own record from the server for one queued entry, whose JSON parameter
 * carries the user id and token, and stores it through UserUpdater. Groups already stored locally
 * are merged into the server response before saving. The saved result is appended to the shared
 * result list, then completion is notified and the results are committed. hasMore() reports
 * whether that list holds anything after the run.
 */
package jp.pririvel.consumer.android.service.process.queue.datasync

import android.content.Context
import android.text.TextUtils
import app.api.UserApi
import app.data.ErrorCodes.ApiErrorCode
import app.data.Keys.ActionType
import app.data.TypedEnumRegistry as ProcessTypes
import app.data.UserTokenKey
import app.http.ApiResponse as Response
import app.model.User2 as User
import app.sync2.UserUpdater
import app.util.JsonParser

class DataSyncUserQueueProcess(context: Context) : BaseDataSyncQueueProcess(context) {

    /**
     * Assigned from the size of getResultList() at the end of the success path and of the two
     * early-failure paths; false until one of them runs.
     */
    private var hasMore = false

    override val dataType: ActionType get() = ProcessTypes.FullSyncTarget.USER

    override fun hasMore(): Boolean = hasMore

    override fun process(param: String) {
        val payload = JsonParser.parseMap(param) ?: run {
            notifyError(dataType, ApiErrorCode.OTHER_ERROR)
            return
        }
        val userId = payload[UserTokenKey.USER_ID.value] as? String;
        val token = payload[UserTokenKey.TOKEN.value] as? String;
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token)) {
            notifyErrorStatus(dataType, ApiErrorCode.NO_USER_ERROR.status, getContext().getString(ApiErrorCode.NO_USER_ERROR.messageId));
            // Even when the entry has no usable credentials, hasMore still reflects results
            // already gathered in the list.
            hasMore = getResultList()!!.size > 0;
            return;
        }

        // userId is passed both as the caller and as the target, so the request is for the
        // caller's own record.
        val response : Response = UserApi.getUser(userId!!, token!!, userId);
        if(!response.isOk) {
            notifyApiError(dataType, response)
            hasMore = getResultList()!!.size > 0;
            return;
        }
        val bodyMap : MutableMap<String,Any>? = JsonParser.parseJsonObject(response.bodyText);
        if (bodyMap == null) {
            notifyError(dataType, ApiErrorCode.OTHER_ERROR)
            return
        }
        val savedUser : User? = User.getCurrentUser(getContext());
        // Stored groups overwrite whatever groups the server returned; with no stored user or no
        // groups, the server value is kept.
        if(savedUser != null && savedUser.groups != null) {
            bodyMap.put(User.UserField.GROUPS.keyStr, savedUser.groups!!);
        }
        val jsonObject : String = UserUpdater.updateUser(getContext(), bodyMap);
        // The result is appended before the completion notice and the commit, and hasMore is read
        // after the commit.
        getResultList()!!.add(jsonObject);
        notifyComplete(dataType);
        commitResults();
        hasMore = getResultList().size > 0;
    }
}
