/*
 * Reconciles push topic subscriptions with the locally stored groups, the user's area, weather
 * spots and notification settings, and keeps a JSON map of what is subscribed in a KeyValue
 * record. process parses the queue parameter, finds the current user and hands both, with the
 * shared result map, to the adjuster for the current family category. Each adjuster gathers the
 * wanted group ids, region codes, practice flag and weather topics. It loads the recorded map and
 * runs one updater per topic scope. Each updater compares the wanted state with its recorded
 * entry, calls SubscribeStateChanger for the difference and rewrites the entry in place, so the
 * record is saved only after every scope has run. The GV adjuster first migrates records below
 * version 1: it unsubscribes everything recorded and starts again from an empty map.
 */
package jp.pririvel.consumer.android.service.process.queue.notification.topics

import android.content.Context
import android.text.TextUtils
import androidx.collection.ArrayMap
import app.data.DefaultSettingKeys
import app.data.ErrorCodes
import app.data.FcmMessageKey
import app.data.Keys
import app.data.MapConfig
import app.data.TopicNames
import app.data.TypedEnumRegistry
import app.model.AppSetting
import app.model.Group
import app.model.KeyValue
import app.model.Spot
import app.model.User2
import app.queue.BaseQueueProcess
import app.queue.QueueHelper
import subscription.SubscribeStateChanger
import app.util.DeviceInfoHelper
import app.util.JsonParser

/**
 * トピックの調整を行う
 */
class AdjustTopicsQueueProcess(context: Context) : BaseQueueProcess(context) {

    companion object

    /**
     * グループ種別ごとのトピック調整処理
     */
    private val topicAdjusters = mapOf<Keys.GroupType, (Context, Map<String, Any?>) -> Unit>(
        Keys.GroupType.FAMILY to ::adjustTopicForNormal,
        Keys.GroupType.GV to ::adjustTopicForGv
    )

    /**
     * 保存されている情報を元に、Topicの購読状態を更新する処理
     */
    private val subscribeStateUpdaters =
        mapOf<TopicNames.TopicScope, (Context, MutableMap<String, Any?>, Map<String, Any?>) -> Unit>(
            TopicNames.TopicScope.ALL to ::updateSubscribeStateForAllTopic,
            TopicNames.TopicScope.PRACTICE to ::updateSubscribeStateForPracticeTopic,
            TopicNames.TopicScope.USER to ::updateSubscribeStateForUserTopic,
            TopicNames.TopicScope.GROUP to ::updateSubscribeStateForGroupTopic,
            TopicNames.TopicScope.REGION_STATE to ::updateSubscribeStateForRegionStateTopic,
            TopicNames.TopicScope.SHAKE to ::updateSubscribeStateForShakeTopic,
            TopicNames.TopicScope.WEATHER to ::updateSubscribeStateForWeatherTopic,
            TopicNames.TopicScope.HEAVY_RAIN to ::updateSubscribeStateForHeavyRainTopic
        )

    /**
     * バージョンごとの移行処理
     */
    private val versionMigrations = mapOf<Int, Map<Keys.GroupType, (Context, MutableMap<String, Any?>, Map<String, Any?>?) -> Unit>>(
        0 to mapOf<Keys.GroupType, (Context, MutableMap<String, Any?>, Map<String, Any?>?) -> Unit>(
            Keys.GroupType.GV to ::fromVersion0ToNextVersionForGv
        ),
    )

    private val queueHelper: QueueHelper = QueueHelper(context)
    /**
     * Shared with whichever adjuster runs; the region updater writes "hasNewTopics" into it, and
     * the success result carries it as its data.
     */
    private val nextQueueParams: MutableMap<String, Any?> = ArrayMap()

    /**
     * 実行するキューアクションのタイプ
     */
    override val queueKind: Keys.ActionType
        get() = TypedEnumRegistry.SendAction.ADJUST_TOPICS

    // region リクエスト種類ごとに処理を振り分ける
    private fun adjustTopicForNormal(context: Context, params: Map<String, Any?>) {
        // Each adjuster stops without saving if the user, the parsed JSON or the result map is
        // missing from params or has the wrong type; process still reports success afterwards with
        // whatever nextQueueParams holds.
        val me = params["PARAM_KEY_ME"] as? User2 ?: return
        val json = params["PARAM_KEY_JSON"] as? Map<String, Any?> ?: return
        // This local hides the field of the same name, but it is the same ArrayMap that process
        // put in params, so the region updater's write of "hasNewTopics" reaches the job result.
        val nextQueueParams =
            params["PARAM_KEY_NEXT_QUEUE_PARAMS"] as? Map<*, *> ?: return
        val (currentGroupIds, currentRegionCodes, isJoinPractice) = collectCurrentTopicIds(context)
        // The user's own area topic joins the group regions; a user with no area or an empty key
        // adds nothing, and because currentRegionCodes is a set, a region already brought in by a
        // group is not added twice.
        val meRegionId = buildMeTopicKey(me)
        if (!TextUtils.isEmpty(meRegionId)) {
            currentRegionCodes.add(meRegionId!!)
        }

        // 現状保存されているトピック情報(KeyValue)を取得
        val subscribedTopicsRecord = loadSubscribedTopicsRecord(context)

        // 現状保存されているトピック情報を取得
        val subscribedTopics = loadSubscribedTopics(subscribedTopicsRecord)

        // 通知設定を取得
        val notificationSettingJson = AppSetting.findByType(
            context,
            AppSetting.SettingType.NOTIFICATION
        )?.value
        // A missing setting or unparsable JSON gives an empty map, and then every updater treats
        // its category as enabled, because only an explicit false disables one.
        val notificationSetting =
            JsonParser.parseMap(notificationSettingJson) ?: mapOf<String, Any?>()

        val keyClearData = DeviceInfoHelper.getValue(
            json, FcmMessageKey.CLEAR_DATA.value
        )
        // Clearing only empties the recorded map and makes no unsubscribe call, so every updater
        // then sees nothing recorded and subscribes all wanted topics again.
        if (keyClearData) {
            subscribedTopics.clear()
        }
        // ユーザー設定の通知時間帯を取得
        val weatherNotifications = buildWeatherNotificationTopics(context, me)
        // All updaters read from this one map; the shake level is always CAUTION, and one
        // SubscribeStateChanger built for the current family category serves every scope.
        val args = mapOf(
            "PARAM_KEY_ME" to me,
            "PARAM_KEY_NEXT_QUEUE_PARAMS" to nextQueueParams,
            "PARAM_KEY_CURRENT_GROUP_IDS" to currentGroupIds,
            "PARAM_KEY_CURRENT_REGION_CODES" to currentRegionCodes,
            "PARAM_KEY_IS_JOIN_PRACTICE" to isJoinPractice,
            "PARAM_KEY_SHAKE_LEVEL" to MapConfig.Severity.CAUTION.value,
            "PARAM_KEY_SUBSCRIBE_STATE_CHANGER" to SubscribeStateChanger(
                context,
                DeviceInfoHelper.getFamilyCategory()
            ),
            "PARAM_KEY_WEATHER_NOTIFICATIONS" to weatherNotifications,
            "PARAM_KEY_NOTIFICATION_SETTING" to notificationSetting
        )
        // Scopes run in the order getValuesForNormalPlan returns them; a scope with no entry in
        // subscribeStateUpdaters is skipped, and each updater changes subscribedTopics in place.
        for (topicType in TopicNames.TopicScope.getValuesForNormalPlan()) {
            subscribeStateUpdaters[topicType]?.invoke(context, subscribedTopics, args)
        }

        // The record is written back once, after all scopes have updated the map.
        subscribedTopicsRecord.value = JsonParser.mapToJson(subscribedTopics)
        subscribedTopicsRecord.save(context)
    }

    /**
     * Works like adjustTopicForNormal, but migrates old records first, uses the GV scope list,
     * reads the notification setting after the weather topics and marks the record as version 1.
     */
    private fun adjustTopicForGv(context: Context, params: Map<String, Any?>) {
        val me = params["PARAM_KEY_ME"] as? User2 ?: return
        val json = params["PARAM_KEY_JSON"] as? Map<String, Any?> ?: return
        val nextQueueParams =
            params["PARAM_KEY_NEXT_QUEUE_PARAMS"] as? Map<*, *> ?: return
        val (currentGroupIds, currentRegionCodes, isJoinPractice) = collectCurrentTopicIds(context)
        val meRegionId = buildMeTopicKey(me)
        if (!TextUtils.isEmpty(meRegionId)) {
            currentRegionCodes.add(meRegionId!!)
        }

        // 現状保存されているトピック情報(KeyValue)を取得
        val subscribedTopicsRecord = loadSubscribedTopicsRecord(context)

        // 現状保存されているトピック情報を取得
        val subscribedTopics = loadSubscribedTopics(subscribedTopicsRecord)
        // Only a Double under "version" is read, so a missing entry or any other type counts as
        // version 0; for example, 1.0 becomes 1 and migration is skipped.
        val version = (subscribedTopics["version"] as? Double ?: 0.0).toInt()
        if (version < 1) {
            // For GV the migration unsubscribes everything recorded and empties subscribedTopics,
            // so the updaters below subscribe every wanted topic again.
            migrateFromVersion(context, version, subscribedTopics, null)
        }

        val keyClearData = DeviceInfoHelper.getValue(
            json, FcmMessageKey.CLEAR_DATA.value
        )
        // Runs after migration, so a clear request also drops the "version" entry; it is set again
        // before saving.
        if (keyClearData) {
            subscribedTopics.clear()
        }
        // ユーザー設定の通知時間帯を取得
        val weatherNotifications = buildWeatherNotificationTopics(context, me)
        // 通知設定を取得
        val notificationSettingJson = AppSetting.findByType(
            context,
            AppSetting.SettingType.NOTIFICATION
        )?.value
        val notificationSetting =
            JsonParser.parseMap(notificationSettingJson) ?: mapOf<String, Any?>()

        val args = mapOf(
            "PARAM_KEY_ME" to me,
            "PARAM_KEY_NEXT_QUEUE_PARAMS" to nextQueueParams,
            "PARAM_KEY_CURRENT_GROUP_IDS" to currentGroupIds,
            "PARAM_KEY_CURRENT_REGION_CODES" to currentRegionCodes,
            "PARAM_KEY_IS_JOIN_PRACTICE" to isJoinPractice,
            "PARAM_KEY_SHAKE_LEVEL" to MapConfig.Severity.CAUTION.value,
            "PARAM_KEY_SUBSCRIBE_STATE_CHANGER" to SubscribeStateChanger(
                context,
                DeviceInfoHelper.getFamilyCategory()
            ),
            "PARAM_KEY_WEATHER_NOTIFICATIONS" to weatherNotifications,
            "PARAM_KEY_NOTIFICATION_SETTING" to notificationSetting
        )
        for (topicType in TopicNames.TopicScope.getValuesForGV()) {
            subscribeStateUpdaters[topicType]?.invoke(context, subscribedTopics, args)
        }

        // Set after the updaters so that the saved record marks the migration as done and the next
        // run skips migrateFromVersion.
        subscribedTopics["version"] = 1
        subscribedTopicsRecord.value = JsonParser.mapToJson(subscribedTopics)
        subscribedTopicsRecord.save(context)
    }
    // endregion

    // region ユーティリティー
    private fun collectCurrentTopicIds(context: Context): Triple<MutableList<String>, MutableSet<String>, Boolean> {
        // Scans every stored group once. Region codes go into a LinkedHashSet, so duplicates
        // across groups collapse and first-seen order is kept, while group ids stay a plain list.
        val groupIds = ArrayList<String>()
        val regionCodes = LinkedHashSet<String>()
        var isJoinPractice = false
        for (group in Group.findAll(context)) {
            // This check comes before the empty-id skip, so a lesson-mode group sets the practice
            // flag even without a group id.
            if (group.isLessonMode) {
                isJoinPractice = true
            }
            if (TextUtils.isEmpty(group.groupId)) {
                continue
            }
            groupIds.add(group.groupId!!)
            // A group with no region codes still keeps its id in groupIds.
            val groupRegionCodes = group.getRegionCodes() ?: continue
            regionCodes.addAll(groupRegionCodes)
        }
        return Triple(groupIds, regionCodes, isJoinPractice)
    }

    private fun buildMeTopicKey(me: User2): String? {
        // Without an area the user has no region topic; otherwise DeviceInfoHelper.selectRegion
        // builds the key from the prefecture and region codes.
        val area = me.getArea() ?: return null
        return DeviceInfoHelper.selectRegion(area.prefCode, area.regionCode)
    }

    private fun loadSubscribedTopicsRecord(context: Context): KeyValue {
        // A missing record is replaced by a new one with an empty value, which is only stored when
        // the adjuster calls save.
        val record =
            KeyValue.findByKey(context, KeyValue.KeyValueKey.SUBSCRIBED_TOPICS)
                ?: KeyValue(KeyValue.KeyValueKey.SUBSCRIBED_TOPICS, "")
        return record
    }

    private fun loadSubscribedTopics(subscribedTopics: KeyValue): MutableMap<String, Any?> {
        // Anything that does not parse to a mutable map, an empty value included, gives a fresh
        // empty map, so on a first run every topic counts as not subscribed.
        val map = JsonParser.parseMap(subscribedTopics.value) as? MutableMap<String, Any?>
        return map ?: mutableMapOf()
    }

    private fun buildWeatherNotificationTopics(context: Context, me: User2): Set<String> {
        val settingJson = AppSetting.findByType(
            context,
            AppSetting.SettingType.WEATHER_NOTIFICATION
        )?.value
        val weatherNotifications = JsonParser.parseMap(settingJson) as? MutableMap<String, Any?>
            ?: mutableMapOf()
        // With no saved weather setting, a single default entry for the user's own spot is added
        // with the default notification time, so a new user still gets a topic for their own
        // region.
        if (weatherNotifications.isEmpty()) {
            weatherNotifications[DefaultSettingKeys.getMeSpotKey()] =
                DefaultSettingKeys.NotificationTime.getDefault().timePlainText
        }
        val meRegionCode = me.getArea()?.regionCode
        val otherSpots = Spot.collectCurrentIds(context)
        val weatherNotificationCodes = mutableSetOf<String>()
        // Each entry maps a spot key to a time string; an empty time means that spot has no
        // notification and gives no topic.
        for ((key, value) in weatherNotifications) {
            val time = value as String
            if (time.length == 0) {
                continue
            }
            // 自分の地域が無い場合は登録地点として探す
            if (key == DefaultSettingKeys.getMeSpotKey() && meRegionCode != null && meRegionCode.length != 0) {
                // Example: own region code "r1" and time "t1" give "D-r1-t1". When the user has no
                // region code, the own-spot key falls through to the spot lookup below.
                weatherNotificationCodes.add("D-%1\$s-%2\$s".format(meRegionCode, time))
                continue
            }
            // Other keys are matched against the ids of the current spots; an unknown id or a spot
            // with an empty region code gives no topic.
            val spot = otherSpots.firstOrNull { it.spotId == key }
            if (spot != null && spot.regionCode.length != 0) {
                weatherNotificationCodes.add("D-%1\$s-%2\$s".format(spot.regionCode, time))
            }
        }
        // Kept as a set, so two spots in the same region with the same time yield one topic.
        return weatherNotificationCodes.toMutableSet()
    }

    private fun clearAllTopicIfPresent(
        subscribedTopics: Map<String, Any?>,
        subscribeStateChanger: SubscribeStateChanger
    ) {
        // Unsubscribes only when "all" is recorded; removing the key is left to the caller.
        if (!subscribedTopics.containsKey("all")) {
            return
        }
        subscribeStateChanger.unsubscribeAll()
    }

    private fun applySubscribeStateChanges(
        context: Context,
        subscribedTopics: MutableMap<String, Any?>,
        params: Map<String, Any?>,
    ) {
        // Without a changer, nothing is unsubscribed and the map is kept. Otherwise each scope's
        // recorded topics are unsubscribed in turn through this changer.
        val subscribeStateChanger =
            params["PARAM_KEY_SUBSCRIBE_STATE_CHANGER"] as? SubscribeStateChanger
                ?: return
        clearAllTopicIfPresent(subscribedTopics, subscribeStateChanger)
        applyPracticeSubscribes(subscribedTopics, subscribeStateChanger)
        applyUserSubscribes(subscribedTopics, subscribeStateChanger)
        applyGroupSubscribes(subscribedTopics, subscribeStateChanger)
        applyRegionSubscribes(subscribedTopics, subscribeStateChanger)
        applyShakeSubscribes(subscribedTopics, subscribeStateChanger)
        applyWeatherNotificationSubscribes(subscribedTopics, subscribeStateChanger)
        applyHeavyRainSubscribes(subscribedTopics, subscribeStateChanger)
        // Emptying the map after the unsubscribes makes the following updaters treat every topic
        // as new and subscribe it.
        subscribedTopics.clear()
    }
    //endregion

    // region Topicの購読状況を更新
    private fun createSubscribedInfo(): MutableMap<String, Any?> {
        // Every recorded entry carries "subscribed" true, but the updaters detect a subscription
        // only by whether its key is present.
        return mutableMapOf<String, Any?>("subscribed" to true)
    }

    private fun updateSubscribeStateForAllTopic(
        context: Context,
        subscribedTopics: MutableMap<String, Any?>,
        params: Map<String, Any?>
    ) {
        val subscribeStateChanger =
            params["PARAM_KEY_SUBSCRIBE_STATE_CHANGER"] as? SubscribeStateChanger
                ?: return
        val notificationSetting =
            params["PARAM_KEY_NOTIFICATION_SETTING"] as? Map<String, Any?>
        val categorySetting =
            notificationSetting?.get(AppSetting.PushCategory.EARTHQUAKE.value) as? Map<String, Any?>
        val isNotifyEnable = categorySetting?.get(AppSetting.SettingKey.IS_RECEIVE.value) as? Boolean

        // Only an explicit false disables: a missing setting, a missing category or a non-Boolean
        // value leaves the topic on. The same earthquake setting also drives the shake topic.
        if (isNotifyEnable != null && !isNotifyEnable) {
            clearAllTopicIfPresent(subscribedTopics, subscribeStateChanger)
            subscribedTopics.remove("all")
            return
        }

        // Subscribes only once; while "all" is recorded, later runs make no call.
        if (!subscribedTopics.containsKey("all")) {
            subscribeStateChanger.subscribeAll()
            subscribedTopics["all"] = createSubscribedInfo()
        }
    }

    private fun updateSubscribeStateForPracticeTopic(
        context: Context,
        subscribedTopics: MutableMap<String, Any?>,
        params: Map<String, Any?>
    ) {
        val subscribeStateChanger =
            params["PARAM_KEY_SUBSCRIBE_STATE_CHANGER"] as? SubscribeStateChanger
                ?: return
        val notificationSetting =
            params["PARAM_KEY_NOTIFICATION_SETTING"] as? Map<String, Any?>
        val categorySetting =
            notificationSetting?.get(AppSetting.PushCategory.PRACTICE.value) as? Map<String, Any?>
        val isNotifyEnable = categorySetting?.get(AppSetting.SettingKey.IS_RECEIVE.value) as? Boolean

        // When practice is disabled, the topic is unsubscribed if recorded and the entry dropped,
        // whatever the groups say.
        if (isNotifyEnable != null && !isNotifyEnable) {
            applyPracticeSubscribes(subscribedTopics, subscribeStateChanger)
            subscribedTopics.remove("practice")
            return
        }

        val isJoinPractice = params["PARAM_KEY_IS_JOIN_PRACTICE"] as? Boolean
        // A missing or non-Boolean flag leaves the practice topic as recorded.
        if (isJoinPractice == null) {
            return
        }
        // If the user has joined, the topic is subscribed only when not yet recorded; if not, it
        // is unsubscribed and dropped only when recorded, so repeated runs make no extra calls.
        if (isJoinPractice) {
            if (subscribedTopics.containsKey("practice")) {
                return
            }
            subscribeStateChanger.subscribePractice()
            subscribedTopics["practice"] = createSubscribedInfo()
        } else {
            if (subscribedTopics.containsKey("practice")) {
                subscribeStateChanger.unsubscribePractice()
                subscribedTopics.remove("practice")
            }
        }
    }

    private fun updateSubscribeStateForUserTopic(
        context: Context,
        subscribedTopics: MutableMap<String, Any?>,
        params: Map<String, Any?>
    ) {
        val subscribeStateChanger =
            params["PARAM_KEY_SUBSCRIBE_STATE_CHANGER"] as? SubscribeStateChanger
                ?: return
        val me = params["PARAM_KEY_ME"] as? User2 ?: return
        // The user topic is subscribed once, and the user id is recorded for applyUserSubscribes
        // to unsubscribe later. An existing entry is left unchanged, and an empty user id
        // subscribes nothing.
        if (!subscribedTopics.containsKey("user")) {
            if (TextUtils.isEmpty(me.userId)) {
                return
            }
            subscribeStateChanger.subscribeUser(me.userId!!)
            subscribedTopics["user"] =
                createSubscribedInfo().apply {
                    this["user_id"] = me.userId!!
                }
        }
    }

    private fun updateSubscribeStateForGroupTopic(
        context: Context,
        subscribedTopics: MutableMap<String, Any?>,
        params: Map<String, Any?>
    ) {
        val subscribeStateChanger =
            params["PARAM_KEY_SUBSCRIBE_STATE_CHANGER"] as? SubscribeStateChanger
                ?: return
        val currentGroupIds =
            params["PARAM_KEY_CURRENT_GROUP_IDS"] as? List<String> ?: return
        // Recorded ids come from the "groups" list of the "group" entry; a missing entry or list
        // counts as none recorded.
        val groupTopics = subscribedTopics["group"] as? Map<String, Any?>
        val groupIds = if (groupTopics == null) {
            mutableListOf<String>()
        } else {
            groupTopics["groups"] as? MutableList<String> ?: mutableListOf()
        }
        val notificationSetting =
            params["PARAM_KEY_NOTIFICATION_SETTING"] as? Map<String, Any?>
        val categorySetting =
            notificationSetting?.get(AppSetting.PushCategory.CHAT.value) as? Map<String, Any?>
        val isNotifyEnable = categorySetting?.get(AppSetting.SettingKey.IS_RECEIVE.value) as? Boolean

        // When chat is disabled, every recorded group is unsubscribed and the entry removed, so
        // enabling it again later subscribes all current groups.
        if (isNotifyEnable != null && !isNotifyEnable) {
            for (group in groupIds) {
                subscribeStateChanger.unsubscribeGroup(group)
            }
            subscribedTopics.remove("group")
            return
        }

        // 未購読のトピックを購読する
        val groupsWillSubscribe = ArrayList(currentGroupIds)
        // Example: recorded [a, b] and current [b, c] subscribe c here, unsubscribe a below and
        // record [b, c].
        groupsWillSubscribe.removeAll(groupIds)
        for (groupId in groupsWillSubscribe) {
            subscribeStateChanger.subscribeGroup(groupId)
        }

        // 購読しているが存在しないグループは購読を解除
        val groupsWillUnsubscribe = ArrayList(groupIds)
        groupsWillUnsubscribe.removeAll(currentGroupIds)
        for (groupId in groupsWillUnsubscribe) {
            subscribeStateChanger.unsubscribeGroup(groupId)
        }

        // 最新の購読状態に更新
        subscribedTopics["group"] =
            createSubscribedInfo().apply {
                this["groups"] = currentGroupIds
            }
    }

    private fun updateSubscribeStateForRegionStateTopic(
        context: Context,
        subscribedTopics: MutableMap<String, Any?>,
        params: Map<String, Any?>
    ) {
        val subscribeStateChanger =
            params["PARAM_KEY_SUBSCRIBE_STATE_CHANGER"] as? SubscribeStateChanger
                ?: return
        val notificationSetting =
            params["PARAM_KEY_NOTIFICATION_SETTING"] as? Map<String, Any?>
        val categorySetting =
            notificationSetting?.get(AppSetting.PushCategory.REGION_STATE.value) as? Map<String, Any?>
        val isNotifyEnable = categorySetting?.get(AppSetting.SettingKey.IS_RECEIVE.value) as? Boolean

        // When disabled, the recorded regions are unsubscribed but an entry without "regions" is
        // kept, so the next enabled run sees no recorded regions and subscribes every current one;
        // "hasNewTopics" is not written on this path.
        if (isNotifyEnable != null && !isNotifyEnable) {
            applyRegionSubscribes(subscribedTopics, subscribeStateChanger)
            subscribedTopics["region"] = createSubscribedInfo()
            return
        }

        // If the region codes or the result map are missing, nothing changes and "hasNewTopics"
        // stays unset.
        val currentRegionCodes =
            params["PARAM_KEY_CURRENT_REGION_CODES"] as? Set<String> ?: return
        val nextQueueParams =
            params["PARAM_KEY_NEXT_QUEUE_PARAMS"] as? MutableMap<String, Any?> ?: return
        val regionTopics = subscribedTopics["region"] as? Map<String, Any?>
        val regionCodes = if (regionTopics == null) {
            mutableListOf<String>()
        } else {
            regionTopics["regions"] as? MutableList<String> ?: mutableListOf()
        }

        // 未購読のトピックを購読する
        val regionsWillSubscribe = ArrayList(currentRegionCodes)
        // Same diff as for groups: recorded [r1] with current {r1, r2} subscribes r2, unsubscribes
        // nothing and sets "hasNewTopics" to true.
        regionsWillSubscribe.removeAll(regionCodes)
        for (regionCode in regionsWillSubscribe) {
            subscribeStateChanger.subscribeRegion(regionCode)
        }

        // 購読しているが存在しないエリアは購読を解除
        val regionsWillUnsubscribe = ArrayList(regionCodes)
        regionsWillUnsubscribe.removeAll(currentRegionCodes)
        for (regionCode in regionsWillUnsubscribe) {
            subscribeStateChanger.unsubscribeRegion(regionCode)
        }

        // 最新の購読状態に更新
        subscribedTopics["region"] =
            createSubscribedInfo().apply {
                // Copied into an ArrayList, so the record holds a list that the next run diffs
                // against.
                this["regions"] = ArrayList(currentRegionCodes)
            }
        // Reported with the success result: whether any region topic was newly added on this run
        // (false when regions were only removed).
        nextQueueParams["hasNewTopics"] = regionsWillSubscribe.size > 0
    }

    private fun updateSubscribeStateForShakeTopic(
        context: Context,
        subscribedTopics: MutableMap<String, Any?>,
        params: Map<String, Any?>
    ) {
        val subscribeStateChanger =
            params["PARAM_KEY_SUBSCRIBE_STATE_CHANGER"] as? SubscribeStateChanger
                ?: return
        // The adjusters always pass CAUTION; a missing level stops the updater.
        val level = params["PARAM_KEY_SHAKE_LEVEL"] as? String ?: return
        val notificationSetting =
            params["PARAM_KEY_NOTIFICATION_SETTING"] as? Map<String, Any?>
        val categorySetting =
            notificationSetting?.get(AppSetting.PushCategory.EARTHQUAKE.value) as? Map<String, Any?>
        val isNotifyEnable = categorySetting?.get(AppSetting.SettingKey.IS_RECEIVE.value) as? Boolean

        if (isNotifyEnable != null && !isNotifyEnable) {
            if (!subscribedTopics.containsKey("shake")) {
                return
            }
            // Unsubscribes with the current level, not the one recorded under "shake_level".
            subscribeStateChanger.unsubscribeShake(level)
            subscribedTopics.remove("shake")
            return
        }

        // An existing entry is left alone even if its recorded level differs from the current one.
        if (!subscribedTopics.containsKey("shake")) {
            subscribeStateChanger.subscribeShake(level)
            subscribedTopics["shake"] =
                createSubscribedInfo().apply {
                    this["shake_level"] = level
                }
        }
    }

    private fun applyGroupSubscribes(
        subscribedTopics: Map<String, Any?>,
        subscribeStateChanger: SubscribeStateChanger
    ) {
        // Unsubscribes each group id listed under "group"; a missing entry, a wrong type or a
        // missing list ends it quietly. The record itself is not changed.
        if (!subscribedTopics.containsKey("group")) {
            return
        }
        val groupSettings =
            subscribedTopics["group"] as? Map<String, Any?> ?: return
        for (groupId in (groupSettings["groups"] as? List<String>
            ?: return)) {
            subscribeStateChanger.unsubscribeGroup(groupId)
        }
    }

    private fun applyPracticeSubscribes(
        subscribedTopics: Map<String, Any?>,
        subscribeStateChanger: SubscribeStateChanger
    ) {
        // Unsubscribes practice only when it is recorded and leaves the entry in place.
        if (!subscribedTopics.containsKey("practice")) {
            return
        }
        subscribeStateChanger.unsubscribePractice()
    }

    private fun applyUserSubscribes(
        subscribedTopics: Map<String, Any?>,
        subscribeStateChanger: SubscribeStateChanger
    ) {
        if (!subscribedTopics.containsKey("user")) {
            return
        }
        val userSetting =
            subscribedTopics["user"] as? Map<String, Any?> ?: return
        // Uses the user id stored at subscription time, not the current user's id; with no stored
        // id nothing is called.
        subscribeStateChanger.unsubscribeUser(userSetting["user_id"] as? String ?: return)
    }

    private fun applyHeavyRainSubscribes(
        subscribedTopics: Map<String, Any?>,
        subscribeStateChanger: SubscribeStateChanger
    ) {
        if (!subscribedTopics.containsKey("heavy_rain")) {
            return
        }
        val groupSettings =
            subscribedTopics["heavy_rain"] as? Map<String, Any?> ?: return
        for (groupId in (groupSettings["groups"] as? List<String>
            ?: return)) {
            subscribeStateChanger.unsubscribeHeavyRain(groupId)
        }
    }

    private fun applyRegionSubscribes(
        subscribedTopics: Map<String, Any?>,
        subscribeStateChanger: SubscribeStateChanger
    ) {
        if (!subscribedTopics.containsKey("region")) {
            return
        }
        val regionSettings =
            subscribedTopics["region"] as? Map<String, Any?> ?: return
        // Unsubscribes every region listed under "regions"; an entry written while the region
        // setting was disabled has no list, so nothing is called.
        for (regionCode in (regionSettings["regions"] as? List<String>
            ?: return)) {
            subscribeStateChanger.unsubscribeRegion(regionCode)
        }
    }

    private fun applyShakeSubscribes(
        subscribedTopics: Map<String, Any?>,
        subscribeStateChanger: SubscribeStateChanger
    ) {
        if (!subscribedTopics.containsKey("shake")) {
            return
        }
        val shakeSetting =
            subscribedTopics["shake"] as? Map<String, Any?> ?: return
        // Uses the level stored at subscription time.
        subscribeStateChanger.unsubscribeShake(
            shakeSetting["shake_level"] as? String ?: return
        )
    }

    private fun applyWeatherNotificationSubscribes(
        subscribedTopics: Map<String, Any?>,
        subscribeStateChanger: SubscribeStateChanger
    ) {
        val weatherNotificationSetting =
            subscribedTopics["weather_notification"] as? Map<String, Any?> ?: return
        for (notification in (weatherNotificationSetting["weather_notifications"] as? List<String>
            ?: return)) {
            subscribeStateChanger.unsubscribeWeatherNotification(notification)
        }
    }

    private fun updateSubscribeStateForHeavyRainTopic(
        context: Context,
        subscribedTopics: MutableMap<String, Any?>,
        params: Map<String, Any?>
    ) {
        val subscribeStateChanger =
            params["PARAM_KEY_SUBSCRIBE_STATE_CHANGER"] as? SubscribeStateChanger
                ?: return
        val notificationSetting =
            params["PARAM_KEY_NOTIFICATION_SETTING"] as? Map<String, Any?>
        val categorySetting =
            notificationSetting?.get(AppSetting.PushCategory.HEAVY_RAIN_RISK.value) as? Map<String, Any?>
        val isNotifyEnable = categorySetting?.get(AppSetting.SettingKey.IS_RECEIVE.value) as? Boolean

        // When disabled, the recorded groups are unsubscribed and replaced by an entry without
        // "groups", so the next enabled run subscribes every current group again.
        if (isNotifyEnable != null && !isNotifyEnable) {
            applyHeavyRainSubscribes(subscribedTopics, subscribeStateChanger)
            subscribedTopics["heavy_rain"] = createSubscribedInfo()
            return
        }

        // Uses the same group ids as the chat topic, but keeps its own recorded list under
        // "heavy_rain", so the two diffs run independently.
        val currentGroupIds =
            params["PARAM_KEY_CURRENT_GROUP_IDS"] as? List<String> ?: return
        val groupTopics = subscribedTopics["heavy_rain"] as? Map<String, Any?>
        val groupIds = if (groupTopics == null) {
            mutableListOf<String>()
        } else {
            groupTopics["groups"] as? MutableList<String> ?: mutableListOf()
        }

        // 未購読のトピックを購読する
        val groupsWillSubscribe = ArrayList(currentGroupIds)
        groupsWillSubscribe.removeAll(groupIds)
        for (groupId in groupsWillSubscribe) {
            subscribeStateChanger.subscribeHeavyRain(groupId)
        }

        // 購読しているが存在しないグループは購読を解除
        val groupsWillUnsubscribe = ArrayList(groupIds)
        groupsWillUnsubscribe.removeAll(currentGroupIds)
        for (groupId in groupsWillUnsubscribe) {
            subscribeStateChanger.unsubscribeHeavyRain(groupId)
        }

        // 最新の購読状態に更新
        subscribedTopics["heavy_rain"] = createSubscribedInfo().apply {
            this["groups"] = currentGroupIds
        }
    }

    private fun updateSubscribeStateForWeatherTopic(
        context: Context,
        subscribedTopics: MutableMap<String, Any?>,
        params: Map<String, Any?>
    ) {
        val subscribeStateChanger =
            params["PARAM_KEY_SUBSCRIBE_STATE_CHANGER"] as? SubscribeStateChanger
                ?: return
        val notificationSetting =
            params["PARAM_KEY_NOTIFICATION_SETTING"] as? Map<String, Any?>
        val categorySetting =
            notificationSetting?.get(AppSetting.PushCategory.WEATHER.value) as? Map<String, Any?>
        val isNotifyEnable = categorySetting?.get(AppSetting.SettingKey.IS_RECEIVE.value) as? Boolean

        // When disabled, the recorded topics are unsubscribed and replaced by an entry without a
        // list, so the next enabled run subscribes every wanted topic again.
        if (isNotifyEnable != null && !isNotifyEnable) {
            applyWeatherNotificationSubscribes(subscribedTopics, subscribeStateChanger)
            subscribedTopics["weather_notification"] = createSubscribedInfo()
            return
        }

        // These are the "D-region-time" topics from buildWeatherNotificationTopics.
        val weatherNotifications =
            params["PARAM_KEY_WEATHER_NOTIFICATIONS"] as? Set<String> ?: return
        val weatherNotificationTopics =
            subscribedTopics["weather_notification"] as? Map<String, Any?>
        val weatherNotificationBeforeUpdate = if (weatherNotificationTopics == null) {
            mutableListOf<String>()
        } else {
            weatherNotificationTopics["weather_notifications"] as? MutableList<String>
                ?: mutableListOf()
        }

        // 未購読のトピックを購読する
        val weatherNotificationsWillSubscribe = ArrayList(weatherNotifications)
        // Example: moving a spot's time from t1 to t2 subscribes "D-r-t2" here and unsubscribes
        // "D-r-t1" below.
        weatherNotificationsWillSubscribe.removeAll(weatherNotificationBeforeUpdate)
        for (notification in weatherNotificationsWillSubscribe) {
            subscribeStateChanger.subscribeWeatherNotification(notification)
        }

        // 購読しているが存在しない通知は購読を解除
        val weatherNotificationsWillUnsubscribe = ArrayList(weatherNotificationBeforeUpdate)
        weatherNotificationsWillUnsubscribe.removeAll(weatherNotifications)
        for (notification in weatherNotificationsWillUnsubscribe) {
            subscribeStateChanger.unsubscribeWeatherNotification(notification)
        }

        // 最新の購読状態に更新
        subscribedTopics["weather_notification"] = createSubscribedInfo().apply {
            // The Set itself is stored and then serialised with the rest of the map when the
            // adjuster saves.
            this["weather_notifications"] = weatherNotifications
        }
    }
    //endregion

    //region バージョン移行処理

    private fun fromVersion0ToNextVersionForGv(
        context: Context,
        subscribedTopics: MutableMap<String, Any?>,
        params: Map<String, Any?>?
    ) {
        // Ignores params. The changer is built for FAMILY rather than the current category, so
        // topics recorded before version 1 are unsubscribed through it, and the emptied map leaves
        // the GV updaters to subscribe everything again.
        applySubscribeStateChanges(
            context, subscribedTopics, mapOf(
                "PARAM_KEY_SUBSCRIBE_STATE_CHANGER" to SubscribeStateChanger(
                    context,
                    Keys.GroupType.FAMILY
                )
            ))
    }
    //endregion

    override fun process(param: String) {
        // An unparsable parameter or no stored current user ends the job with OTHER_ERROR before
        // any topic is touched.
        val json =
            JsonParser.parseMap(param) ?: run {
                finishWithError(queueKind, ErrorCodes.ApiErrorCode.OTHER_ERROR)
                return
            }

        val me =
            User2.findMe(getAppContext())
                ?: run {
                    finishWithError(queueKind, ErrorCodes.ApiErrorCode.OTHER_ERROR)
                    return
                }

        val args = mapOf(
            "PARAM_KEY_JSON" to json,
            "PARAM_KEY_ME" to me,
            "PARAM_KEY_NEXT_QUEUE_PARAMS" to nextQueueParams,
        )
        // Dispatches on the current family category; only FAMILY and GV have adjusters, so any
        // other category runs nothing, yet the job still ends with a result.
        topicAdjusters[DeviceInfoHelper.getFamilyCategory()]?.invoke(getAppContext(), args)
        // The result is nextQueueParams as JSON. It holds "hasNewTopics" only if the region
        // updater got that far, and since the field is never cleared here, a value from an earlier
        // call on the same instance stays.
        finishWithResult(queueKind, JsonParser.mapToJson(nextQueueParams))
    }

    private fun migrateFromVersion(
        context: Context,
        oldVersion: Int,
        subscribedTopics: MutableMap<String, Any?>,
        params: Map<String, Any?>?
    ) {
        // Runs each step from the stored version up to, but not including, 1. Only version 0 has a
        // step, and only for GV, so other categories and negative versions do nothing.
        for (version in oldVersion until 1) {
            versionMigrations[version]?.let {
                it[DeviceInfoHelper.getFamilyCategory()]?.invoke(context, subscribedTopics, params)
            }
        }
    }
}
