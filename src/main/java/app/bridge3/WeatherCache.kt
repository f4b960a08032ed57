/*
 * Keeps the app's disaster, group, member, chat, spot, weather, alert, push, region, setting and
 * user data in memory, each in a synchronized list or map. Loaders usually clear a collection, add
 * items one by one, then call the matching sort method. Readers get new collections holding the
 * same element objects, so the cache's own collections cannot be changed from outside. Chat
 * messages are stored twice per group id, as a list for display and as a map keyed by message id
 * for lookups, and addMessage fills both. reset and initCollections swap in fresh instances for
 * only some of the collections.
 */
package app.bridge3

import android.text.TextUtils
import androidx.collection.ArrayMap
import app.data.Keys
import app.evrabex.EvraBexModel
import app.evrabex.EvraBexProgressModel
import app.helper.ChatListHelper
import app.model.AppSetting
import app.model.ChatMessage
import app.model.Disaster
import app.model.DisasterSummary
import app.model.Group
import app.model.HeavyRainLatest
import app.model.HeavyRainRecord
import app.model.LocationHistory
import app.model.Member
import app.model.PushHistory
import app.model.RegionState
import app.model.Spot
import app.model.User2
import app.model.WeatherDaily
import app.model.WeatherHourly
import app.model.WeirdoHistory
import java.util.ArrayList
import java.util.Collections
import java.util.Comparator

/**
 * The constructor is internal. The init block runs after all property initializers, so
 * initCollections replaces collections that were just built and sets emergencyMode to NORMAL.
 */
class WeatherCache
internal constructor() {
    // Disaster list, put in newest-first origin-time order by sortModels.
    private var models: MutableList<Disaster> = Collections.synchronizedList(ArrayList())
    private var progressModels: MutableList<DisasterSummary> = Collections.synchronizedList(ArrayList())
    private var groupModels: MutableList<Group> = Collections.synchronizedList(ArrayList())
    // Keyed by group id. The inner lists are synchronized lists created by addMember, and callers
    // lock them individually while iterating.
    private var membersByGroup: MutableMap<String, MutableList<Member>> = Collections.synchronizedMap(ArrayMap())
    private var spots: MutableList<Spot> = Collections.synchronizedList(ArrayList())
    private var dailyWeathers: MutableList<WeatherDaily> = Collections.synchronizedList(ArrayList())
    private var hourlyWeathers: MutableList<WeatherHourly> = Collections.synchronizedList(ArrayList())
    private var appSettings: MutableMap<String, AppSetting> = Collections.synchronizedMap(ArrayMap())
    private var heavyRainModels: MutableList<HeavyRainRecord> = Collections.synchronizedList(ArrayList())
    // Filled by addWeirdoRecord and put in descending articleUpdatedAt order by sortWeirdoRecords.
    private var weirdoRecords: MutableList<WeirdoHistory> = Collections.synchronizedList(ArrayList())

    // JvmField makes this a plain public field for Java callers. The init block sets it to an
    // empty string.
    @kotlin.jvm.JvmField
    var state: String
    // No sort method exists for this list, so it keeps insertion order.
    private var weirdoHistories: MutableList<WeirdoHistory> = Collections.synchronizedList(ArrayList())
    // Put in newest-first happenedAt order by sortWeirdoAlerts.
    private var weirdoAlerts: MutableList<WeirdoHistory> = Collections.synchronizedList(ArrayList())

    //채팅 메세지는 그룹아이디별로 나누어 저장한다.
    private var messagesByGroup: MutableMap<String, MutableList<ChatMessage>> = Collections.synchronizedMap(ArrayMap())

    // Same group ids as messagesByGroup. Each inner map goes from message id to the same
    // ChatMessage object stored in that group's list, so an update through this map also shows in
    // the list.
    private var messagesByGroupAndId: MutableMap<String, MutableMap<String, ChatMessage>> = Collections.synchronizedMap(ArrayMap())

    // A separate per-group message list. Neither clearMessages nor removeMessagesByGroup touches
    // it, and it has its own clear method.
    private var messagesByTarget: MutableMap<String, MutableList<ChatMessage>> = Collections.synchronizedMap(ArrayMap())
    private var locationHistories: MutableList<LocationHistory> = Collections.synchronizedList(ArrayList())
    private var regionStates: MutableMap<String, RegionState> = Collections.synchronizedMap(ArrayMap())
    private var pushHistories: MutableList<PushHistory> = Collections.synchronizedList(ArrayList())
    // Indexes pushHistories by pushHistoryId. Both collections hold the same objects, so an
    // in-place update through this map also changes the list entry.
    private var pushHistoriesByKey: MutableMap<String, PushHistory> = Collections.synchronizedMap(ArrayMap())
    private val evraBexList = Collections.synchronizedList(ArrayList<EvraBexModel>())
    private val evraBexProgressList = Collections.synchronizedList(ArrayList<EvraBexProgressModel>())
    // Read and written only under heavyRainLock.
    private var heavyRainLatestModel: HeavyRainLatest? = null
    // Changed by mergeMeModel under meModelLock. initCollections also sets it to null.
    private var meModel: User2? = null

    // Only setEmergencyMode and initCollections change it, so after construction it is never null
    // unless fromValue returns null.
    var emergencyMode: Keys.EmergencyMode? = null
        private set
    var lastUpdate: Long = 0
    var dataUrl: String

    var appId: String
    var cityId: String
    var sessionKey: String

    companion object {
        /**
         * These lock objects live in the companion, so every WeatherCache instance shares the same
         * two monitors.
         */
        private val meModelLock = Any()
        private val heavyRainLock = Any()
    }

    // Copies the list while holding its lock. The order is whatever the last sortHeavyRainModels
    // call left.
    fun getHeavyRainModels(): List<HeavyRainRecord> {
        val ret: MutableList<HeavyRainRecord> = ArrayList<HeavyRainRecord>()
        synchronized(heavyRainModels) { ret.addAll(heavyRainModels) }
        return ret
    }

    // Each read builds a new snapshot list. The Spot objects inside it are the cached ones.
    val spotsAll: List<Spot>
        get() = ArrayList<Spot>(spots)

    fun upsertSpot(spot: Spot) {
        // Filtering then adding runs under the list's lock, so two threads upserting the same
        // group, user and spot id cannot both add it. Only the first match is updated if
        // duplicates exist.
        synchronized(spots) {
            val models = spots.filter { it: Spot -> it.groupIdValue == (spot.groupIdValue) && (it.userId == (spot.userId)) && (it.spotId == (spot.spotId)) }
            if (models.isEmpty()) {
                spots.add(spot)
            } else {
                val oldModel = models[0]
                // Locking the existing Spot keeps copyFrom from interleaving with other code that
                // synchronizes on the same object.
                synchronized(oldModel) {
                    oldModel.copyFrom(spot)
                }
            }
        }
    }

    // Removes every spot with this group, user and spot id, not just the first one. It returns
    // early when nothing matches.
    fun removeSpot(groupId: String, memberId: String, spotId: String) {
        val models = spots.filter { it: Spot -> it.groupIdValue == (groupId) && (it.userId == (memberId)) && (it.spotId == (spotId)) }
        if (models.isEmpty()) {
            return
        }
        spots.removeAll(models)
    }

    // Drops all spots of one group, for any member.
    fun removeSpotsByGroup(groupId: String) {
        val models = spots.filter { it: Spot -> it.groupIdValue == (groupId) }
        if (models.isEmpty()) {
            return
        }
        spots.removeAll(models)
    }

    // Drops all of one member's spots within one group.
    fun removeSpotsByGroupAndMember(groupId: String, memberId: String) {
        val models = spots.filter { it: Spot -> it.groupIdValue == (groupId) && (it.userId == (memberId)) }
        if (models.isEmpty()) {
            return
        }
        spots.removeAll(models)
    }

    // Appends without the duplicate check that upsertSpot does, so repeated calls can store the
    // same key twice.
    fun addSpot(spot: Spot) {
        spots.add(spot)
    }

    fun clearSpots() {
        spots.clear()
    }

    fun clearDailyWeathers() {
        dailyWeathers.clear()
    }

    fun addDailyWeather(weatherDaily: WeatherDaily) {
        dailyWeathers.add(weatherDaily)
    }

    fun getDailyWeathers(): List<WeatherDaily> {
        return ArrayList<WeatherDaily>(dailyWeathers)
    }

    fun clearHourlyWeathers() {
        hourlyWeathers.clear()
    }

    fun addHourlyWeather(weatherHourly: WeatherHourly) {
        hourlyWeathers.add(weatherHourly)
    }

    // The returned list is a mutable copy, so adding to or removing from it does not change the
    // cache.
    fun getHourlyWeathers(): MutableList<WeatherHourly> {
        return ArrayList<WeatherHourly>(hourlyWeathers)
    }

    fun clearWeirdoHistories() {
        weirdoHistories.clear()
    }

    fun addWeirdoHistory(weirdoHistory: WeirdoHistory) {
        weirdoHistories.add(weirdoHistory)
    }

    fun getWeirdoHistories(): MutableList<WeirdoHistory> {
        return ArrayList<WeirdoHistory>(weirdoHistories)
    }

    fun clearWeirdoAlerts() {
        weirdoAlerts.clear()
    }

    fun addWeirdoAlert(weirdoHistory: WeirdoHistory) {
        weirdoAlerts.add(weirdoHistory)
    }

    // Collections.sort is stable, so alerts with equal happenedAt keep their insertion order.
    fun sortWeirdoAlerts() {
        synchronized(weirdoAlerts) {
            Collections.sort(weirdoAlerts, WeirdoComparator.Companion.instance)
        }
    }

    fun getWeirdoAlerts(): MutableList<WeirdoHistory> {
        return ArrayList<WeirdoHistory>(weirdoAlerts)
    }

    fun clearWeirdoRecords() {
        weirdoRecords.clear()
    }

    fun addWeirdoRecord(weirdoHistory: WeirdoHistory) {
        weirdoRecords.add(weirdoHistory)
    }

    // compareValues sorts nulls first, so after the reverse, records with a null articleUpdatedAt
    // end up last. For example, keys B, null, C sort to null, B, C and then become C, B, null. The
    // reverse also flips the relative order of records with equal keys.
    fun sortWeirdoRecords() {
        synchronized(weirdoRecords) {
            if (weirdoRecords.size > 1) {
                weirdoRecords.sortWith(StringKeyComparator())
            }
            // 오름차순 정렬 후 뒤집어 내림차순으로 만든다.
            weirdoRecords.reverse()
        }
    }

    fun getWeirdoRecords(): MutableList<WeirdoHistory> {
        return ArrayList<WeirdoHistory>(weirdoRecords)
    }

    // Clears the list and its id index together, so the two stay consistent.
    fun clearPushHistories() {
        pushHistories.clear()
        pushHistoriesByKey.clear()
    }

    fun getPushHistories(): List<PushHistory> {
        return ArrayList<PushHistory>(pushHistories)
    }

    // Throws if pushHistoryId is null. If the id is a duplicate, the list gets a second entry
    // while the map keeps only the newest object.
    fun addPushHistory(pushHistory: PushHistory) {
        pushHistories.add(pushHistory)
        pushHistoriesByKey[pushHistory.pushHistoryId!!] = pushHistory
    }

    // Orders by sendAt with the largest value first.
    fun sortPushHistories() {
        synchronized(pushHistories) {
            pushHistories.sortWith { z1: PushHistory, z2: PushHistory -> this.comparePushHistory(z1, z2) }
        }
    }

    // When the id is already known, the stored object is updated in place, so the list keeps its
    // position and size. Otherwise the entry is appended to both collections.
    fun upsertPushHistory(pushHistory: PushHistory) {
        val oldModel: PushHistory? = pushHistoriesByKey[pushHistory.pushHistoryId]
        if (oldModel != null) {
            oldModel.copyFrom(pushHistory)
        } else {
            this.addPushHistory(pushHistory)
        }
    }

    fun clearRegionStates() {
        regionStates.clear()
    }

    // The values are copied under the map's lock. The result follows the map's iteration order,
    // not the order of insertion.
    fun getRegionStates(): List<RegionState> {
        var ret: MutableList<RegionState>
        synchronized(regionStates) {
            ret = ArrayList(regionStates.values)
        }
        return ret
    }

    // A null or empty regionCode is ignored. After that check the !! cannot fail. A repeated code
    // replaces the earlier state.
    fun addRegionState(regionStateModel: RegionState) {
        if (TextUtils.isEmpty(regionStateModel.regionCode)) {
            return
        }
        regionStates[regionStateModel.regionCode!!] = regionStateModel
    }

    fun clearLocationHistories() {
        locationHistories.clear()
    }

    fun addLocationHistory(locationHistoryModel: LocationHistory) {
        locationHistories.add(locationHistoryModel)
    }

    fun getLocationHistories(): List<LocationHistory> {
        val ret: MutableList<LocationHistory> = ArrayList<LocationHistory>()
        synchronized(locationHistories) { ret.addAll(locationHistories) }
        return ret
    }

    // Orders by locationUpdatedAt with the largest value first.
    fun sortLocationHistories() {
        synchronized(locationHistories) {
            locationHistories.sortWith { t1: LocationHistory, t2: LocationHistory -> this.compareLocationHistory(t1, t2) }
        }
    }

    // Synchronizes on the WeatherCache instance itself, which is a different monitor from the
    // per-collection locks used elsewhere.
    @Synchronized
    fun reset() {
        initCollections()
    }

    // Assigns new collection objects instead of clearing the old ones, so a caller still holding
    // an old reference keeps seeing old data. Spots, progress models, heavy-rain records, all
    // three weirdo lists, messagesByTarget, both D-point lists, heavyRainLatestModel and the
    // string fields are left as they are.
    fun initCollections() {
        meModel = null
        models = Collections.synchronizedList(ArrayList<Disaster>())
        groupModels = Collections.synchronizedList(ArrayList<Group>())
        membersByGroup = Collections.synchronizedMap(ArrayMap<String, MutableList<Member>>())
        messagesByGroup = Collections.synchronizedMap(ArrayMap<String, MutableList<ChatMessage>>())
        messagesByGroupAndId = Collections.synchronizedMap(ArrayMap<String, MutableMap<String, ChatMessage>>())
        locationHistories = Collections.synchronizedList(ArrayList<LocationHistory>())
        regionStates = Collections.synchronizedMap(ArrayMap<String, RegionState>())
        pushHistories = Collections.synchronizedList(ArrayList<PushHistory>())
        pushHistoriesByKey = Collections.synchronizedMap(ArrayMap<String, PushHistory>())
        dailyWeathers = Collections.synchronizedList(ArrayList<WeatherDaily>())
        hourlyWeathers = Collections.synchronizedList(ArrayList<WeatherHourly>())
        appSettings =
            Collections.synchronizedMap(ArrayMap<String, AppSetting>())
        emergencyMode = Keys.EmergencyMode.NORMAL
    }

    fun clearModels() {
        models.clear()
    }

    // Appends without sorting. Call sortModels after a batch of adds.
    fun addModel(model: Disaster) {
        models.add(model)
    }

    /**
     * 재난정보 복사본
     * @return 재난정보 복사본
     */
    fun getModels(): MutableList<Disaster> {
        return ArrayList<Disaster>(models)
    }

    // Sorting happens under the list's lock, so concurrent adds wait until it finishes.
    fun sortModels() {
        synchronized(models) {
            models.sortWith { g1: Disaster, g2: Disaster -> this.compareByPriorityDesc(g1, g2) }
        }
    }

    /**
     * 재난정보 복사본
     * @return 재난정보 복사본
     */
    fun getProgressModels(): MutableList<DisasterSummary> {
        return ArrayList<DisasterSummary>(progressModels)
    }

    fun clearGroupModels() {
        groupModels.clear()
    }

    // The loop does not break, so when several groups share the id, the last one is removed. If
    // none matches, remove(null) changes nothing.
    fun removeGroupModel(groupId: String) {
        synchronized(groupModels) {
            var groupModel: Group? = null
            for (m in groupModels) {
                if (groupId == m.groupId) {
                    groupModel = m
                }
            }
            groupModels.remove(groupModel)
        }
    }

    fun addGroupModel(groupModel: Group) {
        groupModels.add(groupModel)
    }

    /**
     * 그룹정보 복사본
     *
     * @return 그룹정보 복사본
     */
    fun getGroupModels(): List<Group> {
        return this.copyGroupModels(false)
    }

    /**
     * 그룹정보 복사본
     *
     * @return 그룹정보 복사본
     */
    fun copyGroupModels(needDeepCopy: Boolean): List<Group> {
        val ret = ArrayList<Group>()
        synchronized(groupModels) {
            for (m in groupModels) {
                if (needDeepCopy) {
                    ret.add(Group(m))
                } else {
                    ret.add(m)
                }
            }
        }
        return ret
    }

    fun findGroup(groupId: String): Group? {
        var ret: Group? = null
        // Iterates under the groupModels lock, like copyGroupModels. Returns the first match.
        synchronized(groupModels) {
            for (m in groupModels) {
                if (groupId == m.groupId) {
                    ret = m
                    break
                }
            }
        }
        return ret
    }


    /**
     * 멤버 정보 저장
     *
     * @param groupId
     * @param memberModel
     */
    fun addMember(groupId: String, memberModel: Member) {
        // Getting then putting runs under the map's lock, so threads adding the first member of a
        // group share one list.
        val members = synchronized(membersByGroup) {
            membersByGroup.getOrPut(groupId) { Collections.synchronizedList(ArrayList<Member>()) }
        }
        members.add(memberModel)
    }

    fun clearAllMembers() {
        membersByGroup.clear()
    }

    // Empties the group's list but keeps its key, so copies still report an empty list for that
    // group. An unknown group id does nothing.
    fun clearMembers(groupId: String) {
        val members =
            membersByGroup[groupId]
        if (members == null) {
            return
        }
        synchronized(members) {
            members.clear()
        }
    }

    /**
     * 그룹원 한명 정보를 삭제한다.
     *
     * @param groupId
     * @param memberId
     */
    fun removeMember(groupId: String, memberId: String) {
        val members =
            membersByGroup[groupId] ?: return
        synchronized(members) {
            var targetMember: Member? = null
            for (member in members) {
                if (memberId == member.memberId) {
                    targetMember = member
                    break
                }
            }
            if (targetMember != null) {
                members.remove(targetMember)
            }
        }
    }

    /**
     * 그룹원 한명 정보를 찾는다.
     *
     * @param memberId
     * @return
     */
    fun findMember(groupId: String, memberId: String): Member? {
        val members =
            membersByGroup[groupId] ?: return null
        synchronized(members) {
            for (member in members) {
                if (memberId == member.memberId) {
                    return member
                }
            }
        }
        return null
    }

    /**
     * 그룹원에 정보를 복사본을 반환한다.
     *
     * @return 그룹원 정보 복사본
     */
    fun getMembersByGroup(): Map<String, List<Member>> {
        return this.copyMembersByGroup(false)
    }

    /**
     * 그룹원에 정보를 복사본을 반환한다.
     *
     * @return 그룹원 정보 복사본
     */
    fun copyMembersByGroup(needDeepCopy: Boolean): Map<String, List<Member>> {
        val ret =
            ArrayMap<String, List<Member>>()
        synchronized(membersByGroup) {
            for ((key, members) in membersByGroup) {
                val membersById = ArrayList<Member>()
                synchronized(members) {
                    for (m in members) {
                        if (needDeepCopy) {
                            membersById.add(Member(m))
                        } else {
                            membersById.add(m)
                        }
                    }
                }
                ret[key] = membersById
            }
        }
        return ret
    }

    // Clears both chat indexes together, so hasMessage and updateMessage cannot find messages that
    // are gone from the lists. messagesByTarget is kept.
    fun clearMessages() {
        messagesByGroup.clear()
        messagesByGroupAndId.clear()
    }

    /**
     * 채팅메세지 삭제
     *
     * @param groupId
     */
    fun removeMessagesByGroup(groupId: String) {
        messagesByGroup.remove(groupId)
        messagesByGroupAndId.remove(groupId)
    }

    fun clearMessagesByTarget() {
        messagesByTarget.clear()
    }

    /**
     * 그룹별 채팅메세지 복사본
     *
     * @return
     */
    fun getMessagesByGroup(): Map<String, List<ChatMessage>> {
        val messagesCopied =
            HashMap<String, List<ChatMessage>>()
        // Iterates messagesByGroup under its lock; each list is copied through its own
        // synchronized toArray.
        synchronized(messagesByGroup) {
            for ((key, messages) in messagesByGroup) {
                val group = ArrayList<ChatMessage>(messages)
                messagesCopied.put(key, group)
            }
        }
        return messagesCopied
    }

    /**
     * 그룹아이디에 해당하는 대상 메세지 복사본
     *
     * @return
     */
    fun getMessagesByTarget(groupId: String): List<ChatMessage>? {
        val messages: MutableList<ChatMessage>? = messagesByTarget.get(groupId)
        if (messages == null) {
            return null
        }
        return ArrayList<ChatMessage>(messages)
    }


    // The enum is resolved from its string value by Keys.EmergencyMode.fromValue.
    fun setEmergencyMode(emergencyMode: String) {
        this.emergencyMode = Keys.EmergencyMode.fromValue(emergencyMode)
    }

    /**
     * 스레드 안전하게 채팅메세지를 삽입
     * @param messageModel 삽입할 채팅메세지
     */
    fun addMessage(messageModel: ChatMessage) {
        // TextUtils.isEmpty is true for null, so past this check both ids are non-null and the
        // later !! cannot throw.
        if (TextUtils.isEmpty(messageModel.groupId) || TextUtils.isEmpty(messageModel.messageId)) {
            return
        }

        val groupId = messageModel.groupId

        val messages: MutableList<ChatMessage> = synchronized(messagesByGroup) {
            messagesByGroup.getOrPut(groupId!!) { Collections.synchronizedList(ArrayList<ChatMessage>()) }
        }

        val messagesById: MutableMap<String, ChatMessage> = synchronized(messagesByGroupAndId) {
            messagesByGroupAndId.getOrPut(groupId!!) { Collections.synchronizedMap(ArrayMap<String, ChatMessage>()) }
        }
        // The id map is updated before the list, so hasMessage can return true just before the
        // message appears in the list. A repeated id replaces the map entry, while ChatListHelper
        // handles the list.
        messagesById.put(messageModel.messageId!!, messageModel)
        ChatListHelper.add(messages, messageModel)
    }

    /**
     * 채팅메세지를 그룹아이디별 대상 목록에 추가한다.
     * @param message 채팅메세지 모델
     */
    fun addMessageByTarget(message: ChatMessage) {
        // As with messagesByGroup, the inner lists are synchronized lists. A null group id throws
        // at the !!.
        val messages = synchronized(messagesByTarget) {
            messagesByTarget.getOrPut(message.groupId!!) { Collections.synchronizedList(ArrayList<ChatMessage>()) }
        }
        messages.add(message)
    }

    // Updates an already cached message in place through the id map. The list holds the same
    // object, so it shows the change without reordering. Unknown groups or ids are ignored.
    fun updateMessage(messageModel: ChatMessage) {
        val messagesById: MutableMap<String, ChatMessage>? =
            messagesByGroupAndId.get(messageModel.groupId)
        if (messagesById == null) {
            return
        }
        val oldModel: ChatMessage? = messagesById.get(messageModel.messageId)
        if (oldModel == null) {
            return
        }
        synchronized(oldModel) {
            oldModel.copyFrom(messageModel)
        }
    }

    fun clearAppSettings() {
        appSettings.clear()
    }

    fun getAppSettings(): Map<String, AppSetting> {
        return HashMap<String, AppSetting>(appSettings)
    }

    // Settings are keyed by type.value, and a setting with a null type is skipped. A second
    // setting of the same type replaces the first.
    fun putAppSetting(appSetting: AppSetting) {
        if (appSetting.type == null) {
            return
        }
        appSettings.put(appSetting.type!!.value, appSetting)
    }

    // Copies into an existing setting of the same type, which keeps earlier references valid, or
    // stores the new one when none exists.
    fun upsertAppSetting(appSetting: AppSetting) {
        if (appSetting.type == null) {
            return
        }
        val setting = appSettings[appSetting.type!!.value]
        if (setting != null) {
            setting.copyFrom(appSetting)
        } else {
            this.putAppSetting(appSetting)
        }
    }

    fun addHeavyRain(heavyRainModel: HeavyRainRecord) {
        heavyRainModels.add(heavyRainModel)
    }

    fun clearHeavyRain() {
        heavyRainModels.clear()
    }

    // Orders by dateTime with the newest first.
    fun sortHeavyRainModels() {
        synchronized(heavyRainModels) {
            Collections.sort(heavyRainModels, HeavyRainComparator.instance)
        }
    }

    fun clearProgressModels() {
        progressModels.clear()
    }

    fun addProgressModel(model: DisasterSummary) {
        progressModels.add(model)
    }

    fun sortProgressModels() {
        synchronized(progressModels) {
            Collections.sort(progressModels, ProgressComparator.Companion.instance)
        }
    }

    // Matches by disaster name under the list's lock and merges into the first match. A new name
    // is appended unsorted, so call sortProgressModels afterwards if order matters.
    fun upsertProgress(model: DisasterSummary) {
        synchronized(progressModels) {
            val models =
                progressModels.filter { it: DisasterSummary -> it.getDisasterName() == model.getDisasterName() }
            if (models.isEmpty()) {
                progressModels.add(model)
            } else {
                val oldModel = models[0]
                synchronized(oldModel) {
                    oldModel.merge(model)
                }
            }
        }
    }

    fun clearDPoints() {
        evraBexList.clear()
    }

    fun addDPoint(dPoint: EvraBexModel) {
        evraBexList.add(dPoint)
    }

    // Returns a read-only snapshot. Later adds do not show in it.
    fun getDPoints(): List<EvraBexModel> {
        return evraBexList.toList()
    }

    fun clearDPointProgresses() {
        evraBexProgressList.clear()
    }

    fun addDPointProgress(dPointProgress: EvraBexProgressModel) {
        evraBexProgressList.add(dPointProgress)
    }

    fun getDPointProgresses(): List<EvraBexProgressModel> {
        return evraBexProgressList.toList()
    }

    fun setHeavyRainLatestModel(heavyRainLatestModel: HeavyRainLatest?) {
        synchronized(heavyRainLock) {
            this.heavyRainLatestModel = heavyRainLatestModel
        }
    }

    fun getHeavyRainLatestModel(): HeavyRainLatest? {
        var ret: HeavyRainLatest?
        synchronized(heavyRainLock) {
            ret = heavyRainLatestModel
        }
        return ret
    }

    // The first non-null user is stored by reference. After that, non-null arguments are copied
    // into that same object and null is ignored. Passing null while nothing is stored leaves it
    // null.
    fun mergeMeModel(meModel: User2?) {
        synchronized(meModelLock) {
            if (this.meModel == null) {
                this.meModel = meModel
            } else {
                if (meModel == null) {
                    return
                }
                this.meModel!!.copyFrom(meModel)
            }
        }
    }

    // The lock only guards reading the field. The returned User2 is the live cached object.
    fun getMeModel(): User2? {
        var ret: User2?
        synchronized(meModelLock) {
            ret = meModel
        }
        return ret
    }

    // Returns -1 when q1 is newer, so larger origin times come first. For example, 300 against 100
    // gives -1, placing 300 ahead. Equal times give 0.
    private class ProgressComparator : (DisasterSummary, DisasterSummary) -> Int {
        override fun invoke(q1: DisasterSummary, q2: DisasterSummary): Int {
            if (q1.getOriginTime() > (q2.getOriginTime())) {
                return -1
            } else if (q1.getOriginTime() < (q2.getOriginTime())) {
                return 1
            }
            return 0
        }

        companion object {
            val instance: (DisasterSummary, DisasterSummary) -> Int = ProgressComparator()
        }
    }

    // Same descending rule as ProgressComparator, applied to dateTime. The object itself is the
    // single instance.
    private object HeavyRainComparator : (HeavyRainRecord, HeavyRainRecord) -> Int {
        override fun invoke(o1: HeavyRainRecord, o2: HeavyRainRecord): Int {
            if (o1.dateTime > (o2.dateTime)) {
                return -1
            } else if (o1.dateTime < (o2.dateTime)) {
                return 1
            }
            return 0
        }

        val instance: (HeavyRainRecord, HeavyRainRecord) -> Int = HeavyRainComparator
    }

    // A larger happenedAt returns -1, so the newest alerts come first.
    private class WeirdoComparator : (WeirdoHistory, WeirdoHistory) -> Int {
        override fun invoke(o1: WeirdoHistory, o2: WeirdoHistory): Int {
            if (o1.happenedAt > (o2.happenedAt)) {
                return -1
            } else if (o1.happenedAt < (o2.happenedAt)) {
                return 1
            }
            return 0
        }

        companion object {
            val instance: (WeirdoHistory, WeirdoHistory) -> Int = WeirdoComparator()
        }
    }

    // For example, 50 against 20 gives -1, so the entry updated at 50 is listed first.
    private fun compareLocationHistory(t1: LocationHistory, t2: LocationHistory): Int {
        if (t1.locationUpdatedAt > (t2.locationUpdatedAt)) {
            return -1
        } else if (t1.locationUpdatedAt < (t2.locationUpdatedAt)) {
            return 1
        }
        return 0
    }

    // A larger sendAt comes first, and equal values return 0, which keeps their order in the
    // stable sort.
    private fun comparePushHistory(z1: PushHistory, z2: PushHistory): Int {
        if (z1.sendAt > (z2.sendAt)) {
            return -1
        } else if (z1.sendAt < (z2.sendAt)) {
            return 1
        }
        return 0
    }

    // Orders ascending by articleUpdatedAt through compareValues, which ranks null below any
    // value. sortWeirdoRecords reverses the result afterwards.
    private class StringKeyComparator : Comparator<WeirdoHistory> {
        override fun compare(first: WeirdoHistory, second: WeirdoHistory): Int {
            val o1Key = first.articleUpdatedAt
            val o2Key = second.articleUpdatedAt

            return compareValues(o1Key, o2Key)
        }
    }

    // state, appId, dataUrl, cityId and sessionKey have no initializer, so they must be assigned
    // here. initCollections runs first.
    init {
        initCollections()
        this.state = ""
        appId = ""
        dataUrl = ""
        cityId = ""
        sessionKey = ""
    }

    // Checks only the id index. An unknown group returns false without creating an entry.
    fun hasMessage(groupId: String, messageId: String): Boolean {
        val messagesById = messagesByGroupAndId[groupId] ?: return false
        return messagesById.containsKey(messageId)
    }

    /**
     * 재난정보 리스트를 정렬하기 위한 비교 함수. 큰 값이 앞에 오도록
     * 내림차순으로 비교한다.
     *
     * -1 : 이후에 나오는 값이 더 작음
     * 0 : 같음
     * 1 : 이후에 나오는 값이 더 큼
     *
     * @param g1 재난정보 객체1
     * @param g2 재난정보 객체2
     */
    private fun compareByPriorityDesc(g1: Disaster, g2: Disaster): Int {
        return if (g1.originTimeSec > (g2.originTimeSec)) {
            -1
        } else if (g1.originTimeSec < (g2.originTimeSec)) {
            1
        } else 0
    }
}
