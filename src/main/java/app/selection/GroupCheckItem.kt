/*
 * Turns groups into checkable rows, and each row into the nested parameter map that a list item
 * reads, with the group id carried as the check box action parameter.
 */
package app.selection

import android.content.Context
import app.model.Group

class GroupCheckItem(
    val name: String,
    val groupId: String,
    var checked: Boolean
) {
    companion object {

        fun create(name: String, groupId: String, isChecked: Boolean): GroupCheckItem {
            return GroupCheckItem(name, groupId, isChecked)
        }

        /**
         * Every row starts checked; a null group name becomes an empty string, while a null
         * groupId throws NullPointerException through the !! operator.
         */
        fun createList(context: Context, groups: List<Group>): List<GroupCheckItem> {
            val scopes = mutableListOf<GroupCheckItem>()

            for (group in groups) {
                scopes += create(
                    group.name ?: "",
                    group.groupId!!,
                    true
                )
            }

            return scopes
        }
    }

    fun toParams(): Map<String, Any> {
        return mapOf(
            "SET_TYPE" to "GROUP",
            "CHECK_BOX_PARAMETER" to mapOf(
                "ACTION_TYPE" to "HERE_BUTTON_GROUP_IS_CHECKED",
                "ACTION_PARAM" to mapOf("GROUP_ID" to groupId)
            ),
            "TEXT" to name,
            "IS_CHECKED" to checked
        )
    }
}
