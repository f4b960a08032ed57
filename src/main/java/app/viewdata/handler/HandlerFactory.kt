/*
 * Maps each action type to the class of the view data updater that handles it, and builds a fresh
 * updater on request. The table is one shared map, filled once in the object's init block. Its
 * keys come from several enum groups that all act as Keys.ActionType. createHandler looks up the
 * class and constructs it reflectively through its no-argument constructor, so every registered
 * class needs one. Many types share a class. The two multi-fetch types go to MultiDispatcher,
 * which then routes each nested action through its own fixed table.
 */
package app.viewdata.handler

import android.content.Context
import androidx.collection.ArrayMap
import app.data.Keys
import app.data.TypedEnumRegistry
import app.util.AppLogger

/**
 * View data applier factory
 */
object HandlerFactory {
    /**
     * Public, mutable and nullable, so Java callers can reach or replace it directly.
     * createHandler dereferences it with !!, so it must stay non-null once set. ArrayMap is not
     * synchronized, so any later change must not overlap a lookup on another thread.
     */
    @JvmField
    var handlersByType: MutableMap<Keys.ActionType, Class<out ViewDataUpdater>>? =
        ArrayMap()

    /**
     * Runs once, the first time the object is accessed, so the table is complete before any
     * createHandler call. Each line is a plain map put, so if one key were assigned twice, the
     * later line would win.
     */
    init {
        // Both multi-fetch variants get the same class, so this table treats them identically.
        handlersByType!![TypedEnumRegistry.FetchTarget.MULTI] = MultiDispatcher::class.java
        handlersByType!![TypedEnumRegistry.FetchTarget.MULTI_SLOWLY] = MultiDispatcher::class.java
        // Many data kinds appear twice, once as a RemoteDataType and once as a FetchTarget. Both
        // entries point to the same class, so either route is applied the same way.
        handlersByType!![TypedEnumRegistry.RemoteDataType.ME] = PageDataHandler::class.java
        handlersByType!![TypedEnumRegistry.FetchTarget.ME] = PageDataHandler::class.java
        handlersByType!![TypedEnumRegistry.RemoteDataType.MEMBER] = RecordDataHandler::class.java
        handlersByType!![TypedEnumRegistry.FetchTarget.MEMBERS] = RecordDataHandler::class.java
        handlersByType!![TypedEnumRegistry.FetchTarget.GROUPS] =
            ItemSyncWithDelete::class.java
        handlersByType!![TypedEnumRegistry.RemoteDataType.GROUP] =
            ItemSyncWithDelete::class.java
        handlersByType!![TypedEnumRegistry.RemoteDataType.CHAT] =
            MessageDataHandler::class.java
        handlersByType!![TypedEnumRegistry.FetchTarget.CHAT] = MessageDataHandler::class.java
        handlersByType!![TypedEnumRegistry.RemoteDataType.DISASTER] =
            ItemSync::class.java
        handlersByType!![TypedEnumRegistry.RemoteDataType.DISASTER_BY_EVALUATE] =
            ItemSync::class.java
        handlersByType!![TypedEnumRegistry.FetchTarget.DISASTER] = ItemSync::class.java
        handlersByType!![TypedEnumRegistry.RemoteDataType.REGION_STATE] =
            CardListHandler::class.java
        handlersByType!![TypedEnumRegistry.FetchTarget.REGION_STATE] =
            CardListHandler::class.java
        handlersByType!![TypedEnumRegistry.FetchTarget.LOCATION_HISTORY] =
            LoadCreateUpdateClearModifier::class.java
        handlersByType!![TypedEnumRegistry.RemoteDataType.LOCATION_HISTORY] =
            LoadCreateUpdateClearModifier::class.java
        handlersByType!![TypedEnumRegistry.RemoteDataType.PUSH_HISTORY] =
            HistoryHandler::class.java
        handlersByType!![TypedEnumRegistry.FetchTarget.PUSH_HISTORY] = HistoryHandler::class.java
        handlersByType!![TypedEnumRegistry.RemoteDataType.SPOT] = SpotListHandler::class.java
        handlersByType!![TypedEnumRegistry.FetchTarget.SPOT] = SpotListHandler::class.java
        handlersByType!![TypedEnumRegistry.RemoteDataType.JOINED_DISASTER] =
            LoadCreateUpdateModifier::class.java
        handlersByType!![TypedEnumRegistry.FetchTarget.JOINED_DISASTER] =
            LoadCreateUpdateModifier::class.java
        handlersByType!![TypedEnumRegistry.RemoteDataType.WEATHER_DAILY] =
            ModifyLoadHandler::class.java
        handlersByType!![TypedEnumRegistry.FetchTarget.WEATHER_DAILY] =
            ModifyLoadHandler::class.java
        handlersByType!![TypedEnumRegistry.RemoteDataType.WEATHER_HOURLY] =
            ModifyReloadHandler::class.java
        handlersByType!![TypedEnumRegistry.FetchTarget.WEATHER_HOURLY] =
            ModifyReloadHandler::class.java
        handlersByType!![TypedEnumRegistry.RemoteDataType.APP_SETTING] =
            CrudDataHandler::class.java
        handlersByType!![TypedEnumRegistry.RemoteDataType.HEAVY_RAIN_LATEST] =
            SingleDataModifier::class.java
        handlersByType!![TypedEnumRegistry.RemoteDataType.HEAVY_RAIN] =
            ListDataModifier::class.java
        handlersByType!![TypedEnumRegistry.FetchTarget.HEAVY_RAIN_LATEST] =
            SingleDataModifier::class.java
        handlersByType!![TypedEnumRegistry.FetchTarget.HEAVY_RAIN] = ListDataModifier::class.java
        handlersByType!![TypedEnumRegistry.RemoteDataType.WEIRDO_LATEST_HISTORIES] =
            ReplacingSync::class.java
        handlersByType!![TypedEnumRegistry.FetchTarget.WEIRDO_LATEST_HISTORIES] =
            ReplacingSync::class.java
        // Preference, local store, message, evaluation, send and point actions share the table
        // too. Each find action and its matching update action map to the same class.
        handlersByType!![TypedEnumRegistry.PreferenceAction.FIND_HEAVY_RAIN_RISK_BADGE] =
            TitleDataApplier::class.java
        handlersByType!![TypedEnumRegistry.PreferenceAction.UPDATE_HEAVY_RAIN_RISK_BADGE] =
            TitleDataApplier::class.java
        handlersByType!![TypedEnumRegistry.LocalStoreAction.FIND] = CrudDataHandler::class.java
        handlersByType!![TypedEnumRegistry.MessageAction2.GET_PREVIOUS] =
            MessageDataHandler::class.java
        handlersByType!![TypedEnumRegistry.LocalDataAction.LOCATION_HISTORY] =
            LoadCreateUpdateClearModifier::class.java
        handlersByType!![TypedEnumRegistry.DisasterEvaluationAction.UPDATE_EMERGENCY_STATUS] =
            DataFieldHandler::class.java
        handlersByType!![TypedEnumRegistry.PreferenceAction.FIND_SHOW_REGION_STATE_BADGE] =
            DescriptionUpdater::class.java
        handlersByType!![TypedEnumRegistry.PreferenceAction.UPDATE_SHOW_REGION_STATE_BADGE] =
            DescriptionUpdater::class.java
        handlersByType!![TypedEnumRegistry.SendAction.RECEIVE_REGION_STATE] =
            DescriptionUpdater::class.java
        handlersByType!![TypedEnumRegistry.DPointAction.GV_REGIST] = PageDataHandler::class.java
        handlersByType!![TypedEnumRegistry.DPointAction.GV_LOGIN] = PageDataHandler::class.java
        handlersByType!![TypedEnumRegistry.PreferenceAction.FIND_WEIRDO_BADGE] =
            SummaryDataHandler::class.java
        handlersByType!![TypedEnumRegistry.PreferenceAction.UPDATE_WEIRDO_BADGE] =
            SummaryDataHandler::class.java
        handlersByType!![TypedEnumRegistry.PreferenceAction.FIND_WEIRDO_AVAILABLE] =
            StringDataUpdater::class.java
        handlersByType!![TypedEnumRegistry.PreferenceAction.UPDATE_WEIRDO_AVAILABLE] =
            StringDataUpdater::class.java
        handlersByType!![TypedEnumRegistry.PreferenceKey.WEIRDO_HISTORY_FOR_LOCATE_MEMBER] =
            ResetListDataHandler::class.java
        handlersByType!![TypedEnumRegistry.PreferenceKey.WEIRDO_HISTORY_SAVED_LOCATION] =
            ReplacingLoader::class.java
        handlersByType!![TypedEnumRegistry.RemoteDataType.WEIRDO_HISTORY_SAVED_LOCATION] =
            ReplacingLoader::class.java
        handlersByType!![TypedEnumRegistry.PreferenceKey.GV_D_POINT] = ItemLoader::class.java
        handlersByType!![TypedEnumRegistry.DPointAction.REGISTER_D_POINT] = ItemLoader::class.java
        handlersByType!![TypedEnumRegistry.DPointAction.GET_D_POINT] = ItemLoader::class.java

        handlersByType!![TypedEnumRegistry.PreferenceKey.GV_D_POINT_PROGRESS_BY_TARGET_YM] =
            ListLoadModifier::class.java

        handlersByType!![TypedEnumRegistry.FetchTarget.PRACTICE_START_TIME] =
            LongValueHandler::class.java
        handlersByType!![TypedEnumRegistry.DisasterEvaluationAction.UPDATE_PRACTICE_START_TIME] =
            LongValueHandler::class.java
    }

    /**
     * Returns a new instance on every call, so no state carries over between uses, unlike
     * MultiDispatcher, which keeps one instance per type. For example, FetchTarget.SPOT yields a
     * new SpotListHandler, while a type with no entry yields null.
     */
    fun createHandler(
        applicationContext: Context?,
        type: Keys.ActionType
    ): ViewDataUpdater? {
        // A missing key returns null straight away without logging, so callers must handle null
        // for types outside the table.
        val handlerClass = handlersByType!![type] ?: return null

        try {
            // getDeclaredConstructor takes the no-argument constructor. If that constructor is not
            // accessible, newInstance throws IllegalAccessException, which is logged below.
            return handlerClass.getDeclaredConstructor()
                .newInstance()
        } catch (e: InstantiationException) {
            // Only instantiation and access failures are caught and turned into a logged null.
            // Other reflection exceptions, such as a missing constructor or one that throws, are
            // not caught here and reach the caller.
            AppLogger.info("ERROR:", e)
        } catch (e: IllegalAccessException) {
            AppLogger.info("ERROR:", e)
        }
        // Reached only after a caught exception, since a successful construction returns inside
        // the try.
        return null
    }
}
