/*
 * Builds the flat list of property items for the group heavy-rain screen. loadProperties lets the
 * base class run first, then picks a builder by the type string and appends what it returns to
 * properties; an unknown type adds nothing. Both heavy-rain builders walk the groups in param
 * order and add a GroupItem header before that group's member rows, each a DisasterItem carrying
 * four risk levels. The FAQ builder adds one SectionItem. Every item receives the same tappedFunc,
 * which is also set as actionFunc, so taps all reach the one callback the caller passed in.
 */
package app.heavyrain.detail2

import android.content.Context
import app.data.Alert
import app.data.Keys as MelteVio
import app.helper.DurationUtil
import app.model.HeavyRainRisk
import app.model.Group
import app.model.Member
import app.model.UserLocation
import app.screen.list.PropertyItem
import app.screen.list.PropertyManager
import tapitem.DisasterItem
import tapitem.GroupItem
import tapitem.PlainItem
import tapitem.SectionItem

class HeavyRainGroupListProvider(private val tappedFunc: (String, Map<String, Any?>) -> Unit) : PropertyManager() {
    companion object Factory {
        /**
         * Forwards straight to the constructor.
         */
        fun create(tappedFunc: (String, Map<String, Any?>) -> Unit): HeavyRainGroupListProvider {
            return HeavyRainGroupListProvider(tappedFunc)
        }
    }

    /**
     * Sets the base class's actionFunc at construction, so taps handled by PropertyManager reach
     * the same callback that the items receive.
     */
    init {
        actionFunc = tappedFunc
    }

    // Builders of the list items for each load type
    private val groupSetProviders = mapOf<String, (Context, Map<String, Any?>) -> List<PropertyItem>>(
        "HR_LATEST_GROUP" to this::createHRLatestGroupSet,
        "HR_HISTORY_GROUP" to this::createHRHistoryGroupSet,
        "FAQ" to this::createFAQSet,
    )

    /**
     * The new items go after whatever properties holds once super returns, and a new list is
     * assigned instead of mutating the old one.
     */
    override fun loadProperties(context: Context, type: String, param: Map<String, Any?>) {
        super.loadProperties(context, type, param)
        // An unknown type returns here, leaving properties as super left it.
        val func = groupSetProviders[type] ?: return
        properties = (properties + func(context, param)).toMutableList()
    }


    /**
     * Ignores context and param and yields exactly one SectionItem built from an empty map.
     */
    private fun createFAQSet(context: Context, param: Map<String, Any?>): List<PropertyItem> {
        return listOf(SectionItem.create(mapOf(), tappedFunc))
    }


    /**
     * History rows follow the order of the risk entries, not the group's member list, and a level
     * that cannot be found stays null instead of falling back to a default.
     */
    private fun createHRHistoryGroupSet(context: Context, param: Map<String, Any?>): List<PropertyItem> {
        val list = ArrayList<PropertyItem>()
        // A missing or mistyped HEAVY_RAIN, MEMBER or GROUP entry gives an empty list for the
        // whole set, not just for one group.
        val heavyRain = param["HEAVY_RAIN"] as? HeavyRainRisk ?: return emptyList()
        val members = param["MEMBER"] as? Map<String, List<Member>> ?: return emptyList()
        val groups = param["GROUP"] as? List<Group> ?: return emptyList()
        for (group in groups) {
            // A group with no id, or with no entry in MEMBER, gets no header and no rows.
            if (group.groupId == null) continue
            val groupMembers = members[group.groupId] ?: continue
            list.add(GroupItem.create(mapOf("GROUP" to group), tappedFunc))
            val groupRisk = DurationUtil.findGroupDetail(group.groupId!!, heavyRain)
            val risk = groupRisk?.get(HeavyRainRisk.IdType.MEMBERS.value) as? List<Map<String, Any?>> ?: emptyList()
            // A group with no risk entries gets its header and then a single PlainItem
            // placeholder.
            if (risk.isEmpty()) {
                list.add(PlainItem.create(mapOf(), tappedFunc))
                continue
            }
            for (item in risk) {
                // Risk entries without a string member id, or whose id matches no member of this
                // group, produce no row.
                val memberId = item[HeavyRainRisk.LocationType.MID.value] as? String ?: continue
                val member = groupMembers.firstOrNull { it.memberId == memberId } ?: continue
                val latestPosition = item[HeavyRainRisk.LocationType.LOCATION.value]?.let { it as? Map<String, Any?> }
                    ?.let { UserLocation(it) }
                // A position whose melteVioLevel equals NEVER's code is still sent as POSITION,
                // but it is not used to look up the area, so all four levels stay null.
                val targetPosition =
                    if (latestPosition!= null && latestPosition.melteVioLevel != MelteVio.AuthKind.NEVER.code) latestPosition else null
                val heavyRainData = targetPosition?.let { heavyRain.findAreaRisk(it.areaCode) }
                val heavyRainLevel =
                    heavyRainData?.get(HeavyRainRisk.WarningField.HEAVY_RAIN_LEVEL.keyStr) as? String
                val sedimentLevel =
                    heavyRainData?.get(HeavyRainRisk.WarningField.SEDIMENT_DISASTER_LEVEL.keyStr) as? String
                val floodLevel =
                    heavyRainData?.get(HeavyRainRisk.WarningField.FLOOD_DAMAGE_LEVEL.keyStr) as? String
                val inundationLevel =
                    heavyRainData?.get(HeavyRainRisk.WarningField.INUNDATION_DAMAGE_LEVEL.keyStr) as? String
                list.add(
                    DisasterItem.create(
                        mapOf(
                            "MEMBER" to member,
                            "POSITION" to latestPosition,
                            "GROUP" to group,
                            "HEAVY_RAIN" to heavyRainLevel,
                            "SEDIMENT" to sedimentLevel,
                            "FLOOD" to floodLevel,
                            "INUNDATION" to inundationLevel
                        ), tappedFunc
                    ))
            }
        }
        // Returns a read-only copy of the built list.
        return list.toList()
    }

    /**
     * Latest rows follow the group's own member list, and any level that is not found falls back
     * to HR0.
     */
    private fun createHRLatestGroupSet(context: Context, param: Map<String, Any?>): List<PropertyItem> {
        val list = ArrayList<PropertyItem>()
        val heavyRain = param["HEAVY_RAIN"] as? HeavyRainRisk ?: return emptyList()
        val members = param["MEMBER"] as? Map<String, List<Member>> ?: return emptyList()
        val groups = param["GROUP"] as? List<Group> ?: return emptyList()
        for (group in groups) {
            if (group.groupId == null) continue
            val groupMembers = members[group.groupId] ?: continue
            list.add(GroupItem.create(mapOf("GROUP" to group), tappedFunc))
            val groupRisk = DurationUtil.findGroupDetail(group.groupId!!, heavyRain)
            // This can be null; each member's lookup then finds nothing and the member's own
            // position is used.
            val risk = groupRisk?.get(HeavyRainRisk.IdType.MEMBERS.value) as? List<Map<String, Any?>>
            for (member in groupMembers) {
                val memberId = member.memberId ?: continue
                // Members without an id or without a current position get no row.
                val latestPosition = member.getPosition() ?: continue
                val risk = risk?.firstOrNull { it[HeavyRainRisk.LocationType.MID.value] == memberId }
                val riskPosition =  risk?.get(HeavyRainRisk.LocationType.LOCATION.value)?.let { it as? Map<String, Any?> }
                    ?.let { UserLocation(it) }
                // Use whichever position was updated more recently
                val targetPosition =
                    if (riskPosition != null && (riskPosition.updatedAt) > (latestPosition.updatedAt)) riskPosition else latestPosition
                // When targetPosition's melteVioLevel equals NEVER's code, no area lookup happens
                // and all four levels become HR0.
                val heavyRainData =
                    if (targetPosition.melteVioLevel != MelteVio.AuthKind.NEVER.code) heavyRain.findAreaRisk(targetPosition.areaCode) else null
                // HR0 is also used when the area has no entry for this field or the value is not a
                // String.
                val heavyRainLevel =
                    heavyRainData?.get(HeavyRainRisk.WarningField.HEAVY_RAIN_LEVEL.keyStr) as? String ?: Alert.AlertLevel.HR0.value
                val sedimentLevel =
                    heavyRainData?.get(HeavyRainRisk.WarningField.SEDIMENT_DISASTER_LEVEL.keyStr) as? String ?: Alert.AlertLevel.HR0.value
                val floodLevel =
                    heavyRainData?.get(HeavyRainRisk.WarningField.FLOOD_DAMAGE_LEVEL.keyStr) as? String ?: Alert.AlertLevel.HR0.value
                val inundationLevel =
                    heavyRainData?.get(HeavyRainRisk.WarningField.INUNDATION_DAMAGE_LEVEL.keyStr) as? String ?: Alert.AlertLevel.HR0.value
                // Unlike the history set, POSITION here is the chosen targetPosition, not
                // necessarily the risk entry's own location.
                list.add(
                    DisasterItem.create(
                        mapOf(
                            "MEMBER" to member,
                            "POSITION" to targetPosition,
                            "GROUP" to group,
                            "HEAVY_RAIN" to heavyRainLevel,
                            "SEDIMENT" to sedimentLevel,
                            "FLOOD" to floodLevel,
                            "INUNDATION" to inundationLevel
                        ), tappedFunc
                    ))
            }
        }
        return list.toList()
    }
}
