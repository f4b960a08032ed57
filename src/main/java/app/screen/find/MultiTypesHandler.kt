/*
 * Builds one MULTI request that lists several data types, then relays its result to the pending
 * callback. showMultiTypes takes no input, because the list is fixed. The map it sends holds only
 * that list, under the data-types key. onMultiTypesResult ignores the response map and fires the
 * callback only while the router is active.
 */
package app.screen.find

import app.data.DataOrCallbackType
import app.data.Keys.ActionType
import app.data.TypedEnumRegistry.FetchTarget
import app.data.TypedEnumRegistry.LocalStoreAction
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

/**
 * MultiTypesHandler - data_typesを含む複合リクエストハンドラ
 *
 * feature: find（見つける）
 * - 複合データ取得（HEAVY_RAIN_LATEST等）
 */
object MultiTypesHandler {

    /**
     * 複合取得の返答
     */
    fun NativeMessageRouter.onMultiTypesResult(
        type: ActionType,
        jsonData: MutableMap<String, Any?>
    ) {
        if (!isActive) return
        // Fires only when both callback and callbackKey are set, and a null callbackName at that
        // point makes the !! throw.
        if (callback != null && callbackKey != null) {
            // コールバックする
            val value = callback
            val name = callbackName
            value!!(
                type,
                name!!,
                callbackKey!!
            )
        }
    }

    /**
     * NATIVE複合リクエスト
     * data_typesに取得対象を並べてMULTIで要求する
     */
    @Suppress("UNUSED")
    fun NativeMessageRouter.showMultiTypes() {
        if (!isActive) return
        // Eleven type names in this order, ten from FetchTarget and one from LocalStoreAction; a
        // new target for this request has to be added to this list.
        val dataTypes = listOf(
            FetchTarget.ME.typeName,
            FetchTarget.GROUPS.typeName,
            FetchTarget.MEMBERS.typeName,
            FetchTarget.SPOT.typeName,
            FetchTarget.WEATHER_DAILY.typeName,
            FetchTarget.WEATHER_HOURLY.typeName,
            FetchTarget.HEAVY_RAIN_LATEST.typeName,
            FetchTarget.WEIRDO_LATEST_HISTORIES.typeName,
            FetchTarget.PUSH_HISTORY.typeName,
            LocalStoreAction.FIND.typeName,
            FetchTarget.PRACTICE_START_TIME.typeName,
        )
        val item = mapOf(
            DataOrCallbackType.DATA_TYPES.value to dataTypes,
        )

        ScreenStateManager.getInstance(activity!!).sendRequest(
            FetchTarget.MULTI,
            item
        )
    }
}
