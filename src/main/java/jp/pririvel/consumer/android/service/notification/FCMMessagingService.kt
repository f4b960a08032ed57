/*
 * Receives Firebase Cloud Messaging pushes, turns them into system notifications and background
 * sync requests, and reacts to device token changes. onMessageReceived picks a handler table from
 * the device's family category, then a handler from the payload's type field, falling back to the
 * data-array category when the type is absent. Handlers post a notification through a builder
 * looked up in SystemCapabilityBridge, collect ActionType-to-JSON sync targets, or both. Collected
 * targets go to dispatchTargets, which connects a DataProvider and blocks the calling thread on a
 * latch shared with the callback. Apart from the fixed handler tables, state lives in stored
 * KeyValue and AppSetting records, not in fields.
 */
package jp.pririvel.consumer.android.service.notification

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.text.TextUtils
import app.sync3.TargetSyncListener as TargetsLatchCallback
import app.data.ApiResponseKey
import app.data.FcmMessageKey
import app.data.Keys
import app.data.PushNotificationKey
import app.data.SyncParam
import app.data.TopicNames
import app.data.TypedEnumRegistry
import app.data.UserTokenKey
import app.util.AppLogger
import app.util.DeviceInfoHelper
import app.util.JsonParser
import app.util.SystemCapabilityBridge
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import app.core.AppBridge as CocoApplicationIF
import app.model.AppSetting
import app.model.Disaster
import app.model.KeyValue
import app.model.User2 as MeModel
import jp.pririvel.consumer.android.provider.DataProvider
import jp.pririvel.consumer.android.receiver.BackgroundFullReceiver
import jp.pririvel.consumer.android.receiver.ForegroundFullReceiver
import jp.pririvel.consumer.android.service.DrawableIds
import jp.pririvel.consumer.android.service.StringResourceIds
import jp.pririvel.consumer.android.service.net.api.ApiOperation

class FCMMessagingService : FirebaseMessagingService() {

    /* ===================== 共通ヘルパー ===================== */

    companion object

    /**
     * Builds the intent a tapped notification opens. A null or empty type targets the launcher
     * activity by explicit class name, so a push without a type still opens the app. Any other
     * type becomes an implicit intent whose action is the type. setPackage limits resolution to
     * this app's own components.
     */
    private fun createTypeIntent(type: String?): Intent {
        if (type.isNullOrEmpty()) {
            return Intent(Intent.ACTION_MAIN).apply {
                addCategory(Intent.CATEGORY_LAUNCHER)
                setClassName(
                    applicationContext.packageName,
                    "${applicationContext.packageName}.main._M_Activity"
                )
            }
        }
        return Intent().apply {
            setPackage(applicationContext.packageName)
            action = type
        }
    }

    /**
     * Works like createTypeIntent, plus every data entry is copied as a string extra, the type
     * entry included. For example, data {type=X, id=7} yields action X with extras type=X and
     * id=7.
     */
    private fun createIntentWithExtras(
        json: Map<String, String>
    ): Intent {
        return createTypeIntent(json[PushNotificationKey.TYPE.value]).apply {
            for ((k, v) in json) putExtra(k, v)
        }
    }

    /**
     * Sends the collected targets to the DataProvider and waits for it. The targets are dropped,
     * with no retry or log, in two cases: the API layer is not configured and configuring it
     * fails, or the connection cannot be made.
     */
    private fun dispatchTargets(map: Map<Keys.ActionType, String?>) {
        if (!ApiOperation.isConfigured() && !ApiOperation.configure(applicationContext)) return
        // A latch of one is handed to the callback; the await below returns as soon as it is
        // counted down.
        val latch = CountDownLatch(1)
        val callback = TargetsLatchCallback(map, latch)
        val connected = DataProvider.create(applicationContext, callback).connect()
        if (!connected) {
            return
        }
        // コールバック完了を最大5秒待機
        try {
            // The boolean result of await is ignored, so a five-second timeout continues exactly
            // like completion.
            latch.await(5, TimeUnit.SECONDS)
        } catch (e: InterruptedException) {
            // Interruption is only logged, and the method then returns normally.
            AppLogger.info("ERROR:", e)
        }
    }

    /**
     * A missing array, unparseable JSON, no signed-in user, or no element producing a target all
     * end here without any connection being made.
     */
    private fun handleDataArray(message: RemoteMessage) {
        val data = message.data[SyncParam.DATA_ARRAY.value] ?: return
        val targets = parseDataArray(data) ?: return
        if (targets.isEmpty()) return
        dispatchTargets(targets)
    }

    /** エンティティ種別ごとのハンドラで同期対象を収集 */
    private fun parseDataArray(json: String): MutableMap<Keys.ActionType, String?>? {
        // Returns null rather than an empty map when the array cannot be parsed or no user is
        // signed in. Each element is a map read by key.
        val entries = JsonParser.instance.parseMapList(json) ?: return null
        val me = MeModel.getCurrentUser(applicationContext) ?: return null
        // Targets are keyed by ActionType. When two elements map to the same target, the later
        // element's JSON overwrites the earlier one, and only one request is sent for that target.
        val targets = mutableMapOf<Keys.ActionType, String?>()
        for (item in entries) {
            val entityType = item[SyncParam.ENTITY_TYPE.value] as? String
            // Elements without an entity type are skipped.
            if (entityType.isNullOrEmpty()) continue
            val dataType = item[SyncParam.DATA_TYPE.value] as? String
            // A data_type of "error" skips the element before handler lookup, whatever its entity
            // type.
            if (dataType == "error") continue
            // Unknown entity types are skipped. Handlers add to targets in place, and may also
            // start work directly, as parseDisaster does.
            val handler = entityHandlers!![entityType] ?: continue
            handler(targets, item, me)
        }
        return targets
    }

    /** disasters:disaster_id で既存判定→不存在なら TypedEnumRegistry.FullSyncTarget.FULL、存在なら起動状態で振り分け */
    private fun parseDisaster(
        targets: MutableMap<Keys.ActionType, String?>,
        item: Map<String, Any>,
        me: MeModel
    ) {
        // Without an entity id nothing is added or started.
        val entityId = item[SyncParam.ENTITY_ID.value] as? String
        if (entityId.isNullOrEmpty()) return
        // Removes every "earthquake/" occurrence, so "earthquake/123" becomes "123"; ids without
        // the prefix pass unchanged.
        val disasterId = entityId.replace("earthquake/", "")
        val disaster = Disaster.findByDisasterId(this, disasterId)
        // An unknown disaster requests a FULL sync whose JSON is the user params plus the
        // Emergency type. A known disaster adds no target and only starts a full receiver, so an
        // array holding only known disasters leads to no dispatch.
        if (disaster == null) {
            // 緊急フルAPI起動パラメータ
            val map = buildUserParams(me)
            map[ApiResponseKey.TYPE.value] = Keys.FullType.Emergency.name
            val json = JsonParser.instance.mapToJson(map)
            targets[TypedEnumRegistry.FullSyncTarget.FULL] = json
        } else {
            val status = KeyValue.findByKey(this, KeyValue.KeyValueKey.APPLICATION_STATUS)
            // A missing status or a BACKGROUND status starts the background receiver; any other
            // stored status starts the foreground one.
            if (status?.value == null || Keys.SyncSource.fromValue(status.value!!) == Keys.SyncSource.BACKGROUND) {
                BackgroundFullReceiver.start(this)
            } else {
                ForegroundFullReceiver.start(this)
            }
        }
    }

    /** groups / groupchat の data_type に応じて FULL_GROUP / FULL_CHAT */
    private fun parseGroupAndChat(
        targets: MutableMap<Keys.ActionType, String?>,
        item: Map<String, Any>,
        me: MeModel
    ) {
        // An element without a data type adds nothing.
        val dataType = item[SyncParam.DATA_TYPE.value] as? String
        if (dataType.isNullOrEmpty()) return
        val json = JsonParser.instance.mapToJson(buildUserParams(me))
        // "groupchat" requests FULL_CHAT and any other non-empty data type requests FULL_GROUP.
        // Both carry only the user id and token.
        if (dataType == "groupchat") {
            targets[TypedEnumRegistry.FullSyncTarget.FULL_CHAT] = json
        } else {
            targets[TypedEnumRegistry.FullSyncTarget.FULL_GROUP] = json
        }
    }

    /** region_state → REGION_STATE / RECEIVE_REGION_STATE の両方 */
    private fun parseRegionState(
        targets: MutableMap<Keys.ActionType, String?>,
        item: Map<String, Any>,
        me: MeModel
    ) {
        // The same JSON is stored under two keys, so one element requests both a full sync and a
        // send action.
        val json = JsonParser.instance.mapToJson(buildUserParams(me))
        targets[TypedEnumRegistry.FullSyncTarget.REGION_STATE] = json
        targets[TypedEnumRegistry.SendAction.RECEIVE_REGION_STATE] =
            json
    }

    /** users → USER */
    private fun parseUser(
        targets: MutableMap<Keys.ActionType, String?>,
        item: Map<String, Any>,
        me: MeModel
    ) {
        // No fields of the element are read; any users element simply requests a USER sync for the
        // current user.
        val json = JsonParser.instance.mapToJson(buildUserParams(me))
        targets[TypedEnumRegistry.FullSyncTarget.USER] = json
    }

    /**
     * Each call builds a new mutable map, so parseDisaster can add its type key without affecting
     * the JSON of other targets.
     */
    private fun buildUserParams(me: MeModel): MutableMap<String, Any> {
        return mutableMapOf(
            UserTokenKey.USER_ID.value to me.userId as Any,
            UserTokenKey.TOKEN.value to me.token as Any
        )
    }

    /**
     * Entity-type dispatch for parseDataArray, keyed by each element's entity type string;
     * unlisted types are ignored. parseDataArray dereferences this with !!, so it must stay
     * non-null while pushes arrive.
     */
    private var entityHandlers: Map<String, (MutableMap<Keys.ActionType, String?>, Map<String, Any>, MeModel) -> Unit>? = mapOf(
        "disasters" to ::parseDisaster,
        "users" to ::parseUser,
        "groups" to ::parseGroupAndChat,
        "region_state" to ::parseRegionState,
    )
    /**
     * Table for the FAMILY group type. It has no chat or market-communication entries, so those
     * pushes are dropped. Data-array pushes here only sync, with no notification.
     */
    private val defaultHandlers: Map<String, (RemoteMessage) -> Unit> = mapOf(
        TopicNames.PushCategory.DATA_ARRAY.value to ::receiveForDefault,
        TopicNames.PushCategory.NOTIFY_EXPIRED.value to ::receiveForDefaultNotifyExpired,
        TopicNames.PushCategory.REQUEST_UPDATE_LOCATION.value to ::receiveForDefaultRequestUpdateLocation,
        TopicNames.PushCategory.WEATHER_DAILY_REGION.value to ::receiveForWeather,
        TopicNames.PushCategory.HEAVY_RAIN_RISK.value to ::receiveForHeavyRain,
        TopicNames.PushCategory.WEIRDO.value to ::receiveForWeirdo,
    )
    /**
     * Table for the GV group type. Data-array, expiry and location-request pushes build their
     * notification from the data payload rather than from the FCM notification payload.
     */
    private val dataOnlyHandlers: Map<String, (RemoteMessage) -> Unit> = mapOf(
        TopicNames.PushCategory.DATA_ARRAY.value to ::receiveForDataOnly,
        TopicNames.PushCategory.NOTIFY_EXPIRED.value to ::receiveForDataOnlyNotifyExpired,
        TopicNames.PushCategory.REQUEST_UPDATE_LOCATION.value to ::receiveForDataOnlyRequestUpdateLocation,
        TopicNames.PushCategory.MARKET_COMMUNICATION.value to ::receiveForDataOnlyMarketCommunication,
        TopicNames.PushCategory.WEATHER_DAILY_REGION.value to ::receiveForWeather,
        TopicNames.PushCategory.HEAVY_RAIN_RISK.value to ::receiveForHeavyRain,
        TopicNames.PushCategory.CHAT.value to ::receiveForDataOnlyChat,
        TopicNames.PushCategory.WEIRDO.value to ::receiveForWeirdo,
    )
    /**
     * Maps the family category to its handler table; with any unlisted category, onMessageReceived
     * ignores every push.
     */
    private val handlersByKind: Map<Keys.GroupType, Map<String, (RemoteMessage) -> Unit>> = mapOf(
        Keys.GroupType.FAMILY to defaultHandlers,
        Keys.GroupType.GV to dataOnlyHandlers,
    )

    /* ===================== 受信ハンドラ（dataOnly 用） ===================== */

    private fun receiveForDataOnly(message: RemoteMessage) {
        // The notification is posted first, then the sync. A missing notification entry skips only
        // the notification.
        showDataNotification(message)
        handleDataArray(message)
    }

    private fun receiveForDataOnlyChat(message: RemoteMessage) {
        val app = application as CocoApplicationIF
        // Chat pushes are not shown while the tracker reports the app in the foreground.
        if (app.getTracker().isInForeground) return
        showDataNotification(message)
    }

    private fun receiveForDataOnlyMarketCommunication(message: RemoteMessage) {
        val app = application as CocoApplicationIF
        // Same foreground suppression as chat pushes.
        if (app.getTracker().isInForeground) return
        showDataNotification(message)
    }

    private fun receiveForDataOnlyNotifyExpired(message: RemoteMessage) {
        showDataNotification(message)
    }

    private fun receiveForDataOnlyRequestUpdateLocation(message: RemoteMessage) {
        // アプリ側で“位置リクエスト設定がOFFなら無視”
        val settingItem = AppSetting.findByType(this, AppSetting.SettingType.NOTIFICATION)
        if (settingItem != null) {
            // An unparseable setting value, or a request-location section that is not a map, is
            // treated as empty.
            val root = JsonParser.instance.parseMap(settingItem.value) ?: emptyMap()
            val requestLocation =
                (root[AppSetting.PushCategory.REQUEST_LOCATION.value] as? Map<*, *>) ?: emptyMap<String, Any>()
            val isReceive = requestLocation[AppSetting.SettingKey.IS_RECEIVE.value] as? Boolean
            // Only an explicit false suppresses. A missing setting record, a missing section or a
            // non-boolean value still shows the notification.
            if (isReceive == false) return
        }
        showDataNotification(message)
    }

    /* ===================== 受信ハンドラ（非dataOnly） ===================== */

    private fun receiveForDefault(message: RemoteMessage) {
        // The default table syncs only and shows nothing for data-array pushes.
        handleDataArray(message)
    }

    private fun receiveForDefaultNotifyExpired(message: RemoteMessage) {
        // Requires an FCM notification payload, which supplies the title and body; type and
        // message come from the data payload.
        val notification = message.notification ?: return
        val data = message.data
        val type = data[PushNotificationKey.TYPE.value]
        val msg = data[PushNotificationKey.MESSAGE.value]

        // Without a launch intent for this package, nothing is shown.
        val launchIntent = applicationContext.packageManager.getLaunchIntentForPackage(
            applicationContext.packageName
        )
            ?: return
        launchIntent.action = type
        launchIntent.putExtra(Keys.IntentKeys.INTENT_RECEIVE_PUSH_TYPE.intentExtraName, type)
        launchIntent.putExtra(Keys.IntentKeys.INTENT_RECEIVE_PUSH_MESSAGE.intentExtraName, msg)

        // The request code is the current time slot. With FLAG_UPDATE_CURRENT, a later push of the
        // same type in the same slot reuses the matching PendingIntent and replaces its extras, so
        // an older notification opens with the newer message.
        val pendingIntent = PendingIntent.getActivity(
            this,
            DeviceInfoHelper.getTimeSlot(),
            launchIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        val nm = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // The builder is looked up by SDK version; if none is registered, the push is dropped
        // silently.
        val newBuilder =
            SystemCapabilityBridge.findHandler(Keys.VersionInfo.sdkVersion(), SystemCapabilityBridge.BridgeAction.BUILD_NOTIFICATION) ?: return
        val result = newBuilder.invoke(
            applicationContext, mapOf(
                "PARAM_KEY_ICON_ID" to DrawableIds.notification_icon,
                "PARAM_KEY_TITLE_TEXT" to (notification.title ?: ""),
                "PARAM_KEY_MESSAGE_TEXT" to (notification.body ?: ""),
                "PARAM_KEY_NOTIFICATION_MANAGER" to nm,
                "PARAM_KEY_PENDING_INTENT" to pendingIntent,
                "PARAM_KEY_CHANNEL_ID" to "NOTIFICATION_CHANNEL_ID_RECEIVE_MESSAGE",
                "PARAM_KEY_CHANNEL_NAME" to StringResourceIds.foreground_service_notification_received_message_channel_name
            )
        )
        // A builder result that is not a Notification also ends silently.
        val nn = result as? Notification ?: return
        // Untagged id 0 is shared with showPayloadNotification, so each replaces whichever of them
        // is currently shown.
        nm.notify(0, nn)
    }

    private fun receiveForDefaultRequestUpdateLocation(message: RemoteMessage) {
        // In the default table, location requests use the FCM notification payload.
        showPayloadNotification(message)
    }

    private fun receiveForHeavyRain(message: RemoteMessage) {
        // The notification is shown before the sync work and even when no user is signed in.
        showGroupNotification(message)
        val me = MeModel.getCurrentUser(applicationContext) ?: return
        val json = JsonParser.instance.mapToJson(buildUserParams(me))
        val targets = mutableMapOf<Keys.ActionType, String?>()

        // heavy rain 一意性判定
        val newId = message.data[FcmMessageKey.HEAVY_RAIN_RISK_ID.value] ?: ""
        if (newId.isNotEmpty()) {
            val kv = KeyValue.findByKey(this, KeyValue.KeyValueKey.LAST_RECEIVED_HEAVY_RAIN_RISK_ID)
            // Example: with stored "A", an incoming "A" adds no HEAVY_RAIN target; an incoming
            // "B", or no stored record at all, adds it.
            if (kv?.value != newId) {
                targets[TypedEnumRegistry.FullSyncTarget.HEAVY_RAIN] = json
            }
            // Saved whenever the id is non-empty, so the next push is compared against this one.
            KeyValue.save(this, KeyValue.KeyValueKey.LAST_RECEIVED_HEAVY_RAIN_RISK_ID, newId)
        }
        // FULL 同時配信
        if ((message.data[FcmMessageKey.NEED_SYNC_FULL.value] ?: "0") == "1") {
            targets[TypedEnumRegistry.FullSyncTarget.FULL] = json
        }

        // When both checks add nothing, no provider connection is made.
        if (targets.isEmpty()) return
        dispatchTargets(targets)
    }

    private fun receiveForWeather(message: RemoteMessage) {
        // Weather pushes only notify; they trigger no sync.
        showRegionNotification(message)
    }

    private fun receiveForWeirdo(message: RemoteMessage) {
        // After notifying, a WEIRDO sync is always requested for a signed-in user, whether or not
        // a notification was shown.
        showTitleMessageNotification(message)
        val me = MeModel.getCurrentUser(applicationContext) ?: return
        val json = JsonParser.instance.mapToJson(buildUserParams(me))
        dispatchTargets(mutableMapOf(TypedEnumRegistry.FullSyncTarget.WEIRDO to json))
    }

    /* ===================== 通知表示ヘルパー ===================== */

    private fun showDataNotification(message: RemoteMessage) {
        val data = message.data
        // The NOTIFICATION data entry holds a JSON object with title and body; a missing or
        // unparseable entry shows nothing.
        val notificationStr = data[FcmMessageKey.NOTIFICATION.value] ?: return
        val notificationMap = JsonParser.instance.parseMap(notificationStr) ?: return

        // The tap intent carries every data entry as an extra.
        val intent = createIntentWithExtras(data)
        val flags = PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        val pendingIntent = PendingIntent.getActivity(
            this,
            DeviceInfoHelper.getTimeSlot(),
            intent,
            flags
        )

        val title = (notificationMap[FcmMessageKey.TITLE.value] as? String) ?: ""
        val body = (notificationMap[FcmMessageKey.BODY.value] as? String) ?: ""
        val largeIcon = BitmapFactory.decodeResource(resources, DrawableIds.ic_launcher)

        // When both title and body are empty, nothing is posted, even though the PendingIntent and
        // icon were already created.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(body)) return

        val nm = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        val builderFactory =
            SystemCapabilityBridge.findHandler(
                Build.VERSION.SDK_INT,
                SystemCapabilityBridge.BridgeAction.BUILD_NOTIFICATION
            ) ?: return
        val result = builderFactory.invoke(
            baseContext, mapOf(
                "PARAM_KEY_CHANNEL_ID" to "NOTIFICATION_CHANNEL_ID_RECEIVE_MESSAGE",
                "PARAM_KEY_CHANNEL_NAME" to StringResourceIds.foreground_service_notification_received_message_channel_name,
                "PARAM_KEY_ICON_ID" to DrawableIds.notification_icon,
                "PARAM_KEY_TITLE_TEXT" to title,
                "PARAM_KEY_MESSAGE_TEXT" to body,
                "PARAM_KEY_PENDING_INTENT" to pendingIntent,
                "PARAM_KEY_LARGE_ICON_BITMAP" to largeIcon,
                "PARAM_KEY_NOTIFICATION_MANAGER" to nm,
            )
        ) as? Notification ?: return
        // The tag is the current time in milliseconds with id 100, so each data notification is a
        // separate entry rather than replacing the previous one.
        nm.notify(System.currentTimeMillis().toString(), 100, result)
    }

    private fun showPayloadNotification(message: RemoteMessage) {
        // Requires the FCM notification payload. Unlike the expiry path, no message extra is
        // added.
        val rn = message.notification ?: return
        val data = message.data
        val type = data[PushNotificationKey.TYPE.value]

        val launchIntent = applicationContext.packageManager.getLaunchIntentForPackage(
            applicationContext.packageName
        )
            ?: return
        launchIntent.action = type
        launchIntent.putExtra(Keys.IntentKeys.INTENT_RECEIVE_PUSH_TYPE.intentExtraName, type)

        val pendingIntent = PendingIntent.getActivity(
            this,
            DeviceInfoHelper.getTimeSlot(),
            launchIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        val nm = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        val newBuilder = SystemCapabilityBridge.findHandler(
            Keys.VersionInfo.sdkVersion(),
            SystemCapabilityBridge.BridgeAction.BUILD_NOTIFICATION
        ) ?: return
        val nn = newBuilder.invoke(
            applicationContext, mapOf(
                "PARAM_KEY_ICON_ID" to DrawableIds.notification_icon,
                "PARAM_KEY_TITLE_TEXT" to (rn.title ?: ""),
                "PARAM_KEY_MESSAGE_TEXT" to (rn.body ?: ""),
                "PARAM_KEY_NOTIFICATION_MANAGER" to nm,
                "PARAM_KEY_PENDING_INTENT" to pendingIntent,
                "PARAM_KEY_CHANNEL_ID" to "NOTIFICATION_CHANNEL_ID_RECEIVE_MESSAGE",
                "PARAM_KEY_CHANNEL_NAME" to StringResourceIds.foreground_service_notification_received_message_channel_name
            )
        ) as? Notification ?: return
        // Shares untagged id 0 with the expiry notification.
        nm.notify(0, nn)
    }

    private fun showGroupNotification(message: RemoteMessage) {
        val data = message.data
        val type = data[PushNotificationKey.TYPE.value]
        // A missing group id becomes "", so all group notifications without one share a single
        // slot.
        val gid = data[FcmMessageKey.GID.value] ?: ""

        val launchIntent = applicationContext.packageManager.getLaunchIntentForPackage(
            applicationContext.packageName
        ) ?: return
        launchIntent.action = type
        launchIntent.putExtra(Keys.IntentKeys.INTENT_RECEIVE_PUSH_TYPE.intentExtraName, type)
        val flags = PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        val pendingIntent =
            PendingIntent.getActivity(this, DeviceInfoHelper.getTimeSlot(), launchIntent, flags)

        // Title and body come from the data keys, not from the FCM notification payload.
        val title = data[FcmMessageKey.NOTIFICATION_TITLE.value] ?: ""
        val body = data[FcmMessageKey.NOTIFICATION_BODY.value] ?: ""
        val largeIcon = BitmapFactory.decodeResource(resources, DrawableIds.ic_launcher)

        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(body)) return

        val nm = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        val newBuilder =
            SystemCapabilityBridge.findHandler(Build.VERSION.SDK_INT, SystemCapabilityBridge.BridgeAction.BUILD_NOTIFICATION)
                ?: return
        val result = newBuilder.invoke(
            baseContext, mapOf(
                "PARAM_KEY_CHANNEL_ID" to "NOTIFICATION_CHANNEL_ID_RECEIVE_MESSAGE",
                "PARAM_KEY_CHANNEL_NAME" to StringResourceIds.foreground_service_notification_received_message_channel_name,
                "PARAM_KEY_ICON_ID" to DrawableIds.notification_icon,
                "PARAM_KEY_TITLE_TEXT" to title,
                "PARAM_KEY_MESSAGE_TEXT" to body,
                "PARAM_KEY_PENDING_INTENT" to pendingIntent,
                "PARAM_KEY_LARGE_ICON_BITMAP" to largeIcon,
                "PARAM_KEY_NOTIFICATION_MANAGER" to nm,
            )
        ) as? Notification ?: return
        // A push for the same group id replaces that group's current notification; id 400 keeps it
        // apart from other paths that use the same tag.
        nm.notify(gid, 400, result)
    }

    private fun showRegionNotification(message: RemoteMessage) {
        // フォアグラウンド中は抑制
        val status = KeyValue.findByKey(this, KeyValue.KeyValueKey.APPLICATION_STATUS)
        // Suppressed only when the stored status is FOREGROUND; a missing status still shows the
        // notification.
        if (status?.value != null && Keys.SyncSource.fromValue(status.value!!) == Keys.SyncSource.FOREGROUND) return

        val data = message.data
        val type = data[PushNotificationKey.TYPE.value]
        // The region code is both passed as an extra and used as the notification tag.
        val regionCode = data[PushNotificationKey.REGION_CODE.value]

        val launchIntent = applicationContext.packageManager.getLaunchIntentForPackage(
            applicationContext.packageName
        ) ?: return
        launchIntent.action = type
        launchIntent.putExtra(Keys.IntentKeys.INTENT_RECEIVE_PUSH_TYPE.intentExtraName, type)
        launchIntent.putExtra(
            Keys.IntentKeys.INTENT_RECEIVE_REGION_CODE.intentExtraName,
            regionCode
        )
        val flags = PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        val pendingIntent =
            PendingIntent.getActivity(this, DeviceInfoHelper.getTimeSlot(), launchIntent, flags)

        val title = data[PushNotificationKey.TITLE.value] ?: ""
        val body = data[PushNotificationKey.BODY.value] ?: ""
        val largeIcon = BitmapFactory.decodeResource(resources, DrawableIds.ic_launcher)

        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(body)) return

        val nm = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        val newBuilder =
            SystemCapabilityBridge.findHandler(Build.VERSION.SDK_INT, SystemCapabilityBridge.BridgeAction.BUILD_NOTIFICATION)
                ?: return
        val result = newBuilder.invoke(
            baseContext, mapOf(
                "PARAM_KEY_CHANNEL_ID" to "NOTIFICATION_CHANNEL_ID_RECEIVE_MESSAGE",
                "PARAM_KEY_CHANNEL_NAME" to StringResourceIds.foreground_service_notification_received_message_channel_name,
                "PARAM_KEY_ICON_ID" to DrawableIds.notification_icon,
                "PARAM_KEY_TITLE_TEXT" to title,
                "PARAM_KEY_MESSAGE_TEXT" to body,
                "PARAM_KEY_PENDING_INTENT" to pendingIntent,
                "PARAM_KEY_LARGE_ICON_BITMAP" to largeIcon,
                "PARAM_KEY_NOTIFICATION_MANAGER" to nm,
            )
        ) as? Notification ?: return
        // One notification per region code: new weather for the same region replaces the old one,
        // and a null code falls back to untagged id 100.
        nm.notify(regionCode, 100, result)
    }

    private fun showTitleMessageNotification(message: RemoteMessage) {
        val data = message.data
        val type = data[PushNotificationKey.TYPE.value]
        val launchIntent = applicationContext.packageManager.getLaunchIntentForPackage(
            applicationContext.packageName
        ) ?: return
        launchIntent.action = type
        launchIntent.putExtra(Keys.IntentKeys.INTENT_RECEIVE_PUSH_TYPE.intentExtraName, type)
        val flags = PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        val pendingIntent =
            PendingIntent.getActivity(this, DeviceInfoHelper.getTimeSlot(), launchIntent, flags)

        // The title is read from the TITLE key and the body from the MESSAGE key.
        val title = data[FcmMessageKey.TITLE.value] ?: ""
        val body = data[FcmMessageKey.MESSAGE.value] ?: ""
        val largeIcon = BitmapFactory.decodeResource(resources, DrawableIds.ic_launcher)

        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(body)) return

        val nm = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        val newBuilder =
            SystemCapabilityBridge.findHandler(Build.VERSION.SDK_INT, SystemCapabilityBridge.BridgeAction.BUILD_NOTIFICATION)
                ?: return
        val result = newBuilder.invoke(
            baseContext, mapOf(
                "PARAM_KEY_CHANNEL_ID" to "NOTIFICATION_CHANNEL_ID_RECEIVE_MESSAGE",
                "PARAM_KEY_CHANNEL_NAME" to StringResourceIds.foreground_service_notification_received_message_channel_name,
                "PARAM_KEY_ICON_ID" to DrawableIds.notification_icon,
                "PARAM_KEY_TITLE_TEXT" to title,
                "PARAM_KEY_MESSAGE_TEXT" to body,
                "PARAM_KEY_PENDING_INTENT" to pendingIntent,
                "PARAM_KEY_LARGE_ICON_BITMAP" to largeIcon,
                "PARAM_KEY_NOTIFICATION_MANAGER" to nm,
            )
        ) as? Notification ?: return
        // Untagged id 500, so each of these replaces the previous one.
        nm.notify(500, result)
    }

    /* ===================== FirebaseMessagingService 実装 ===================== */

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        val data = remoteMessage.data
        // A payload without a type is routed as a data-array push.
        val type = data[PushNotificationKey.TYPE.value] ?: TopicNames.PushCategory.DATA_ARRAY.value
        val familyCategory = DeviceInfoHelper.getFamilyCategory()
        // Unknown family categories or push types are ignored without logging.
        val handlers = handlersByKind[familyCategory] ?: return
        val handler = handlers[type] ?: return
        handler(remoteMessage)
    }

    override fun onNewToken(newToken: String) {
        // Reuses the stored token record or creates one; both paths then set the value and save
        // it.
        val kv = KeyValue.findByKey(this, KeyValue.KeyValueKey.DEVICE_TOKEN)
            ?: KeyValue(KeyValue.KeyValueKey.DEVICE_TOKEN, newToken)
        kv.value = newToken
        kv.save(this)

        val param = HashMap<String, Any>()
        // Sends an ADJUST_TOPICS action with CLEAR_DATA true. Like any dispatch, it is dropped if
        // the API cannot be configured or the provider does not connect.
        param[FcmMessageKey.CLEAR_DATA.value] = true
        val json = JsonParser.instance.mapToJson(param)
        dispatchTargets(mapOf(TypedEnumRegistry.SendAction.ADJUST_TOPICS to json))
    }
}
