/*
 * Builds radio-button row models from groups, members or enum-backed string resources, and turns
 * each row into the parameter map the list adapter loads. Every factory marks the first row it
 * adds as on and every later row as off, so a new list starts with at most one selection. Each row
 * stores its position in the list. toParams puts that position into the CHANGE_ON action, so a tap
 * can report which row was pressed. mIsOn and mExtra stay mutable so a screen can flip the
 * selection in place and then rebuild the params.
 */
package selectlist

import android.content.Context
import app.helper.GroupHelper
import app.model.Group
import app.model.Member
import app.resource.ColorRes
import app.resource.DimenRes
import selectlist.SelectListConstants.SelectListGroup
import selectlist.SelectListConstants.SelectListMember

class RadioItem(
    val mID: String,
    val mText: String,
    val mIndex: Int,
    var mIsOn: Boolean = false,
    var mExtra: Any? = null,
) {
    companion object {

        fun create(id: String, text: String, index: Int, isOn: Boolean = false, extra: Any? = null): RadioItem {
            return RadioItem(id, text, index, isOn, extra)
        }

        /**
         * Each group's ID is forced non-null, so a group without an ID throws here. A missing name
         * becomes an empty text. Three groups give rows indexed 0, 1 and 2, with only row 0 on.
         */
        fun createGroups(context: Context, groups: List<Group>): List<RadioItem> {
            val itemList = mutableListOf<RadioItem>()

            var isOn = true
            var index = 0
            for (group in groups) {
                itemList.add(create(group.groupId!!, group.name ?: "", index, isOn))
                index++
                isOn = false
            }

            return itemList.toList()
        }

        /**
         * Works like createGroups, but every row's extra is a map holding the given member ID
         * under MEMBER_ID. The selected row can then be tied back to that member.
         */
        fun createForMember(context: Context, groups: List<Group>, memberID: String): List<RadioItem> {
            val itemList = mutableListOf<RadioItem>()

            var isOn = true
            var index = 0
            for (group in groups) {
                itemList.add(create(group.groupId!!, group.name ?: "", index, isOn, mapOf("MEMBER_ID" to memberID)))
                index++
                isOn = false
            }

            return itemList.toList()
        }

        /**
         * Only members whose groupId is non-null and found by GroupHelper.findGroup produce a row.
         * Other members are skipped. The first row actually added is the one turned on, which may
         * not be member 0. The row ID is the group ID, so two members in the same group give two
         * rows with the same ID.
         */
        fun createForMembers(context: Context, members: List<Member>, groups: List<Group>): List<RadioItem> {
            val itemList = mutableListOf<RadioItem>()

            var isOn = true
            // The index is the row's position in the item list, so skipped members leave no gaps:
            // members with groups at 0 and 2 give rows indexed 0 and 1.
            for ((index, member) in members.withIndex()) {
                val groupId = member.groupId
                if (groupId != null) {
                    val group = GroupHelper.findGroup(groupId, groups)
                    if (group != null) {
                        val extra = mapOf(
                            "GROUP_ID" to groupId,
                            "MEMBER_ID" to member.memberId as Any,
                        )
                        itemList.add(create(groupId, group.name ?: "", itemList.size, isOn, extra))
                        isOn = false
                    }
                }
            }

            return itemList.toList()
        }

        /**
         * Adds one row per SelectListGroup in declaration order, skipping UNKNOWN. The localized
         * name serves as both ID and text, so row IDs change with the device language. index
         * counts only the rows added, and the first of them is on.
         */
        fun createFamilyItems(context: Context): List<RadioItem> {
            val itemList = mutableListOf<RadioItem>()

            var index = 0
            for (group in SelectListGroup.values()) {
                if (group == SelectListGroup.UNKNOWN) {
                    continue
                }

                if (index == 0) {
                    itemList.add(create(context.getString(group.nameId), context.getString(group.nameId), index, true))
                } else {
                    itemList.add(create(context.getString(group.nameId), context.getString(group.nameId), index, false))
                }
                index++
            }

            return itemList.toList()
        }

        /**
         * Same pattern as createFamilyItems, applied to SelectListMember.
         */
        fun createMemberItems(context: Context): List<RadioItem> {
            val itemList = mutableListOf<RadioItem>()

            var index = 0
            for (member in SelectListMember.values()) {
                if (member == SelectListMember.UNKNOWN) {
                    continue
                }

                if (index == 0) {
                    itemList.add(create(context.getString(member.nameId), context.getString(member.nameId), index, true))
                } else {
                    itemList.add(create(context.getString(member.nameId), context.getString(member.nameId), index, false))
                }
                index++
            }

            return itemList.toList()
        }
    }

    /**
     * Builds a new map on every read, taking IS_ON from the current mIsOn. It must therefore be
     * read after mIsOn changes for the change to reach the adapter. INDEX sits under ACTION_PARAM
     * of the CHANGE_ON action.
     */
    val toParams: Map<String, Any> get() {
        return mapOf(
            "SET_TYPE" to "RADIO",
            "RADIO_PARAMETER" to mapOf(
                "ACTION_TYPE" to "CHANGE_ON",
                "ACTION_PARAM" to mapOf("INDEX" to mIndex)
            ),
            "ID" to mID,
            "IS_ON" to mIsOn,
            "TEXT" to mText,
            "SEGMENT" to mapOf(
                "SEGMENT_ID" to ColorRes.segment_line_background,
                "SEGMENT_HEIGHT" to DimenRes.separator_height_ss,
            ),
        )
    }
}
