/*
 * Unpacks a batch of actions carried in one payload and hands each to the updater registered for
 * its process type. Its table holds one updater instance per type, built when the dispatcher is
 * constructed and reused for every batch. This differs from the fresh instances HandlerFactory
 * creates on each call.
 */
package app.viewdata.handler

import app.bridge3.WeatherCache
import app.data.Keys
import app.data.TypedEnumRegistry
import app.util.JsonParser

/**
 * 渡された複数の処理データをそれぞれのクラスでViewDataのデータ領域に反映するクラス
 */
class MultiDispatcher : ViewDataUpdater() {
    /**
     * Covers a subset of HandlerFactory's keys with the same classes. RemoteDataType keys and the
     * multi-fetch types are absent, so a nested batch is not dispatched again.
     */
    @JvmField
    val handlersByType: Map<Keys.ActionType, ViewDataUpdater> =
        mapOf<Keys.ActionType, ViewDataUpdater>(
            TypedEnumRegistry.FetchTarget.ME to
                PageDataHandler(),
            TypedEnumRegistry.FetchTarget.GROUPS to
                ItemSyncWithDelete(),
            TypedEnumRegistry.FetchTarget.MEMBERS to
                RecordDataHandler(),
            TypedEnumRegistry.FetchTarget.DISASTER to
                ItemSync(),
            TypedEnumRegistry.FetchTarget.JOINED_DISASTER to
                LoadCreateUpdateModifier(),
            TypedEnumRegistry.FetchTarget.LOCATION_HISTORY to
                LoadCreateUpdateClearModifier(),
            TypedEnumRegistry.FetchTarget.CHAT to
                MessageDataHandler(),
            TypedEnumRegistry.FetchTarget.REGION_STATE to
                CardListHandler(),
            TypedEnumRegistry.FetchTarget.PUSH_HISTORY to
                HistoryHandler(),
            TypedEnumRegistry.FetchTarget.SPOT to
                SpotListHandler(),
            TypedEnumRegistry.FetchTarget.WEATHER_DAILY to
                ModifyLoadHandler(),
            TypedEnumRegistry.FetchTarget.WEATHER_HOURLY to
                ModifyReloadHandler(),
            TypedEnumRegistry.FetchTarget.HEAVY_RAIN_LATEST to
                SingleDataModifier(),
            TypedEnumRegistry.FetchTarget.HEAVY_RAIN to
                ListDataModifier(),
            TypedEnumRegistry.FetchTarget.WEIRDO_LATEST_HISTORIES to
                ReplacingSync(),
            TypedEnumRegistry.LocalStoreAction.FIND to
                CrudDataHandler(),
            TypedEnumRegistry.PreferenceAction.FIND_SHOW_REGION_STATE_BADGE to
                DescriptionUpdater(),
            TypedEnumRegistry.FetchTarget.PRACTICE_START_TIME to
                LongValueHandler(),
        )

    override fun applyData(viewData: WeatherCache, json: Map<String, Any?>) {
        // A missing or non-string DATA field ends the call with no change to viewData.
        val dataString = json[Keys.DataKey.DATA.value] as? String ?: return
        val actions = JsonParser.parseStringList(dataString)
        if (actions == null) {
            return
        }

        // Actions run in list order, so a later action sees what earlier ones wrote to viewData.
        for (action in actions) {
            val map = JsonParser.parseJsonObject(action) ?: continue
            val processType = map[Keys.DataKey.PROCESS_TYPE.value] as? String ?: continue

            val actionType = TypedEnumRegistry.lookup(processType)
            // A lookup result of ErrorKind.UNKNOWN is skipped, and so is any known type without an
            // entry in the table.
            if (actionType == TypedEnumRegistry.ErrorKind.UNKNOWN) {
                continue
            }
            val dataApplier = handlersByType[actionType]
            if (dataApplier == null) {
                continue
            }

            // The whole action object is passed on, not just its DATA field, so the chosen updater
            // reads its own payload from it. For example, when lookup resolves processType to
            // FetchTarget.SPOT, SpotListHandler receives that map.
            dataApplier.applyData(viewData, map)
        }
    }
}
