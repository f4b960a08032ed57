/*
 * Builds the item list for a disaster's spot list, grouped by group and then by member.
 * loadProperties lets the base class fill properties first, then appends what the builder
 * registered for the given type key produces; only "Group" is registered. Every generated event
 * receives the same tap callback passed to the constructor.
 */
package app.disaster.detail

import android.content.Context
import app.data.Keys
import app.helper.SpotUtils
import app.model.DisasterSummary
import app.model.Group
import app.model.Member
import app.model.Spot
import app.screen.list.PropertyItem
import app.screen.list.PropertyManager
import app.tap.event.GroupEvent
import app.tap.event.MemberEvent
import app.tap.event.PlainEvent
import app.tap.event.ShakeSpotEvent

/**
 * 災害詳細のスポット一覧の要素を生成する。
 */
class DisasterSpotItemProvider(private val mTappedFunc: Function2<String, Map<String, Any>, Unit>) : PropertyManager() {

    /**
     * Type key to item builder; set once in init.
     */
    private var builders: Map<String, (Context, Map<String, Any>) -> List<PropertyItem> >? = null

    companion object FACTORY {
        fun create(tappedFunc: Function2<String, Map<String, Any>, Unit>): DisasterSpotItemProvider {
            return DisasterSpotItemProvider(tappedFunc)
        }
    }

    init {
        // Hands the tap callback to the base class as its actionFunc.
        actionFunc = mTappedFunc as ((String, Map<String, Any?>) -> Unit)?

        builders = mapOf(
            "Group" to this::createGroupSet
        )
    }

    /**
     * プロパティの要素を構築する
     */
    override fun loadProperties(context: Context, type: String, param: Map<String, Any?>) {
        super.loadProperties(context, type, param)

        // Unknown types leave the base class result unchanged.
        val builders = this.builders ?: return
        val builder = builders[type] ?: return

        properties = (properties + builder(context, param as Map<String, Any>)).toMutableList()
    }

    /**
     * グループごとに、スポットのあるメンバーとそのスポットを並べる。
     * 該当するメンバーがいないグループには空の要素を追加する。
     */
    private fun createGroupSet(context: Context, param: Map<String, Any>): List<PropertyItem> {

        val mutableList = mutableListOf<PropertyItem>()

        // Any missing or mistyped entry yields an empty list, adding nothing.
        val disaster = param["DISASTER"] as? DisasterSummary ?: return listOf()
        val spotList = param["SPOT"] as? List<Spot> ?: return listOf()
        val memberMap = param["MEMBER"] as? Map<String, List<Member>> ?:return listOf()
        val groupList = param["GROUP"] as? List<Group> ?: return listOf()

        // Example: a group whose one member has spots s1, s2 yields Group, Member, Shake(s1),
        // Shake(s2); a group with no such member yields Group, Plain.
        groupList.forEach { group ->

            mutableList.add(GroupEvent.create(mapOf("GROUP" to group), (mTappedFunc as (String, Map<String, Any?>) -> Unit)))

            run {
                // A null groupId leaves run early, so the group gets a Plain item.
                val groupId = group.groupId ?: return@run

                var memberCount = 0
                memberMap[groupId]?.forEach m@{ member ->
                    val memberId = member.memberId ?: return@m

                    val memberSpotList = SpotUtils.filterSpotsByGroupAndUser(groupId, memberId, spotList)
                    if (memberSpotList.isNotEmpty()) {

                        mutableList.add(MemberEvent.create(mapOf("MEMBER" to member),(mTappedFunc as (String, Map<String, Any?>) -> Unit)))
                        memberCount++

                        memberSpotList.forEach { spot ->
                            val shake = spot.getShowShakingText(context, disaster, Keys.SafetyStatus.DANGER, group.isAvailable)
                            mutableList.add(ShakeSpotEvent.create(mapOf("SPOT" to spot, "SHAKE" to shake), (mTappedFunc as (String, Map<String, Any?>) -> Unit)))
                        }

                    }

                }
                if (memberCount > 0) {
                    // Acts as continue: skips the Plain item when any member was listed.
                    return@forEach
                }

            }

            mutableList.add(PlainEvent.create(mapOf(),(mTappedFunc as (String, Map<String, Any?>) -> Unit)))

        }

        return mutableList.toList()
    }

}
