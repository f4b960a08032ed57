/*
 * Holds the constants shared across the select-list screen. They cover the tag that
 * RadioViewHolder.onResult matches, the view-holder registration for radio rows, and the enums
 * that feed RadioItem's fixed family and member lists. It also holds the view states that drive
 * the fragment's handler chain.
 */
package selectlist

import jp.pririvel.consumer.android.screen.base.item.lister.view_holder.Radio
import app.resource.LayoutRes
import app.resource.StringResourceIds
import app.event3.ScreenId

object SelectListConstants {
    val listItemType: String = ScreenId.SELECT_LIST_LIST_ITEM.name

    val emptyIntMap: Map<Int, Int> = emptyMap()
    /**
     * Maps the radio view type to its layout and holder class. RadioViewHolder returns this map as
     * its viewHolderMap.
     */
    val viewHolderMap: Map<Int, Map<String, Any>> = mapOf(
        10004 to mapOf( // RADIO ID
            "VIEW_HOLDER_KEY_LAYOUT" to LayoutRes.view_holder_radio,
            "VIEW_HOLDER_KEY_CLASS" to Radio::class.java
        )
    )

    /**
     * Declaration order sets the row order and decides which row starts selected. UNKNOWN, with
     * string ID 0, is skipped by createFamilyItems.
     */
    enum class SelectListGroup(val nameId: Int) {
        MY_FAMILY_IN_JAPANESE(StringResourceIds.select_list_group_name_my_family_in_japanese),
        MY_FAMILY_IN_ENGLISH(StringResourceIds.select_list_group_name_my_family_in_english),
        PARENT_HOME(StringResourceIds.select_list_group_name_parent_home),
        UNKNOWN(0);

        // Returns the constant's name, not its localized text.
        val value: String
            get() = name

        companion object
    }

    /**
     * Declaration order sets the row order in createMemberItems, which skips UNKNOWN.
     */
    enum class SelectListMember(val nameId: Int) {
        FATHER_IN_ENGLISH(StringResourceIds.select_list_member_name_father_in_english),
        MOTHER_IN_ENGLISH(StringResourceIds.select_list_member_name_mother_in_english),
        FATHER_IN_JAPANESE(StringResourceIds.select_list_member_name_father_in_japanese),
        MOTHER_IN_JAPANESE(StringResourceIds.select_list_member_name_mother_in_japanese),
        GRAND_FATHER_IN_JAPANESE(StringResourceIds.select_list_member_name_grand_father_in_japanese),
        GRAND_MOTHER_IN_JAPANESE(StringResourceIds.select_list_member_name_grand_mother_in_japanese),
        ELDER_BROTHER_IN_JAPANESE(StringResourceIds.select_list_member_name_elder_brother_in_japanese),
        ELDER_SISTER_IN_JAPANESE(StringResourceIds.select_list_member_name_elder_sister_in_japanese),
        UNKNOWN(0);

        val value: String
            get() = name

        companion object
    }

    /**
     * RadioViewHolder only has handlers for LOAD_VIEW and CHANGE_RADIO. NONE and INITIALIZED are
     * resting states.
     */
    enum class ViewState {
        NONE,
        LOAD_VIEW,
        INITIALIZED,
        CHANGE_RADIO,
    }
}
