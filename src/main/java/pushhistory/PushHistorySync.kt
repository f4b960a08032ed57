package pushhistory

import app.data.Keys.ActionType
import app.data.TypedEnumRegistry.FullSyncTarget as SyncTarget
import app.event3.SyncMode
import app.model.PushHistory
import app.response.BaseResponseHandler
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

/**
 * 푸시 히스토리 동기화 처리
 */

/**
 * 푸시 히스토리 목록을 결과 맵에 담아 콜백 호출
 */
fun BaseResponseHandler.syncFindPushHistory(type: ActionType, jsonData: Map<String, Any>) {
    // Nothing is sent and the callback is skipped until the handler reports ready.
    if (!isReady()) return
    if (callback != null && callbackTag != null) {
        // The list is stored under the same key that syncPushHistory reads back from its param
        // map.
        val resultData = ScreenStateManager.getOrCreate(activity!!).getPushHistories()
        resultMap["FIND_PUSH_HISTORY"] = resultData
        // Both callback and tag are checked above, but callbackId is still force-unwrapped and
        // throws if it is null.
        callback!!.invoke(type, callbackId!!, callbackTag!!)
    }
}

/**
 * 동기화 결과 전달 - 에러가 있으면 에러 정보를, 없으면 푸시 히스토리 목록을 전달
 */
fun bMainActivity.syncPushHistory(param: Map<String, Any>?, tag: String) {
    param ?: return

    val errorData = param.extractErrorInfo()
    // An error takes precedence: the list is not read and the dialog controller is left unchanged.
    if (errorData.isNotEmpty()) {
        dispatchResult(SyncMode.SYNC.id, tag, null, errorData)
        return
    }

    // A missing entry or a value of another type ends processing silently, so no result is
    // dispatched.
    val result = param["FIND_PUSH_HISTORY"] as? List<PushHistory> ?: return

    dialogController!!.pushHistories = result
    dispatchResult(SyncMode.SYNC.id, tag, result)
}

/**
 * 푸시 히스토리 동기화 요청
 */
fun BaseResponseHandler.requestPushHistory(param: Map<String, Any>?) {
    if (!isReady()) return

    ScreenStateManager.getOrCreate(activity!!).sendUserRequest(SyncTarget.PUSH_HISTORY)
}

/**
 * 핸들러를 등록하고 푸시 히스토리 동기화 요청
 */
fun bMainActivity.syncPushHistoryOnActivity(param: Map<String, Any>?, tag: String) {
    // A null dispatcher from registration means no request is sent.
    val eventDispatcher = registerPushReceiver(SyncMode.SYNC.id, param, tag) ?: return
    eventDispatcher.requestPushHistory(param)
}
