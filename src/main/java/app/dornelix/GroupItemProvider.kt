/*
 * Builds list rows for groups of a disaster. loadProperties looks up a row factory by type name;
 * only "Group" is registered, and it maps to createGroupSet. That method emits a group cell for
 * each group, then the group's member cells, and otherwise a plain cell. Every cell is given the
 * same tap callback.
 */
package app.dornelix

import android.content.Context
import app.cell.GroupCell
import app.cell.MemberCell
import app.cell.PlainCell
import app.data.Keys
import app.helper.DisasterHelper
import app.model.Disaster
import app.model.DisasterSummary
import app.model.Group
import app.model.Member
import app.model.UserLocation
import app.screen.list.PropertyItem
import app.screen.list.PropertyManager
import app.util.JsonParser

class GroupItemProvider(val mTappedFunc: (String, Map<String, Any>) -> Unit): PropertyManager() {

    companion object Factory {
        fun create(tappedFunc: (String, Map<String, Any>) -> Unit): GroupItemProvider = GroupItemProvider(tappedFunc)
    }

    private var creatorsByType: Map<String, (Context, Map<String, Any>) -> List<PropertyItem>>? = null

    init {
        // The tap callback is cast unchecked to the nullable-value signature that actionFunc
        // expects.
        actionFunc = mTappedFunc as ((String, Map<String, Any?>) -> Unit)?
        creatorsByType = mapOf<String, (Context, Map<String, Any>) -> List<PropertyItem>>("Group" to ::createGroupSet)
    }

    override fun loadProperties(context: Context, type: String, param: Map<String, Any?>) {
        super.loadProperties(context, type, param)
        // The super call runs first. An unknown type leaves only what super set, and matching rows
        // are appended after it.
        val creators = creatorsByType?:return
        val factory = creators.get(type)?:return
        properties = properties.plus(factory(context, param as Map<String, Any>)).toMutableList()
    }

    fun createGroupSet(context: Context, param: Map<String,  Any>): List<PropertyItem> {
        val resultList = mutableListOf<PropertyItem>()

        // DISASTER, MEMBER and GROUP are all required; if any is missing or mistyped, the result
        // is empty.
        val disaster = param.get("DISASTER") as? DisasterSummary ?:return listOf()
        val membersByGroup = param.get("MEMBER") as? Map<String,  List<Member>> ?:return listOf()
        val groups = param.get("GROUP") as? List<Group> ?:return listOf()
        groups.forEach groups@ { group ->
            val propertyGroup = mapOf<String, Any>("GROUP" to group)
            val groupCell = GroupCell.create(propertyGroup, mTappedFunc)
            resultList.add(groupCell)

            val groupId = group.groupId
            if (groupId != null) {
                // A group with no id, or one not found in the disaster, falls through to a plain
                // cell.
                val groupMap = DisasterHelper.findGroupMapById(groupId, disaster)
                if (groupMap != null) {
                    val groupMembers = groupMap.get(Disaster.GroupField.MEMBERS.value) as? List<Map<String,  Any>>

                    // メンバーリスト取得
                    val valueList = membersByGroup.getOrElse(groupId) { listOf() }
                    var memberCount = 0
                    valueList.forEach members@ { member ->
                        val memberId = member.memberId ?:return@members
                        val map: Map<String,  Any>? = groupMembers?.firstOrNull { one ->
                            one.get(Disaster.GroupField.MEMBER_ID.value) as? String == memberId
                        }

                        var location: UserLocation? = null
                        // The POSITION JSON string is parsed into a UserLocation. If no string is
                        // present, the location stays null.
                        val isSuccessSafe = map?.get(Disaster.GroupField.POSITION.value) as? String
                        isSuccessSafe?.let one2@ { one2 ->
                            val parser = JsonParser.instance
                            val position = parser.parseAs(one2, UserLocation::class.java)
                            location = position
                        }

                        // SHAKE表示用のテキスト
                        val shakeText = DisasterHelper.getShakeText(context, disaster, location, Keys.SafetyStatus.DANGER, group.isAvailable)

                        val propertyMember = mapOf<String, Any?>(
                                "MEMBER" to member,
                                "POSITION" to location,
                                "GROUP" to group,
                                "SHAKE" to shakeText
                        )

                        val memberCell = MemberCell.create(propertyMember, mTappedFunc)
                        resultList.add(memberCell)
                        memberCount++
                    }

                    // For example, group A with two members and group B with none give Group A,
                    // Member, Member, Group B, Plain.
                    if (memberCount > 0) return@groups
                }
            }

            val plainCell = PlainCell.create(emptyMap(), mTappedFunc)
            resultList.add(plainCell)
        }

        return resultList.toList()
    }
}
