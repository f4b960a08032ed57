/*
 * Sends a group update built from a queued JSON parameter to GroupApi, and on success saves the
 * raw parameter in KeyValue under WAIT_UPDATE_GROUP_JSON and marks a request as queued. process
 * parses and checks the map. Unparseable input or an empty required string is reported as
 * OTHER_ERROR through the base class, while an API failure goes to reportResponse. isRequestQueued
 * exposes the flag left by the latest call that reached the API, and schedule registers an
 * UpdateGroupJob with the given JobScheduler.
 */
package jp.pririvel.consumer.android.service.process.queue.api.group

import android.content.Context
import android.text.TextUtils
import app.api.GroupApi
import app.data.ErrorCodes
import app.data.GroupKey
import app.data.Keys
import app.data.TypedEnumRegistry
import app.data.UserTokenKey
import app.job.UpdateGroupJob
import app.model.KeyValue
import app.queue.BaseQueueProcess
import scheduler.JobScheduler
import scheduling.QueueScheduling
import app.util.DeviceInfoHelper
import app.util.JsonParser

/**
 * グループ情報更新キュープロセス
 */
class UpdateGroupQueueProcess(context: Context) : BaseQueueProcess(context), QueueScheduling.Schedulable {

    /**
     * Only a call that reaches the API changes this flag: it becomes true after a successful
     * update and false after a failed one, while input errors leave it as it was.
     */
    private var requestQueued: Boolean = false

    override fun isRequestQueued(): Boolean {
        return requestQueued
    }

    override fun getQueueType(): Keys.ActionType {
        return TypedEnumRegistry.CrudAction.UPDATE
    }


    /**
     * キューから呼ばれる、パラメータはここではJSONにしているが別にJSONじゃなくてもいい
     */
    override fun process(param: String) {
        val params = JsonParser.instance.parseMap(param)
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
        val name = params[GroupKey.NAME.value] as? String
        // lessonMode is read through DeviceInfoHelper rather than a cast, and avatarUrl is not
        // checked below, so a missing avatar reaches the API as null.
        val lessonMode = DeviceInfoHelper.getBoolean(params, GroupKey.LESSON_MODE.value)
        val avatarUrl = params[GroupKey.AVATAR_URL.value] as? String

        // TextUtils.isEmpty is also true for null, so a missing key and an empty string both stop
        // here; this check is what the !! operators on the API call depend on.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token)
            || TextUtils.isEmpty(groupId) || TextUtils.isEmpty(name)
        ) {
            reportError(
                getQueueType(),
                ErrorCodes.ApiErrorCode.OTHER_ERROR
            )
            return
        }

        val response = GroupApi.updateGroup(
            userId!!, token!!, groupId!!, name!!, lessonMode, avatarUrl
        )

        // The whole original param string is saved rather than a rebuilt map, so a later reader
        // sees exactly the keys the queue sent, including user id and token.
        if (response.isOk) {
            // APIに登録成功した場合
            KeyValue.save(
                context, KeyValue.KeyValueKey.WAIT_UPDATE_GROUP_JSON,
                param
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

        scheduledExecuter.schedule(UpdateGroupJob.create(context, 1))

    }
}
