/*
 * Runs several data loads as one queue job and publishes all their results together. doExecute
 * parses the JSON param, reads the list of requested data types and an optional callback type, and
 * looks up each type in the loaders map. Each loader builds another queue process, hands it the
 * batch param or a param derived from it, and reads that process's result as a list of strings.
 * The strings from every loader are joined in request order and published once as a JSON list. The
 * stored user is read once per run and passed to every loader, but only the ME and
 * LOCATION_HISTORY loaders use it.
 */
package jp.pririvel.consumer.android.service.process.queue.database.load

import android.content.Context

import jp.pririvel.consumer.android.service.process.queue.database.find.FindKeyValueQueueProcess

import app.data.ApiKeyField
import app.data.DataOrCallbackType
import app.data.Keys
import app.data.TypedEnumRegistry
import app.data.UserTokenKey

import app.model.User2 as MeModel

import app.queue.BaseQueueProcess

import app.util.AppLogger
import app.util.JsonParser

class LoadMultiDataQueueProcess(context: Context) : BaseQueueProcess(context) {

    // Loader to run for each requested data type
    private val loaders: Map<Keys.ActionType, ((MeModel?, String) -> List<String>?)> = mapOf(
        TypedEnumRegistry.FetchTarget.ME to (::loadMe),
        TypedEnumRegistry.FetchTarget.GROUPS to (::loadGroups),
        TypedEnumRegistry.FetchTarget.MEMBERS to (::loadMembers),
        TypedEnumRegistry.FetchTarget.DISASTER to (::loadDisasters),
        TypedEnumRegistry.FetchTarget.JOINED_DISASTER to (::loadJoinedDisasters),
        TypedEnumRegistry.FetchTarget.REGION_STATE to (::loadRegionState),
        TypedEnumRegistry.FetchTarget.LOCATION_HISTORY to (::loadLocationHistories),
        TypedEnumRegistry.FetchTarget.CHAT to (::loadMessages),
        TypedEnumRegistry.FetchTarget.PUSH_HISTORY to (::loadPushHistories),
        TypedEnumRegistry.FetchTarget.SPOT to (::loadSpots),
        TypedEnumRegistry.FetchTarget.WEATHER_DAILY to (::loadDailyWeathers),
        TypedEnumRegistry.FetchTarget.WEATHER_HOURLY to (::loadHourlyWeathers),
        TypedEnumRegistry.FetchTarget.HEAVY_RAIN_LATEST to (::loadHeavyRainLatest),
        TypedEnumRegistry.FetchTarget.HEAVY_RAIN to (::loadHeavyRains),
        TypedEnumRegistry.FetchTarget.WEIRDO_LATEST_HISTORIES to (::loadWeirdoLatestHistories),
        TypedEnumRegistry.LocalStoreAction.FIND to (::loadAppSettings),
        TypedEnumRegistry.PreferenceAction.FIND_SHOW_REGION_STATE_BADGE to (::loadShowRegionStateBadge),
        TypedEnumRegistry.FetchTarget.PRACTICE_START_TIME to (::loadPracticeStartTime),
    )

    /**
     * Used for the normal publish; the SLOWLY callback publishes under MULTI_SLOWLY instead.
     */
    override fun getResultType(): Keys.ActionType = TypedEnumRegistry.FetchTarget.MULTI

    /**
     * If the param is not a JSON map, or has no list under the data types key, the method returns
     * without publishing anything.
     */
    override fun doExecute(param: String) {
        AppLogger.debug("======================= doExecute /s : $this")
        val list = ArrayList<String>()
        // May be null when no user is stored; loaders that need a user then return null and add
        // nothing.
        val u = MeModel.find(context)
        val map = JsonParser.instance.parseMap(param) ?: return
        val dataTypes = map.get(DataOrCallbackType.DATA_TYPES.value) as? List<String> ?: return
        // A missing callback type falls back to DEFAULT, so every value other than SLOWLY takes
        // the MULTI branch.
        val callbackType =
            (map.get(DataOrCallbackType.CALLBACK_TYPE.value) as? String) ?: Keys.ValueProvider.DEFAULT.value
        // Loaders run one after another in request order, and their strings are appended in that
        // order. For a request of GROUPS then ME with no stored user, only the group strings are
        // published. A type listed twice runs twice and adds its strings twice.
        dataTypes.forEach { type ->
            val v = TypedEnumRegistry.lookup.fromValue(type)
            loaders[v]?.invoke(u, param)?.also { list.addAll(it) }
        }

        // This branch returns early, so the closing debug log is written only on the MULTI path.
        if (callbackType == Keys.ValueProvider.SLOWLY.value) {
            publish(TypedEnumRegistry.FetchTarget.MULTI_SLOWLY, JsonParser.instance.stringListToJson(list))
            return
        } else {
            publish(getResultType(), JsonParser.instance.stringListToJson(list))
        }
        AppLogger.debug("======================= doExecute /e : $this")
    }

    /**
     * Most loaders below follow this shape: they forward the whole batch param unchanged to their
     * own process and return its result, which is read right after setParam.
     */
    private fun loadAppSettings(u: MeModel?, param: String): List<String> =
        LoadAppSettingQueueProcess(context)
            .apply { setParam(param) }
            .result

    private fun loadDailyWeathers(u: MeModel?, param: String): List<String> =
        LoadWeatherDailyQueueProcess(context)
            .apply { setParam(param) }
            .result

    private fun loadDisasters(u: MeModel?, param: String): List<String> =
        LoadDisastersQueueProcess(context)
            .apply { setParam(param) }
            .result

    private fun loadGroups(u: MeModel?, param: String): List<String> =
        LoadGroupsQueueProcess(context)
            .apply { setParam(param) }
            .result

    private fun loadHeavyRainLatest(u: MeModel?, param: String): List<String> =
        LoadHeavyRainLatestQueueProcess(context)
            .apply { setParam(param) }
            .result

    private fun loadHeavyRains(u: MeModel?, param: String): List<String> =
        LoadHeavyRainQueueProcess(context)
            .apply { setParam(param) }
            .result

    private fun loadHourlyWeathers(u: MeModel?, param: String): List<String> =
        LoadWeatherHourlyQueueProcess(context)
            .apply { setParam(param) }
            .result

    private fun loadJoinedDisasters(u: MeModel?, param: String): List<String> =
        LoadJoinedDisasterQueueProcess(context)
            .apply { setParam(param) }
            .result

    /**
     * Ignores the batch param and sends a new JSON map holding only the stored user's id. It
     * returns null when there is no user or the user has no id.
     */
    private fun loadLocationHistories(u: MeModel?, param: String): List<String>? {
        if (u == null) return null
        if (null == u.userId) return null
        val m = mapOf(UserTokenKey.USER_ID.value to u.userId!!)
        return LoadLocationHistoryQueueProcess(context)
            .apply { setParam(JsonParser.instance.mapToJson(m)) }
            .result
    }

    /**
     * The param is forwarded unchanged, but nothing is loaded when no user is stored.
     */
    private fun loadMe(u: MeModel?, param: String): List<String>? {
        if (u == null) return null
        return LoadMeQueueProcess(context)
            .apply { setParam(param) }
            .result
    }

    private fun loadMembers(u: MeModel?, param: String): List<String> =
        LoadMembersQueueProcess(context)
            .apply { setParam(param) }
            .result

    private fun loadMessages(u: MeModel?, param: String): List<String> =
        LoadChatQueueProcess(context)
            .apply { setParam(param) }
            .result

    private fun loadPracticeStartTime(u: MeModel?, param: String): List<String> =
        LoadPracticeStartTimeQueueProcess(context)
            .apply { setParam(param) }
            .result

    private fun loadPushHistories(u: MeModel?, param: String): List<String> =
        LoadPushHistoryQueueProcess(context)
            .apply { setParam(param) }
            .result

    private fun loadRegionState(u: MeModel?, param: String): List<String> =
        LoadRegionStateQueueProcess(context)
            .apply { setParam(param) }
            .result

    /**
     * Ignores the batch param and asks the key-value finder for the single fixed key
     * SHOW_REGION_STATE_BADGE.
     */
    private fun loadShowRegionStateBadge(u: MeModel?, param: String): List<String> {
        val m = mapOf(ApiKeyField.KEY.value to "SHOW_REGION_STATE_BADGE")
        return FindKeyValueQueueProcess(context)
            .apply { setParam(JsonParser.instance.mapToJson(m)) }
            .result
    }

    private fun loadSpots(u: MeModel?, param: String): List<String> =
        LoadSpotsQueueProcess(context)
            .apply { setParam(param) }
            .result

    private fun loadWeirdoLatestHistories(u: MeModel?, param: String): List<String> =
        LoadWeirdoLatestHistoriessQueueProcess(context)
            .apply { setParam(param) }
            .result
}
