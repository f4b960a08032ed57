/*
 * Holds group check items and message radio items as a navigation property whose action is always
 * RELOAD.
 */
package app.inbox

import app.screen2.NavAction
import app.screen2.NavProperty
import app.selection.GroupCheckItem
import app.selection.RadioItem

class InboxModel(var groups: List<GroupCheckItem>, var messages: List<RadioItem>) : NavProperty() {
    override val action: NavAction
        get() = NavAction.RELOAD

    /**
     * Returns each checked group's groupId in list order, not a title; empty when no group is
     * checked.
     */
    fun getActiveGroupTitles(): List<String> {
        val activeGroups = mutableListOf<String>()
        for (group in groups) {
            if (group.checked) {
                activeGroups.add(group.groupId)
            }
        }
        return activeGroups
    }
}
