/*
 * Creates a group by passing the whole parsed parameter map to the application object's
 * sendForResult call under PostCreateGroup, rather than calling an API client here. No fields are
 * checked locally. On an OK response with a parseable body, the returned GID is saved under
 * WAIT_CREATE_GROUP_ID and isCreated is set, and isPending reports that flag. The success path
 * makes no success call. schedule submits a CreateGroupJob built with 1, whatever the flag says.
 */
package jp.pririvel.consumer.android.service.process.queue.api.group

import android.content.Context
import app.core.AppBridge as CocoApplicationIF
import app.data.ErrorCodes
import app.data.GroupKey
import app.data.Keys
import app.data.TypedEnumRegistry
import app.http.ApiResponse
import retry.CreateGroupRetryTask as CreateGroupJob
import app.model.KeyValue
import app.queue.BaseQueueProcess
import scheduler.JobScheduler
import scheduling.QueueScheduling
import app.util.JsonParser

class CreateGroupQueueProcess(context: Context)
    : BaseQueueProcess(context), QueueScheduling.Schedulable {

    /**
     * Set only after a group ID is saved, and cleared only when the bridge returns a non-OK
     * response.
     */
    private var isCreated: Boolean = false

    override fun schedule(scheduledExecuter: JobScheduler) {
        scheduledExecuter.schedule(CreateGroupJob.create(context, 1))
    }

    /**
     * Exposes the creation flag as the pending state.
     */
    override val isPending: Boolean get() = isCreated

    override fun process(param: String) {
        val jsonParser = JsonParser
        val queueParamMap = jsonParser.parseMap(param)
        if (queueParamMap == null) {
            fail(getQueueType(), ErrorCodes.ApiErrorCode.OTHER_ERROR)
            return
        }

        // The application context must implement the bridge interface, otherwise this cast throws
        // ClassCastException.
        val appBridge = context.applicationContext as CocoApplicationIF
        val result = appBridge.sendForResult(
            CocoApplicationIF.NativeApiCall.PostCreateGroup.name,
            mapOf(CocoApplicationIF.ParamKey.ApiParam.name to queueParamMap)
        )
        // A null result, or any result that is not an ApiResponse, is reported as OTHER_ERROR.
        val response = result as? ApiResponse
        if (response == null) {
            fail(getQueueType(), ErrorCodes.ApiErrorCode.OTHER_ERROR)
            return
        }

        // Only this branch clears the flag. The other failure paths keep whatever value an earlier
        // run left.
        if (!response.isOk) {
            isCreated = false
            failResponse(getQueueType(), response)
            return
        }

        val bodyMap: Map<String, Any?>? = jsonParser.parseMap(response.bodyText)
        if (bodyMap == null) {
            fail(getQueueType(), ErrorCodes.ApiErrorCode.OTHER_ERROR)
            return
        }

        // 作成待ちのグループIDを保存
        val groupId: String = bodyMap[GroupKey.GID.value] as String
        // Saving the ID comes before setting the flag, so isPending becomes true only after the ID
        // has been stored.
        KeyValue.save(context, KeyValue.KeyValueKey.WAIT_CREATE_GROUP_ID, groupId)
        this.isCreated = true
    }

    /**
     * Reports under the generic CrudAction.CREATE type.
     */
    override fun getQueueType(): Keys.ActionType = TypedEnumRegistry.CrudAction.CREATE
}
