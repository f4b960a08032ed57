/*
 * Sends push history flag updates and reports their outcome. updatePushHistoryOnActivity registers
 * a receiver under SyncMode.UPDATE and calls updatePushHistoryState on the returned dispatcher.
 * That call sends the ID plus whichever flags are present through ScreenStateManager.
 * notifyPushHistoryUpdate invokes the stored callback only when both callback and tag are set.
 * updatePushHistory dispatches either the error info or a null result.
 */
package pushhistory

import app.data.Keys.ActionType
import app.data.PushField
import app.data.TypedEnumRegistry.UpdateOnlyAction
import app.event3.ExtraKey
import app.event3.SyncMode
import app.response.BaseResponseHandler
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

/**
 * 푸시 히스토리 업데이트 응답 처리
 */

/**
 * 푸시 히스토리 업데이트 응답 처리
 */
fun BaseResponseHandler.notifyPushHistoryUpdate(type: ActionType, jsonData: Map<String, Any>) {
    if (!isReady()) return
    if (callback != null && callbackTag != null) {
        callback!!.invoke(type, callbackId!!, callbackTag!!)
    }
}

/**
 * 업데이트 응답 처리
 */
fun bMainActivity.updatePushHistory(param: Map<String, Any>?, tag: String) {
    param ?: return

    // A non-empty error map ends the call before the success dispatch.
    val errorData = param.extractErrorInfo()
    if (errorData.isNotEmpty()) {
        dispatchResult(SyncMode.UPDATE.id, tag, null, errorData)
        return
    }

    // Success carries no payload; the receiver only learns that the update finished.
    dispatchResult(SyncMode.UPDATE.id, tag, null)
}

/**
 * 푸시 히스토리 ID와 액션/읽음 상태로 업데이트 요청
 */
fun BaseResponseHandler.updatePushHistoryState(param: Map<String, Any>?) {
    if (!isReady()) return
    val data = param ?: return
    val pushHistoryId = data[ExtraKey.API_PUSH_HISTORY_ID.name] as? String ?: return
    val isAction = data[ExtraKey.API_PUSH_HISTORY_IS_ACTION.name] as? Boolean
    val isRead = data[ExtraKey.API_PUSH_HISTORY_IS_READ.name] as? Boolean
    // With neither flag present as a Boolean, no request is sent. For example, only isRead = true
    // yields a two-entry body of ID and IS_READ.
    if (isAction == null && isRead == null) return

    val body = mutableMapOf<String, Any>(PushField.ID.value to pushHistoryId)
    if (isAction != null) body[PushField.IS_ACTION.value] = isAction
    if (isRead != null) body[PushField.IS_READ.value] = isRead

    ScreenStateManager.getOrCreate(activity!!).sendUpdateRequest(UpdateOnlyAction.UPDATE, body)
}

/**
 * Activity에서 등록하고 updatePushHistoryState 호출
 */
fun bMainActivity.updatePushHistoryOnActivity(param: Map<String, Any>?, tag: String) {
    // If registration returns null, the update request is never sent.
    val eventDispatcher = registerPushReceiver(SyncMode.UPDATE.id, param, tag) ?: return
    eventDispatcher.updatePushHistoryState(param)
}
