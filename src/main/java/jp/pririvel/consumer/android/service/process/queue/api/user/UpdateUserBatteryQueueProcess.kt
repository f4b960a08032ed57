/*
 * Reports the device's current battery level and charging state for the user in the JSON parameter
 * through UserApi.updateBattery. The battery values are read from the device at run time by
 * BatteryHelper, not taken from the parameter. Only the id and token come from the parameter, and
 * an empty id or token ends in fail with OTHER_ERROR.
 */
package jp.pririvel.consumer.android.service.process.queue.api.user

import android.content.Context
import android.text.TextUtils
import app.api.UserApi
import app.data.ErrorCodes
import app.data.Keys
import app.data.TypedEnumRegistry
import app.data.UserTokenKey
import app.queue.BaseQueueProcess
import app.util.BatteryHelper
import app.util.JsonParser

/**
 * バッテリー情報を更新するプロセス。
 */
class UpdateUserBatteryQueueProcess(context: Context) : BaseQueueProcess(context) {

    override fun actionType(): Keys.ActionType = TypedEnumRegistry.UserAction.UPDATE_BATTERY

    override fun doExecute(param: String) {
        val json = JsonParser.parseMap(param)

        if (json == null) {
            // 必要なパラメータが送られない場合
            fail(actionType(), ErrorCodes.ApiErrorCode.OTHER_ERROR)
            return
        }

        val userId = json[UserTokenKey.USER_ID.value] as? String?
        val userToken = json[UserTokenKey.TOKEN.value] as? String?

        val batteryLevel = BatteryHelper.getBatteryStatus(context)
        val isCharging = batteryLevel.first
        val batteryValue = batteryLevel.second

        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(userToken)) {
            fail(actionType(), ErrorCodes.ApiErrorCode.OTHER_ERROR)
            return
        }

        // 実行（結果は使わない）
        UserApi.updateBattery(userId!!, userToken!!, batteryValue, isCharging.value)
    }

}
