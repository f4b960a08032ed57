/*
 * Uploads the device location for a user together with a list of per-group share levels, then
 * records the sent coordinates and flags the process for follow-up scheduling. doExecute validates
 * the parameter and builds a request map holding a nested location map and the levels from
 * buildMelteVioLevels, then calls UserApi.updateLocation. On an OK response it stores a
 * UserLocation JSON under WAIT_CURRENT_POSITION and sets positionRequested. isScheduled reports
 * that flag, and schedule queues a LocationWaitTask carrying the userAction flag read during
 * doExecute. The OK path calls neither succeed nor fail.
 */
package jp.pririvel.consumer.android.service.process.queue.api.user

import android.content.Context
import android.text.TextUtils
import androidx.collection.ArrayMap
import app.api.UserApi
import app.data.ErrorCodes
import app.data.Keys
import app.data.LocationField
import app.data.MemberField
import app.data.TypedEnumRegistry
import app.data.UserTokenKey
import scheduler.JobScheduler
import job.LocationWaitTask as UpdateLocationJob
import app.model.Group
import app.model.KeyValue
import app.model.Member
import app.model.UserLocation
import app.queue.BaseQueueProcess
import scheduling.QueueScheduling
import app.util.AppLogger
import app.util.DeviceInfoHelper
import app.util.JsonParser
import app.util.TimeAgoFormatter

/**
 * 位置情報を更新するプロセス。
 */
class UpdateLocationQueueProcess(context: Context) : BaseQueueProcess(context), QueueScheduling.Schedulable {

    /**
     * Starts false and becomes true only after an OK upload, and nothing shown resets it, so it
     * reflects the last successful doExecute on this instance.
     */
    var positionRequested = false
    /**
     * Captured from the parameter in doExecute and passed to UpdateLocationJob.create, so schedule
     * sees the request's value only if it runs after doExecute.
     */
    var userAction = false

    /**
     * Returns one map per locally stored group in which this user has a Member row, each holding
     * the group id and that member's level code. Groups without a matching row are skipped, so
     * three groups with membership in two yield two entries, and no groups yield an empty list.
     */
    fun buildMelteVioLevels(userId: String): List<Map<String, Any?>> {
        val levels = mutableListOf<Map<String, Any?>>()


        val groups = Group.findAll(context)

        if (groups.size <= 0) {
            return levels
        }

        for (group in groups) {
            // groupId is asserted non-null, so a stored group without an id throws here instead of
            // being skipped.
            val member = Member.findOne(context, group.groupId!!, userId) ?: continue

            val entry = ArrayMap<String, Any?>()
            entry[LocationField.GID.value] = group.groupId
            entry[LocationField.LEVEL.value] = member.melteVioLevel.code

            levels.add(entry)
        }

        return levels
    }

    override fun schedule(scheduledExecuter: JobScheduler) {
        // The job is created with the userAction flag captured during doExecute, and the scheduler
        // receives the name returned by create.
        val name = UpdateLocationJob.create(context, 1, userAction)

        scheduledExecuter.schedule(name)
    }

    override fun isScheduled(): Boolean = positionRequested

    override fun actionType(): Keys.ActionType = TypedEnumRegistry.UserAction.UPDATE_LOCATION

    override fun doExecute(param: String) {
        AppLogger.debug("======================= doExecute /s : $this")

        val json = JsonParser.parseMap(param)

        if (json == null) {
            // 必要なパラメータが送られない場合
            fail(actionType(), ErrorCodes.ApiErrorCode.OTHER_ERROR)
            return
        }

        // This is read before the id and token checks, so it is set even when the request then
        // fails.
        userAction = DeviceInfoHelper.getBooleanOrDefault(json, LocationField.USER_ACTION.value)

        val userId = json[UserTokenKey.USER_ID.value] as? String?
        val userToken = json[UserTokenKey.TOKEN.value] as? String?

        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(userToken)) {
            fail(actionType(), ErrorCodes.ApiErrorCode.OTHER_ERROR)
            return
        }

        // Only the presence of each key is checked: a key holding null or a non-number still
        // passes and is copied into the request as is.
        if (!json.containsKey(LocationField.LATITUDE.value)) {
            fail(actionType(), ErrorCodes.ApiErrorCode.OTHER_ERROR)
            return
        }

        if (!json.containsKey(LocationField.LONGITUDE.value)) {
            fail(actionType(), ErrorCodes.ApiErrorCode.OTHER_ERROR)
            return
        }

        if (!json.containsKey(LocationField.ACCURACY.value)) {
            fail(actionType(), ErrorCodes.ApiErrorCode.OTHER_ERROR)
            return
        }

        // 位置情報をキューから取り出してリクエストを作成
        val location = ArrayMap<String, Any?>()
        location[LocationField.LATITUDE.value] = json[LocationField.LATITUDE.value]
        location[LocationField.LONGITUDE.value] = json[LocationField.LONGITUDE.value]
        location[LocationField.ACCURACY.value] = json[LocationField.ACCURACY.value]

        val requestJson = ArrayMap<String, Any?>()
        requestJson[LocationField.LOCATION.value] = location

        // 位置情報共有設定
        val melteVioLevels = buildMelteVioLevels(userId!!)
        requestJson[MemberField.POSITION_SHARE_LEVELS.value] = melteVioLevels

        // 実行
        val response = UserApi.updateLocation(userId, userToken!!, requestJson as Map<String, Any>)

        if (response.isOk) {
            // Coordinates are read again through getDoubleOrDefault rather than taken from the
            // request map, and accuracy is not kept in the stored record.
            val lifeLog = UserLocation(
                DeviceInfoHelper.getDoubleOrDefault(json, LocationField.LATITUDE.value),
                DeviceInfoHelper.getDoubleOrDefault(json, LocationField.LONGITUDE.value)
            )
            // The timestamp is the local time when the upload completed, converted from
            // milliseconds by millisToNanos, not a time taken from the parameter.
            lifeLog.updatedAt = TimeAgoFormatter.millisToNanos(System.currentTimeMillis())
            val lifeLogJson = JsonParser.toJson2(lifeLog, UserLocation::class.java)

            // 現在地情報の取得を待機
            KeyValue.save(
                context,
                KeyValue.KeyValueKey.WAIT_CURRENT_POSITION,
                lifeLogJson
            )
            // Set only after the position JSON is saved, so isScheduled turns true only once that
            // record exists.
            positionRequested = true
        }
        else {
            failWithResponse(actionType(), response)
        }
    }

}
