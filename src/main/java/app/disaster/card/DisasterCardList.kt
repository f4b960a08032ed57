/*
 * Turns loaded data into list rows for a disaster card screen. loadProperties runs the base
 * loader, looks up a row builder by type in sectionsByType, and appends that builder's rows to
 * properties. The GROUP builder emits, for each group, a group row, then for each member who has
 * spots a member row followed by one risk row per spot, or a placeholder row when no member
 * qualifies. The FAQ builder emits one plain row. Every row gets the same tap callback that the
 * base class receives as actionFunc.
 */
package app.disaster.card

import android.content.Context
import app.data.Alert
import app.helper.DurationUtil
import app.helper.SpotUtils
import app.model.Group
import app.model.HeavyRainRisk
import app.model.Member
import app.model.Spot
import app.screen.list.PropertyItem
import app.screen.list.PropertyManager
import elsazo.DisasterTapItem
import elsazo.GroupTapItem
import elsazo.MemberTapItem
import elsazo.PlainTapItem
import elsazo.SimpleTapItem

class DisasterCardList(val mTappedFunc: ((String, Map<String, Any>) -> Unit)?) : PropertyManager() {
    companion object FACTORY { fun create(tappedFunc: ((String, Map<String, Any>) -> Unit)?): DisasterCardList = DisasterCardList(tappedFunc) }

    init{
        // Gives the base class the same callback that every row here receives, so all taps reach
        // one function; a null callback stays null.
        actionFunc = mTappedFunc as ((String, Map<String, Any?>) -> Unit)?
    }

    /**
     * Keys are the type strings passed to loadProperties; any other type adds no rows.
     */
    private var sectionsByType: Map<String, (Context, Map<String, Any>) -> List<PropertyItem>>? = mapOf(
        "GROUP" to ::createGroupSet
        ,"FAQ" to ::createFAQSet
    )

    /**
     * Ignores context and param and always returns one plain row built from an empty map.
     */
    private fun createFAQSet(context : Context, param: Map<String, Any>) : List<PropertyItem>
    {
        return listOf(PlainTapItem.create(mapOf() , mTappedFunc ))
    }

    private fun createGroupSet(context : Context, param: Map<String, Any>) : List<PropertyItem>
    {
        var items = mutableListOf<PropertyItem>()

        //documents
        // - HEAVY_RAIN      : HeavyRainRisk
        // - SPOT            : List<Spot>
        // - GROUP           : List<Group>
        // - MEMBER          : { group_id, List<Member> }

        val heavyRainRisk = param["HEAVY_RAIN"] as? HeavyRainRisk ?: return emptyList<PropertyItem>()
        // Each of the four entries must be present and of the expected type, or the whole section
        // is empty rather than partial. The List and Map casts check only the outer type, not the
        // element types.
        val spots = param["SPOT"] as? List<Spot> ?: return emptyList<PropertyItem>()
        val membersByGroup = param["MEMBER"] as? Map<String, List<Member>> ?: return emptyList<PropertyItem>()
        val groups = param["GROUP"] as? List<Group> ?: return emptyList<PropertyItem>()

        for (group in groups) {
            // The group row is added even when the group has no id; such a group gets no member
            // rows and no placeholder.
            items.add(GroupTapItem.create(mapOf("GROUP" to group), mTappedFunc ))

            // groups without an id get no member rows
            if (group.groupId != null) {
                // A group id missing from the map yields no members, so that group ends with the
                // placeholder row.
                val members = membersByGroup[group.groupId!!] ?: listOf<Member>()
                var memberCnt = 0
                for (member in members) {
                    // members without an id are skipped
                    val memberId = member.memberId ?: continue

                    // A member row is added only when at least one spot matches both this group id
                    // and this member id.
                    var spotsOfTheMember = SpotUtils.filterSpotsByGroupAndUser(group.groupId!!, memberId, spots) // Spots情報の方をfilter

                    if (spotsOfTheMember.isNotEmpty()) {
                        items.add(MemberTapItem.create(mapOf("MEMBER" to member), mTappedFunc ))
                        memberCnt += 1
                        for ( spot in spotsOfTheMember) {
                            // A null result from findAreaRisk makes all four levels fall back to
                            // HR0.
                            val spotRisk = heavyRainRisk.findAreaRisk(spot.aicCode)

                            val heavyRainLevel = spotRisk?.get(HeavyRainRisk.WarningField.HEAVY_RAIN_LEVEL.keyStr) as? String ?: Alert.AlertLevel.HR0.value
                            // Only the heavy rain level is formatted, using the spot, its
                            // converted level and the group's availability; the other three levels
                            // stay raw strings.
                            val heavyRainRiskLevel = DurationUtil.format_heavyRainLevel(context, spot, heavyRainLevel, DurationUtil.convert_heavyRainLevel(heavyRainLevel), group.isAvailable)
                            val sedimentRisk = spotRisk?.get(HeavyRainRisk.WarningField.SEDIMENT_DISASTER_LEVEL.keyStr) as? String ?: Alert.AlertLevel.HR0.value
                            val floodRisk = spotRisk?.get(HeavyRainRisk.WarningField.FLOOD_DAMAGE_LEVEL.keyStr) as? String ?: Alert.AlertLevel.HR0.value
                            val inundationRisk = spotRisk?.get(HeavyRainRisk.WarningField.INUNDATION_DAMAGE_LEVEL.keyStr) as? String ?: Alert.AlertLevel.HR0.value

                            items.add(DisasterTapItem.create(mapOf("SPOT"   to spot                                
                                                                 , "HEAVY_RAIN"   to heavyRainRiskLevel 
                                                                 , "SEDIMENT"   to sedimentRisk
                                                                 , "FLOOD"   to floodRisk
                                                                 , "INUNDATION"   to inundationRisk
                                                                ), mTappedFunc ))
                        }
                    } 
                }
                // placeholder row when no member of the group has a spot
                if (memberCnt <= 0) {
                    // memberCnt counts only members with spots. For example, a group of three
                    // members where none has a spot yields the group row plus this row.
                    items.add(SimpleTapItem.create(mapOf(), mTappedFunc ))
                }
            }
        } 
        // Returns a read-only copy of the rows built.
        return items.toList()
    }

    override fun loadProperties(context : Context, type: String, param: Map<String, Any?>) {
        super.loadProperties(context, type, param)

        // The base loader has already run when an unknown type returns here.
        val creator = sectionsByType?.get(type) ?: return
        // New rows go after the existing ones, in a fresh mutable list.
        properties = properties.plus(creator(context, param as Map<String, Any>)).toMutableList() 
    }
}
