/*
 * Builds the card list for a disaster screen from a loosely typed parameter map. loadProperties
 * looks up a builder by type key ("DISASTER" or "GROUP") and appends its items, while
 * reloadProperties rebuilds the items and swaps them into a given index range. The DISASTER
 * builder returns one card: the newest available disaster, heavy rain, regional warning or weirdo
 * history entry, or an emergency-mode card when none is available. The GROUP builder returns rows
 * for each group. Both builders store the index ranges their items occupy for the two reload
 * methods, and the GROUP builder reads endIndex, so DISASTER must be loaded first.
 */
package app.disaster

import android.content.Context
import app.data.Keys
import app.data.NotificationType
import app.disaster2.DisasterAlertItem
import app.disaster2.DisasterItem
import app.disaster2.EmergencyModeItem
import app.disaster2.GroupItem
import app.disaster2.GroupNameItem
import app.disaster2.HeavyRainItem
import app.disaster2.MemberGroupItem
import app.disaster2.MemberHeavyRainItem
import app.disaster2.RegionStateItem
import app.disaster2.TappableItem
import app.disaster2.WeirdoHistoryItem
import app.helper.MemberRepository
import app.helper.RegionMerger
import app.listitem3.SpaceItem
import app.model.DisasterSummary
import app.model.Group
import app.model.HeavyRainLatest
import app.model.Member
import app.model.RegionState
import app.model.Spot
import app.model.StatusCollection
import app.model.User2
import app.model.UserLocation
import app.model.WeirdoHistory
import app.resource.DimenRes
import app.screen.list.PropertyItem
import app.screen.list.PropertyManager
import app.screen.list.ToolTags
import app.util.DeviceInfoHelper

/**
 * カードリスト生成
 *
 */
class CardPropertyProvider(
    private val tappedFunc: ((
        String,
        Map<String, Any?>
    ) -> Unit)?,
): PropertyManager()
{
    companion object {
        /**
         * Plain factory that forwards the tap callback to the constructor; the same callback is
         * handed to every item this provider creates.
         */
        fun create(tappedFunc: ((
            String,
            Map<String, Any?>
        ) -> Unit)?): CardPropertyProvider {
            return CardPropertyProvider(
                tappedFunc = tappedFunc
            )
        }
    }

    // 後処理で利用するためにインデックスを保持しておく
    private var startIndex: Int? = null
    /**
     * startIndex and endIndex are the range of the single DISASTER card, always set to 0 and 0
     * once it is built; null means reloadFirstRange does nothing.
     */
    private var endIndex: Int? = null

    // 追加挿入用のインデックスを保持しておく
    private var nextStartIndex: Int? = null
    /**
     * nextStartIndex and nextEndIndex are the range of the GROUP rows, set by createGroupProperty
     * and shifted by createDisasterProperty; null means reloadSecondRange does nothing.
     */
    private var nextEndIndex: Int? = null

    /**
     * Candidate entry for card selection; TYPE holds the enum name so the result can be matched
     * against ParamKey names in buildCardForType.
     */
    private fun buildTypeEntry(type: ToolTags.ParamKey, time: Long, available: Boolean): Map<String, Any> {
        return mapOf(
            "TYPE" to type.name,
            "TIME" to time,
            "AVAILABLE" to available,
        )
    }

    /**
     * Orders entries newest first, because it compares the second entry's TIME against the
     * first's; a missing or non-Long TIME counts as 0.
     */
    private class TimeComparator : Comparator<Map<String, Any>> {
        override fun compare(first: Map<String, Any>, second: Map<String, Any>): Int {
            val time1 = second["TIME"] as? Long ?: 0
            val time2 = first["TIME"] as? Long ?: 0
            return compareValues(time1, time2)
        }
    }

    /**
     * Returns the TYPE of the newest entry whose AVAILABLE is true, or an empty string when none
     * is available. Unavailable entries carry time 0, so they sort last. sortedWith is stable, so
     * equal times keep insertion order (disaster, heavy rain, region state, weirdo).
     */
    private fun selectFirstAvailableType(list: List<Map<String, Any>>): String {
        val sortedList = list.sortedWith(TimeComparator())
        for (i in sortedList.indices) {
            val item = sortedList[i]
            val available = item["AVAILABLE"] as? Boolean ?: false
            if (available) return item["TYPE"] as? String ?: ""
        }
        return ""
    }

    /**
     * Returns null if ME, its userId, WEIRDO_RANGE, WEIRDO_LATEST or MEMBER is missing or of the
     * wrong type; a missing SPOT list is treated as empty.
     */
    private fun findWeirdoModel(param: Map<String, Any>): WeirdoHistory? {
        val me = param["ME"] as? User2 ?: return null
        val userId = me.userId ?: return null
        val range = param["WEIRDO_RANGE"] as? Int ?: return null
        val zenbeVio = param["WEIRDO_LATEST"] as? List<WeirdoHistory> ?: return null
        val groupMap = param["MEMBER"] as? Map<String, List<Member>> ?: return null
        val spotList = param["SPOT"] as? List<Spot> ?: emptyList()

        // Collects every reference point: the user's own position, other members' allowed
        // positions and each saved spot.
        val locationList = mutableListOf<UserLocation>()

        // 位置情報
        val myPosition = me.position
        // Positions at the origin are skipped, so they never match a nearby weirdo entry.
        if (myPosition != null && !myPosition.isOrigin()) {
            locationList.add(myPosition)
        }
        groupMap.forEach { (_, memberList) ->
            memberList.forEach memberLoop@{ member ->
                if (member.isMember(userId)) return@memberLoop
                val position = member.getPosition() ?: return@memberLoop
                val level = position.melteVioLevel ?: return@memberLoop
                // Another member's position counts only if it is not at the origin and its
                // melteVioLevel passes Keys.AuthChecker.isAllowed.
                if (position.isOrigin() || !Keys.AuthChecker.isAllowed(level)) return@memberLoop
                locationList.add(position)
            }
        }
        spotList.forEach { spot ->
            val position = UserLocation(
                latitude = spot.latitude,
                longitude = spot.longitude,
            )
            locationList.add(position)
        }
        // The outer loop runs over weirdo entries in list order, so the first entry lying within
        // range of any collected location is returned, even if a later entry is closer.
        zenbeVio.forEach weirdoLoop@{ weirdo ->
            locationList.forEach locationLoop@{ position ->
                val distance = DeviceInfoHelper.distanceMeters(
                    fromLatitude = position.latitude,
                    fromLongitude = position.longitude,
                    toLatitude = weirdo.latitude,
                    toLongitude = weirdo.longitude
                )
                // The range is compared in meters and the limit is inclusive, so with range 500 an
                // entry exactly 500 m away matches.
                if (distance <= range) return weirdo
            }
        }

        return null
    }

    /**
     * Always returns exactly one item: the card for the newest available event, or an
     * EmergencyModeItem when no event is available.
     */
    private fun buildCardForType(
        disaster: List<DisasterSummary>?,
        heavyRainLatest: HeavyRainLatest?,
        emergencyStatus: StatusCollection,
        regionState: RegionState?,
        isAvailable: Boolean,
        weirdoHistoryModel: WeirdoHistory?,
        isWeirdoAvailable: Boolean,
        isWeirdoEnable: Boolean,
    ): List<PropertyItem> {
        // 緊急モード判定
        val emergencyMode = if (emergencyStatus.hasActive()) {
            // Any active status switches every card to EMERGENCY mode, whichever type is shown.
            Keys.EmergencyMode.EMERGENCY.code
        }
        else {
            Keys.EmergencyMode.NORMAL.code
        }
        // カード表示の判定
        val list = mutableListOf<Map<String, Any>>()
        // 災害
        run {
            // Only the first disaster summary is considered, and it counts only while
            // isWithinWindow is true.
            val available = disaster != null && disaster.isNotEmpty() && disaster[0].isWithinWindow()
            // The !! cannot fail here because available already implies the list is non-null and
            // non-empty.
            val time = if (available) disaster!![0].getOriginTime() else 0L
            list.add(buildTypeEntry(ToolTags.ParamKey.DISASTER, time, available))
        }
        // 大雨
        run {
            // A heavy rain card is available only when data exists and the HEAVY_RAIN_RISK status
            // is not NORMAL; a missing status counts as NORMAL.
            val emergency = emergencyStatus.statuses[NotificationType.HEAVY_RAIN_RISK]?.status ?: Keys.EmergencyMode.NORMAL
            val available = (heavyRainLatest != null && emergency != Keys.EmergencyMode.NORMAL)
            val time = if (available) heavyRainLatest!!.dateTime else 0
            list.add(buildTypeEntry(ToolTags.ParamKey.HEAVY_RAIN_LATEST, time, available))
        }
        // 特別警報
        run {
            // isAvailable is true when the user has at least one available group, so regional
            // warnings never show to users with no usable group.
            val available = (regionState != null && regionState.hasWarn() && isAvailable)
            // The time comes from the first warning; this relies on hasWarn implying a non-empty
            // warns list, or firstOrNull()!! throws.
            val time = if (available) regionState!!.warns.firstOrNull()!!.getOriginTimeSec() else 0L
            list.add(buildTypeEntry(ToolTags.ParamKey.REGION_STATE, time, available))
        }
        // 不審者
        run {
            // The weirdo card needs a matching entry and both the WEIRDO_AVAILABLE and
            // WEIRDO_ENABLE flags.
            val available = (weirdoHistoryModel != null && isWeirdoAvailable && isWeirdoEnable)
            val time = if (available) weirdoHistoryModel!!.articleUpdatedAt else 0
            list.add(buildTypeEntry(ToolTags.ParamKey.WEIRDO_LATEST, time, available))
        }

        // 新しい順に並び替えてから表示するカードを選択する
        val key = selectFirstAvailableType(list)

        // カード表示
        val properties = when (key) {
            // Each !! is backed by the matching available check above, since only an available
            // type can be selected.
            ToolTags.ParamKey.HEAVY_RAIN_LATEST.name -> {
                listOf(
                    HeavyRainItem.create(heavyRainLatest!!, emergencyMode, tappedFunc),
                )
            }
            ToolTags.ParamKey.DISASTER.name -> {
                listOf(
                    DisasterItem.create(disaster!![0], emergencyMode, tappedFunc),
                )
            }
            ToolTags.ParamKey.WEIRDO_LATEST.name -> {
                listOf(
                    WeirdoHistoryItem.create(weirdoHistoryModel!!, emergencyMode, tappedFunc),
                )
            }
            ToolTags.ParamKey.REGION_STATE.name -> {
                listOf(
                    RegionStateItem.create(regionState!!, emergencyMode, tappedFunc),
                )
            }
            else -> {
                // Reached when the selected key is the empty string, meaning nothing was
                // available.
                listOf(
                    EmergencyModeItem.create(emergencyMode, tappedFunc),
                )
            }
        }
        return properties
    }

    /**
     * Rebuilds only the disaster card; it does nothing until createDisasterProperty has set the
     * range.
     */
    fun reloadFirstRange(context: Context, type: String, param: Map<String, Any>) {
        if (startIndex == null || endIndex == null) return
        reloadProperties(
            context = context,
            type = type,
            param = param,
            start = startIndex!!,
            end = endIndex!!,
        )
    }

    /**
     * Rebuilds only the group rows; it does nothing until createGroupProperty has set the range.
     */
    fun reloadSecondRange(context: Context, type: String, param: Map<String, Any>) {
        if (nextStartIndex == null || nextEndIndex == null) return
        reloadProperties(
            context = context,
            type = type,
            param = param,
            start = nextStartIndex!!,
            end = nextEndIndex!!,
        )
    }

    /**
     * Resetting all indices turns both reloads into no-ops and stops createDisasterProperty from
     * shifting a stale group range.
     */
    override fun clearProperties() {
        super.clearProperties()
        startIndex = null
        endIndex = null

        nextStartIndex = null
        nextEndIndex = null
    }

    override fun loadProperties(context: Context, type: String, param: Map<String, Any?>) {
        super.loadProperties(context, type, param)
        // An unknown type key adds nothing after the superclass call.
        val propertyFunc = propertyFunctions[type] ?: return
        val propertyList = propertyFunc(context, param as Map<String, Any>)
        // Builds a new list rather than mutating in place, so items are appended in load order;
        // loading DISASTER before GROUP puts the card at index 0.
        properties = (properties + propertyList).toMutableList()
    }

    override fun reloadProperties(context: Context, type: String, param: Map<String, Any?>, start: Int, end: Int) {
        super.reloadProperties(context, type, param, start, end)
        val propertyFunc = propertyFunctions[type] ?: return
        val propertyList = propertyFunc(context, param as Map<String, Any>)
        // Replaces the stored range with the freshly built items; the range itself is unchanged
        // even if the new list has a different length.
        super.replaceRange(propertyList, start, end)
    }

    /**
     * Returns an empty list without touching any index if EMERGENCY_STATUS, ME or GROUP is missing
     * or of the wrong type.
     */
    private fun createDisasterProperty(context: Context, param: Map<String, Any>): List<PropertyItem> {
        val emergencyStatus = param["EMERGENCY_STATUS"] as? StatusCollection ?: return emptyList()
        val me = param["ME"] as? User2 ?: return emptyList()
        val prefRegions = mutableListOf<String>()
        // 位置情報の都道府県コード
        run {
            val prefCode = me.position?.prefRegionKey
            if (!prefCode.isNullOrEmpty()) {
                prefRegions.add(prefCode)
            }
        }
        // グループが設定しているエリア
        val groupList = param["GROUP"] as? List<Group> ?: return emptyList()
        // Becomes true only if at least one group is available; it also gates the regional warning
        // card.
        var anyGroup = false
        groupList.forEach { group ->
            // 無効なグループは無視
            if (!group.isAvailable) return@forEach
            anyGroup = true
            val regionCodeList = group.settingRegions ?: return@forEach
            prefRegions.addAll(regionCodeList)
        }

        // Regions come from the user's prefecture plus the setting regions of each available
        // group, and may contain duplicates; they are sorted before filtering.
        prefRegions.sort()

        // 特別警報
        val regionState = run {
            // A missing REGION_STATE list is treated as empty, and pickRegionState then chooses
            // among the warnings that match the user's regions.
            val list = param["REGION_STATE"] as? List<RegionState> ?: emptyList()
            val availableMap = RegionMerger.filterByRegions(
                regionStateList = list,
                myRegions = prefRegions
            )
            RegionMerger.pickRegionState(availableMap)
        }
        // 大雨リスク
        val heavyRainLatest = param["HEAVY_RAIN_LATEST"] as? HeavyRainLatest
        // 不審者
        val weirdoHistoryModel = findWeirdoModel(param)
        val isWeirdoAvailable = param["WEIRDO_AVAILABLE"] as? Boolean ?: false
        val isWeirdoEnable = param["WEIRDO_ENABLE"] as? Boolean ?: false
        // 災害
        val talviZo = param["DISASTER"] as? List<DisasterSummary>
        // 表示カード
        startIndex = 0
        // The disaster card always occupies the single slot 0.
        endIndex = 0
        // 追加用インデックス
        if (nextStartIndex != null && nextEndIndex != null) {
            // Keeps the group range's length but rebases it just after the card, for example 1..5
            // stays 1..5 (size 4, start 0 + 1, end 1 + 4).
            val size = nextEndIndex!! - nextStartIndex!!
            nextStartIndex = endIndex!! + 1
            nextEndIndex = nextStartIndex!! + size
        }

        return buildCardForType(
            disaster = talviZo,
            heavyRainLatest = heavyRainLatest,
            emergencyStatus = emergencyStatus,
            regionState = regionState,
            isAvailable = anyGroup,
            weirdoHistoryModel = weirdoHistoryModel,
            isWeirdoAvailable = isWeirdoAvailable,
            isWeirdoEnable = isWeirdoEnable,
        )
    }

    private fun createGroupProperty(context: Context, param: Map<String, Any>): List<PropertyItem> {
        val propertyList = mutableListOf<PropertyItem>()

        val me = param["ME"] as? User2
        val groupList = param["GROUP"] as? List<Group>
        val memberMap = param["MEMBER"] as? Map<String, List<Member>>
        val heavyRainModel = param["HEAVY_RAIN_LATEST"] as? HeavyRainLatest
        val talviZo = param["DISASTER"] as? List<DisasterSummary>
        val emergencyStatus = param["EMERGENCY_STATUS"] as? StatusCollection
        // If any of these five values is missing, no rows are built and the group range is left
        // unchanged.
        if (me != null &&
            groupList != null &&
            memberMap != null &&
            talviZo != null &&
            emergencyStatus != null) {
            // Returns empty without indexing when the user has no id.
            val userId = me.userId ?: return emptyList()

            // Member rows use the EARTHQUAKE status, not the overall active state used by the
            // disaster card.
            val emergencyMode = emergencyStatus.statuses[NotificationType.EARTHQUAKE]?.status ?: Keys.EmergencyMode.NORMAL

            groupList.forEach { group ->
                val groupId = group.groupId ?: return@forEach
                val memberList = memberMap[groupId] ?: return@forEach

                // グループ
                propertyList.add(GroupItem.create(group, tappedFunc))
                // グループ名
                propertyList.add(GroupNameItem.create(group, tappedFunc))

                // メンバー
                var meItem: Member? = null
                // The user's own entry is held back so other members' alert rows come first; if
                // the id matches several entries, the last one is kept.
                memberList.forEach memberLoop@{ member ->
                    // 自分が居れば後回し
                    if (member.isMember(userId)) {
                        meItem = member
                        return@memberLoop
                    }
                    // 災害情報
                    propertyList.add(DisasterAlertItem.create(member, group, talviZo, heavyRainModel, emergencyMode.code, tappedFunc))
                }
                // These rows appear only when the user is in the group's member list.
                meItem?.run {
                    // 大雨
                    propertyList.add(MemberHeavyRainItem.create(group, this, heavyRainModel, tappedFunc))
                    // The group management row is shown to the leader, or to anyone in a group
                    // with one member or fewer.
                    if (group.isLeader(userId) || memberList.size <= 1) {
                        propertyList.add(MemberGroupItem.create(group, memberList, tappedFunc))
                    }
                }
            }

            // The TappableItem is added once after all groups, even when the group list is empty.
            propertyList.add(TappableItem.create(tappedFunc))
            // グループ未所属者
            if (!MemberRepository.containsUser(userId, memberMap)) {
                // The spacer height is one button height plus twice the margin, in pixels, and is
                // added only when the user belongs to none of the groups.
                val size = context.resources.getDimensionPixelOffset(DimenRes.button_height_sl) + context.resources.getDimensionPixelOffset(DimenRes.margin_sl) * 2
                val param = mapOf("HEIGHT" to size)
                propertyList.add(SpaceItem.create(param, tappedFunc))
            }

            // 追加用インデックス
            nextStartIndex = endIndex!! + 1
            // endIndex!! throws if the disaster card has not been built since the last clear; the
            // end is the total number of group rows.
            nextEndIndex = propertyList.size
        }

        return propertyList
    }

    /**
     * Keys must match the type strings passed to load and reload; both values are bound to this
     * instance, so the builders update its index fields.
     */
    private val propertyFunctions: Map<String, ((context: Context, param: Map<String, Any>) -> List<PropertyItem>)?> = mapOf(
        "DISASTER" to this::createDisasterProperty,
        "GROUP" to this::createGroupProperty,
    )
}
