/*
 * Sends a group's region list, taken from a queued JSON parameter, to GroupApi.updateGroupRegions,
 * and on success saves a small JSON record of the group id and regions under
 * WAIT_UPDATE_SETTING_REGION_JSON. Unparseable input, an empty user id, token or group id, or a
 * missing region list are reported as OTHER_ERROR, while an API failure goes to reportResponse.
 * The requestQueued flag reflects the last call that reached the API and is read through
 * isRequestQueued. schedule registers an UpdateSettingRegionJob.
 */
package jp.pririvel.consumer.android.service.process.queue.api.group

import android.content.Context
import android.text.TextUtils
import androidx.collection.ArrayMap
import app.api.GroupApi
import app.data.ErrorCodes
import app.data.GroupKey
import app.data.Keys
import app.data.TypedEnumRegistry
import app.data.UserTokenKey
import app.job.UpdateSettingRegionJob
import app.model.KeyValue
import app.queue.BaseQueueProcess
import scheduler.JobScheduler
import scheduling.QueueScheduling
import app.util.JsonParser

/**
 * グループ別設定エリア更新キュープロセス
 */
class UpdateSettingRegionQueueProcess(context: Context) : BaseQueueProcess(context),
    QueueScheduling.Schedulable {

    private var requestQueued: Boolean = false

    override fun isRequestQueued(): Boolean {
        return requestQueued
    }

    override fun getQueueType(): Keys.ActionType {
        return TypedEnumRegistry.CrudAction.UPDATE_REGION_CODE
    }

    /**
     * キューから呼ばれる、パラメータはここではJSONにしているが別にJSONじゃなくてもいい
     */
    override fun process(param: String) {
        val parser = JsonParser.instance
        val params = parser.parseMap(param)
        if (params == null) {
            reportError(
                getQueueType(),
                ErrorCodes.ApiErrorCode.OTHER_ERROR
            )
            return
        }

        val userId = params[UserTokenKey.USER_ID.value] as? String
        val token = params[UserTokenKey.TOKEN.value] as? String
        val groupId = params[GroupKey.GROUP_ID.value] as? String
        // as? checks only that the value is a List; because of type erasure, the element types are
        // not checked.
        val regions = params[GroupKey.SETTING_REGIONS.value] as? List<String>

        // regions is only tested for null, so an empty list still passes and is sent to the API.
        if (TextUtils.isEmpty(userId)
            || TextUtils.isEmpty(token)
            || TextUtils.isEmpty(groupId)
            || regions == null
        ) {
            reportError(
                getQueueType(),
                ErrorCodes.ApiErrorCode.OTHER_ERROR
            )
            return
        }

        val response = GroupApi.updateGroupRegions(
            userId!!, token!!, groupId!!, regions
        )

        if (response.isOk) {
            // APIに登録成功した場合
            val wait = ArrayMap<String, Any>()
            wait[GroupKey.GROUP_ID.value] = groupId
            wait[GroupKey.SELECT_REGIONS.value] = parser.stringListToJson(regions)
            KeyValue.save(
                context, KeyValue.KeyValueKey.WAIT_UPDATE_SETTING_REGION_JSON,
                parser.mapToJson(wait)
            )
            requestQueued = true
        } else {
            requestQueued = false
            reportResponse(getQueueType(), response)
        }
    }

    /**
     * SchedulerにJobを登録する
     *
     * @param scheduledExecuter
     */
    override fun schedule(scheduledExecuter: JobScheduler) {

        scheduledExecuter.schedule(UpdateSettingRegionJob.create(context, 1))

    }

}
