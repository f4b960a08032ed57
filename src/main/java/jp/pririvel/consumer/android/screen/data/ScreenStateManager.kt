package jp.pririvel.consumer.android.screen.data

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.analytics3.UserRole
import app.bridge3.WebMessageHandler
import app.core.AppBridge
import app.data.ApiKeyField
import app.data.Keys
import app.data.TypedEnumRegistry
import app.data.UserTokenKey
import app.evrabex.EvraBexModel
import app.evrabex.EvraBexProgressModel
import app.model.AppSetting
import app.model.ChatMessage
import app.model.DisasterSummary
import app.model.Group
import app.model.HeavyRainLatest
import app.model.HeavyRainRecord
import app.model.KeyValue
import app.model.LocationHistory as LocationHistoryEntry
import app.model.Member
import app.model.PushHistory
import app.model.RegionState
import app.model.Shelter
import app.model.Spot
import app.model.StatusCollection
import app.model.User2
import app.model.UserLocation
import app.model.WeatherDaily
import app.model.WeatherHourly
import app.model.WeirdoHistory
import app.util.AppLogger
import app.util.JsonParser
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import jp.pririvel.consumer.android.provider.DataProvider
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The screens' link to the data queue service. It sends their requests to the service through a
 * DataProvider, hands every result the service reports to the registered receivers on the main
 * thread, and answers the screens' questions about the current data.
 *
 * Lists kept in the local database (groups, members, chat per group, spots, weather, heavy rain,
 * region states, disasters, shelters, app settings) and key-value entries are read from there on
 * each call, so they are fresh as soon as the service reports a change. Data that only reaches the
 * app as a result (push history, location history, the latest weirdo histories, point campaign
 * data and the like) is kept from the latest result of its type.
 */
class ScreenStateManager private constructor(context: Context) : DataProvider.DataUpdateCallback {

    /** Wraps a handler registered by a screen; results reach it on the main thread. */
    class ScreenDataReceiver internal constructor(
        activity: FragmentActivity?,
        val handler: WebMessageHandler
    ) {
        private val activityRef = WeakReference(activity)

        val activity: FragmentActivity? get() = activityRef.get()

        internal fun deliver(type: Keys.ActionType, json: String) {
            if (!handler.canHandle(type)) return
            handler.onMessage(json)
        }
    }

    interface ConnectedListener {
        fun onConnected(ssm: ScreenStateManager)
    }

    private val appContext: Context = context.applicationContext ?: context
    private val mainHandler = Handler(Looper.getMainLooper())
    private var provider: DataProvider? = null
    private val receivers = CopyOnWriteArrayList<ScreenDataReceiver>()
    private var connectedListener: ConnectedListener? = null

    /** The DATA of the latest successful result of each type, keyed by type name. */
    private val latestData = ConcurrentHashMap<String, String>()

    init {
        provider = DataProvider.create(appContext, this)
    }

    // region connection

    val isConnected: Boolean
        get() = provider?.isConnected() ?: false

    /** Binds the service; the listener hears once the service has taken the callback. */
    fun connect(listener: ConnectedListener?): Boolean {
        connectedListener = listener
        return providerOrNew().connect()
    }

    fun disconnect() {
        provider?.disconnect()
        provider = null
    }

    /** Makes a new provider when the last one was disconnected. */
    fun restore() {
        providerOrNew()
    }

    /**
     * Binds the service, if not bound yet, so results start to arrive; when bound, asks for the
     * foreground mode as the activity's onResume does on a return to the foreground (after a cold
     * start the binding completes after that onResume).
     */
    fun observe() {
        if (!isConnected) providerOrNew().connect()
        else if ((appContext as AppBridge).getTracker().isReturnedToForeground) flushQueue()
    }

    fun startService() {
        providerOrNew().startService()
    }

    /** Asks the service to run the app's initialisation task; it answers INITIALIZE_APP. */
    fun refreshProvider() {
        provider?.requestUpdate()
    }

    /** Asks the service to check the stored token, when connected. */
    fun pingIfConnected() {
        if (isConnected) provider?.requestSync()
    }

    /** Starts over as an anonymous user; the service reports the new user. */
    fun sendHeartbeat() {
        provider?.clearData()
    }

    /** Tells the service the app is back in the foreground, so it runs the foreground syncs. */
    fun flushQueue() {
        provider?.startSync()
    }

    /** Tells the service the app went to the background, so it runs the background syncs. */
    fun syncNow() {
        provider?.logout()
    }

    /** Asks the service for one location report now (ServiceCommand.START_ONCE). */
    fun stopService() {
        provider?.requestStatus()
    }

    /** Asks the service to stop its location services (ServiceCommand.STOP). */
    fun resumeSession() {
        provider?.requestPurge()
    }

    fun login(email: String, password: String) {
        provider?.login(email, password)
    }

    private fun providerOrNew(): DataProvider =
        provider?.takeIf { it.context != null } ?: DataProvider.create(appContext, this).also { provider = it }

    // endregion

    // region receivers

    fun registerReceiver(activity: FragmentActivity?, handler: WebMessageHandler): ScreenDataReceiver =
        ScreenDataReceiver(activity, handler).also { receivers.add(it) }

    fun unregisterReceiver(activity: FragmentActivity?, receiver: ScreenDataReceiver) {
        receivers.remove(receiver)
    }

    // endregion

    // region requests

    /** Sends a request with the given parameters: a map, a JSON string, or nothing. */
    fun sendRequest(type: Keys.ActionType, params: Any? = null) {
        provider?.sendRequest(type, toJson(params))
    }

    /** Sends a request carrying the current user's id and token along with the parameters. */
    fun sendUserRequest(type: Keys.ActionType, params: Any? = null) {
        val map = LinkedHashMap<String, Any?>()
        when (params) {
            null -> {}
            is Map<*, *> -> params.forEach { (k, v) -> if (k != null) map[k.toString()] = v }
            is String -> JsonParser.parseMap(params)?.let { map.putAll(it) }
            else -> JsonParser.parseMap(Gson().toJson(params))?.let { map.putAll(it) }
        }
        User2.getCurrentUser(appContext)?.let { user ->
            if (!map.containsKey(UserTokenKey.USER_ID.value)) map[UserTokenKey.USER_ID.value] = user.userId
            if (!map.containsKey(UserTokenKey.TOKEN.value)) map[UserTokenKey.TOKEN.value] = user.token
        }
        sendRequest(type, map)
    }

    fun requestWithDefaults(type: Keys.ActionType) = sendUserRequest(type, null)

    fun sendUserRequestWithDefaults(type: Keys.ActionType, params: Any? = null) = sendUserRequest(type, params)

    fun sendFetchRequest(type: Keys.ActionType) = sendUserRequest(type, null)

    fun sendFullSyncRequest(type: Keys.ActionType, params: Any?) = sendUserRequest(type, params)

    fun sendUpdateRequest(type: Keys.ActionType, params: Any?) = sendUserRequest(type, params)

    fun requestReceiptCheck() = sendUserRequest(TypedEnumRegistry.PurchaseAction.CHECK_RECEIPT, null)

    /** Loads one key-value entry; the service answers under the key's own type. */
    fun requestKeyValue(key: KeyValue.KeyValueKey) {
        sendRequest(TypedEnumRegistry.PreferenceKey.KEYVALUE, mapOf(ApiKeyField.KEY.value to key.name))
    }

    /** Stores one key-value entry; the service answers with the stored entry. */
    fun sendKeyValueWithData(key: KeyValue.KeyValueKey, value: String) {
        sendRequest(
            TypedEnumRegistry.CacheKey.KEYVALUE,
            mapOf(ApiKeyField.KEY.value to key.name, UserTokenKey.DATA.value to value)
        )
    }

    private fun toJson(params: Any?): String = when (params) {
        null -> "{}"
        is String -> params
        is Map<*, *> -> Gson().toJson(params)
        else -> Gson().toJson(params)
    }

    // endregion

    // region results from the service

    override fun onDataUpdated(context: Context?, dataProvider: DataProvider, json: String) = onResult(json)

    override fun onJsonReceived(context: Context?, dataProvider: DataProvider, json: String) = onResult(json)

    override fun onTokenChecked(context: Context?, dataProvider: DataProvider, json: String) = onResult(json)

    override fun onStatusChanged(context: Context?, dataProvider: DataProvider, json: String) = onResult(json)

    override fun onNotifyResult(context: Context?, dataProvider: DataProvider, json: String?) {
        if (json != null) onResult(json)
    }

    override fun onTextResult(context: Context?, dataProvider: DataProvider, text: String) = onResult(text)

    override fun onConnected(context: Context?, dataProvider: DataProvider, isTrackingStartLog: Boolean) {
        val listener = connectedListener ?: return
        connectedListener = null
        mainHandler.post { listener.onConnected(this) }
    }

    private fun onResult(json: String) {
        val map = JsonParser.parseMap(json)
        if (map == null) {
            AppLogger.info("ScreenStateManager: result is not JSON: $json")
            return
        }
        val type = TypedEnumRegistry.findByTypeName(map[Keys.DataKey.PROCESS_TYPE.value] as? String)
        val ok = map[Keys.DataKey.PROCESS_STATUS.value] as? String == Keys.Operation.OK.value
        val data = map[Keys.DataKey.DATA.value] as? String
        // A sync's latest weirdo histories replace the loaded ones, so both are kept under one name.
        val key = if (type == TypedEnumRegistry.RemoteDataType.WEIRDO_LATEST_HISTORIES) TypedEnumRegistry.FetchTarget.WEIRDO_LATEST_HISTORIES else type
        if (ok && data != null) latestData[key.typeName] = data
        mainHandler.post {
            for (receiver in receivers) receiver.deliver(type, json)
        }
    }

    /** Forgets the data kept from results. */
    fun clearCache() {
        latestData.clear()
    }

    private fun <T> latestList(type: Keys.ActionType, cls: Class<T>): List<T> {
        val data = latestData[type.typeName] ?: return emptyList()
        return try {
            @Suppress("UNCHECKED_CAST")
            Gson().fromJson<List<T>>(data, TypeToken.getParameterized(List::class.java, cls).type) ?: emptyList()
        } catch (e: Exception) {
            AppLogger.info("ScreenStateManager: unreadable ${type.typeName}", e)
            emptyList()
        }
    }

    private fun <T> latestObject(type: Keys.ActionType, cls: Class<T>): T? =
        JsonParser.parseObject(latestData[type.typeName], cls)

    private fun keyValue(key: KeyValue.KeyValueKey): String =
        KeyValue.findByKey(appContext, key)?.value ?: ""

    // endregion

    // region data read from the local database

    @get:JvmName("currentUserValue")
    val currentUser: User2?
        get() = User2.getCurrentUser(appContext)

    fun getCurrentUser(): User2? = currentUser

    /** The role the current user plays, as the analytics events name it. */
    val userRole: UserRole
        get() {
            val user = currentUser ?: return UserRole.GUEST
            val paid = groups.any { it.leaderId == user.userId && !it.productId.isNullOrEmpty() }
            return if (paid) UserRole.PAID else UserRole.FREE
        }

    /** The groups of the current user. */
    val groups: List<Group>
        get() = Group.getGroups(appContext)

    /** Members keyed by the id of their group. */
    val groupedMembers: Map<String, List<Member>>
        get() = Member.findAll(appContext).groupBy { it.groupId ?: "" }

    val allSpots: List<Spot>
        get() = Spot.loadAll(appContext)

    val spots: List<Spot> get() = allSpots
    val liveSpots: List<Spot> get() = allSpots
    fun getSpotList(): List<Spot> = allSpots

    val heavyRainRecords: List<HeavyRainRecord>
        get() = HeavyRainRecord.loadAll(appContext).filterNotNull()

    val heavyRain: List<HeavyRainRecord> get() = heavyRainRecords

    val shelterList: List<Shelter>
        get() = Shelter.getAll(appContext)

    val weatherDailyList: List<WeatherDaily>
        get() = WeatherDaily.getAll(appContext).map { WeatherDaily(it) }

    val dailyWeather: List<WeatherDaily> get() = weatherDailyList

    val weatherHourlyList: List<WeatherHourly>
        get() = WeatherHourly.getAll(appContext).map { WeatherHourly(it) }

    val hourlyWeather: List<WeatherHourly> get() = weatherHourlyList

    val regionStateList: List<RegionState>
        get() = RegionState.getAll(appContext).map { RegionState(it) }

    val regions: List<RegionState> get() = regionStateList
    val regionState: List<RegionState> get() = regionStateList

    val alerts: List<DisasterSummary>
        get() = DisasterSummary.loadAllOrdered(appContext).map {
            @Suppress("UNCHECKED_CAST")
            DisasterSummary(it as Map<String, Any>)
        }

    val disasterInfo: List<DisasterSummary> get() = alerts

    /** The latest weirdo histories: the rows of the latest result, those updated within weirdo_latest_period. */
    val latestWeirdoHistories: List<WeirdoHistory>
        get() = JsonParser.parseJsonArray(latestData[TypedEnumRegistry.FetchTarget.WEIRDO_LATEST_HISTORIES.typeName])
            ?.map { WeirdoHistory(it) } ?: emptyList()

    // Key-value entries
    val heavyRainRiskBadge: String get() = keyValue(KeyValue.KeyValueKey.HEAVY_RAIN_RISK_BADGE)
    val weirdoAvailable: String get() = keyValue(KeyValue.KeyValueKey.WEIRDO_AVAILABLE)
    val weirdoBadge: String get() = keyValue(KeyValue.KeyValueKey.WEIRDO_BADGE)
    val showRegionStateBadge: String get() = keyValue(KeyValue.KeyValueKey.SHOW_REGION_STATE_BADGE)
    val regionBadges: String get() = showRegionStateBadge

    // endregion

    // region data kept from results

    val heavyRainLatest: HeavyRainLatest?
        get() = latestObject(TypedEnumRegistry.FetchTarget.HEAVY_RAIN_LATEST, HeavyRainLatest::class.java)

    val locationHistories: List<LocationHistoryEntry>
        get() = latestList(TypedEnumRegistry.FetchTarget.LOCATION_HISTORY, LocationHistoryEntry::class.java)

    val locationHistory: List<LocationHistoryEntry> get() = locationHistories

    @get:JvmName("pushHistoriesValue")
    val pushHistories: List<PushHistory>
        get() = latestList(TypedEnumRegistry.FetchTarget.PUSH_HISTORY, PushHistory::class.java)

    val pushHistory: List<PushHistory> get() = pushHistories
    fun getPushHistories(): List<PushHistory> = pushHistories

    /** App settings keyed by their type (a result carries only the changed ones). */
    @get:JvmName("appSettingsValue")
    val appSettings: Map<String, AppSetting>
        get() = AppSetting.getAll(appContext).map { AppSetting(it) }.associateBy { it.type?.value ?: "" }

    val appSetting: Map<String, AppSetting> get() = appSettings
    fun getAppSettings(): Map<String, AppSetting> = appSettings

    /** Chat messages (as stored, oldest first) keyed by the id of their group. */
    @get:JvmName("chatsByGroupValue")
    val chatsByGroup: Map<String, List<ChatMessage>>
        get() = groups.associate { (it.groupId ?: "") to ChatMessage.findAfter(appContext, it.groupId ?: "", 0L) }

    fun getChatsByGroup(): Map<String, List<ChatMessage>> = chatsByGroup

    /** The older chats of the group that the latest GET_PREVIOUS result added (its older page). */
    fun getPreviousChats(groupId: String): List<ChatMessage>? {
        val data = JsonParser.parseMap(latestData[TypedEnumRegistry.MessageAction2.GET_PREVIOUS.typeName])
        if (data?.get(Keys.DataKey.GROUP_ID.value) != groupId) return null
        return JsonParser.parseStringList(data[Keys.DataKey.MESSAGES.value] as? String)
            ?.mapNotNull { JsonParser.parseObject(it, ChatMessage::class.java) }
    }

    /** The saved weirdo rows; the result holds them as a list of JSON strings. */
    val savedLocationWeirdoHistories: List<WeirdoHistory>
        get() = JsonParser.parseStringList(latestData[TypedEnumRegistry.PreferenceKey.WEIRDO_HISTORY_SAVED_LOCATION.typeName])
            ?.mapNotNull { JsonParser.parseObject(it, WeirdoHistory::class.java) } ?: emptyList()

    /** The weirdo rows near a group's members and spots; the result holds them as a list of JSON strings too. */
    val locateMemberWeirdoHistories: List<WeirdoHistory>
        get() = JsonParser.parseStringList(latestData[TypedEnumRegistry.PreferenceKey.WEIRDO_HISTORY_FOR_LOCATE_MEMBER.typeName])
            ?.mapNotNull { JsonParser.parseObject(it, WeirdoHistory::class.java) } ?: emptyList()

    val dPointProgresses: List<EvraBexProgressModel>
        get() = latestList(TypedEnumRegistry.PreferenceKey.GV_D_POINT_PROGRESS_BY_TARGET_YM, EvraBexProgressModel::class.java)

    fun getDPoints(): List<EvraBexModel> =
        latestList(TypedEnumRegistry.PreferenceKey.GV_D_POINT, EvraBexModel::class.java)

    /** The latest emergency status loaded, else the stored one (before the first load). */
    val emergencyStatus: StatusCollection?
        get() = latestObject(TypedEnumRegistry.FetchTarget.EMERGENCY_STATUS, StatusCollection::class.java)
            ?: StatusCollection.load(appContext)

    val userLocation: UserLocation?
        get() = latestObject(TypedEnumRegistry.RemoteDataType.ME_LOCATION, UserLocation::class.java)

    // endregion

    companion object {
        @Volatile
        private var instance: ScreenStateManager? = null

        @JvmStatic
        @Synchronized
        fun getOrCreate(context: Context): ScreenStateManager =
            instance ?: ScreenStateManager(context).also { instance = it }

        @JvmStatic
        fun getInstance(context: Context): ScreenStateManager = getOrCreate(context)

        @JvmStatic
        fun get(context: Context): ScreenStateManager = getOrCreate(context)

        @JvmStatic
        fun getManager(context: Context): ScreenStateManager = getOrCreate(context)

        /** Drops the manager and its service link; the next call makes a new one. */
        @JvmStatic
        @Synchronized
        fun deleteInstance() {
            instance?.disconnect()
            instance = null
        }
    }
}
