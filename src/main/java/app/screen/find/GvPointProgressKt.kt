/*
 * Requests G-V D point progress for a targetYm value and returns it to the caller by tag.
 * openEvraBexProgress registers a push receiver and then calls refreshEvraBexProgress, which sends
 * a request carrying that value. supplyEvraBexProgress later puts the progress list from
 * ScreenStateManager into the router's resultMap and fires its callback. restoreEvraBexProgress
 * stores the returned list on dialogController and dispatches it. Unlike the other find bridges,
 * opening never answers from a cached list, so every call goes out with the targetYm given.
 */
package app.screen.find

import app.data.MissionField
import app.data.Keys.ActionType
import app.data.TypedEnumRegistry
import app.event3.ApiRequestType
import app.event3.ExtraKey
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

/**
 * G-V D Point Progress bridge methods
 */

fun NativeMessageRouter.refreshEvraBexProgress(param: Map<String, Any>?) {
    if (!isReady()) return
    // A null param or a missing targetYm entry ends the call silently, so no request is sent.
    val targetYm = param?.get(ExtraKey.LDB_GV_D_POINT_PROGRESS_TARGET_YM.name) ?: return
    val requestParam = mapOf(MissionField.TARGET_YM.value to targetYm)
    ScreenStateManager.getOrCreate(activity!!).sendRequest(
        TypedEnumRegistry.PreferenceKey.GV_D_POINT_PROGRESS_BY_TARGET_YM,
        requestParam
    )
}

fun bMainActivity.openEvraBexProgress(param: Map<String, Any>?, tag: String) {
    val router = registerPushReceiver(ApiRequestType.FIND_GV_D_POINT_PROGRESS_BY_TARGET_YM.id, param, tag) ?: return
    router.refreshEvraBexProgress(param)
}

fun NativeMessageRouter.supplyEvraBexProgress(type: ActionType, jsonData: MutableMap<String, Any>) {
    if (!isReady()) return
    if (callback == null || callbackTag == null) return

    FIND_GV_D_POINT_PROGRESS@do {
        // The result key must match the key read back by restoreEvraBexProgress.
        resultMap.put("FIND_GV_D_POINT_PROGRESS", ScreenStateManager.getOrCreate(activity!!).dPointProgresses)
        callback!!(type, callbackId!!, callbackTag!!)
    } while (false)
}

fun bMainActivity.restoreEvraBexProgress(param: Map<String, Any>?, tag: String) {
    if (param == null) return

    val errorParam = extractErrorInfo(param)
    if (errorParam.isNotEmpty()) {
        dispatchResult(ApiRequestType.FIND_GV_D_POINT_PROGRESS_BY_TARGET_YM.id, tag, null, errorParam)
        return
    }

    // A missing or non-list entry returns without dispatching anything.
    val finds = param["FIND_GV_D_POINT_PROGRESS"] as? List<Any> ?: return
    dialogController!!.dPointProgresses = (finds) as List<app.evrabex.EvraBexProgressModel>
    dispatchData(ApiRequestType.FIND_GV_D_POINT_PROGRESS_BY_TARGET_YM.id, tag, dialogController!!.dPointProgresses)
}
