/*
 * Holds fixed settings for the disaster detail screen, chiefly the segment switch: a list of
 * string-keyed maps that each pair a view id and label text with a class to show and a tracker
 * send mode. Only the first entry, the map view, is flagged as default, and every entry's image
 * value is 0, so code reading these maps must use the same key strings.
 */
package app.disaster.detail2

object DisasterDetailConfig {
    /**
     * Takes the enum constant's name, so this value changes if that constant is renamed.
     */
    val screenName = app.event3.ScreenId.DISASTER_DETAIL_SCREEN.name

    /**
     * Declared order sets each constant's ordinal, so reordering changes the ordinal values.
     */
    enum class DisasterDetailPhase {
        NONE,
        CHECK_PRESENT_PARAMETER,
        FIND_DISASTER,
        ON_FOUND_DISASTER,
        LOAD_VIEW,
        INITIALIZED,
        CHANGE_DISASTER,
    }

    /**
     * Built once when the object is first accessed, then shared by every reader.
     */
    val toolbarConfig = app.toolbar.ToolBarProperties.buildBackToolBar(
        title = app.resource.StringResourceIds.disaster_detail_tool_bar_title
    )

    /**
     * Immutable empty map shared as a default; any lookup in it returns null.
     */
    val defaultIntMap = emptyMap<Int, Int>()

    // Segment switch entries: map, group and spot views
    val switchItems = listOf(
                mapOf(
                    "SWITCH_ITEMS_KEY_ID" to app.resource.ViewIds.segmental_map_id,
                    "SWITCH_ITEMS_KEY_TEXT" to app.resource.StringResourceIds.disaster_detail_segmental_map_text,
                    "SWITCH_ITEMS_KEY_IMAGE" to 0,
                    "SWITCH_ITEMS_KEY_IS_DEFAULT" to true,
                    "SWITCH_ITEMS_KEY_CLASS" to app.disaster.map.DisasterDetailMapFragment::class.java,
                    "SWITCH_ITEMS_KEY_TRACKER" to app.analytics3.TrackerSendMode.DISASTER_DETAIL_BY_MAP,
                ),
                mapOf(
                    "SWITCH_ITEMS_KEY_ID" to app.resource.ViewIds.segmental_group_id,
                    "SWITCH_ITEMS_KEY_TEXT" to app.resource.StringResourceIds.disaster_detail_segmental_group_text,
                    "SWITCH_ITEMS_KEY_IMAGE" to 0,
                    "SWITCH_ITEMS_KEY_IS_DEFAULT" to false,
                    "SWITCH_ITEMS_KEY_CLASS" to app.dornelix.DisasterDetailFragment::class.java,
                    "SWITCH_ITEMS_KEY_TRACKER" to app.analytics3.TrackerSendMode.DISASTER_DETAIL_BY_GROUP,
                ),
                    mapOf(
                        "SWITCH_ITEMS_KEY_ID" to app.resource.ViewIds.segmental_spot_id,
                        "SWITCH_ITEMS_KEY_TEXT" to app.resource.StringResourceIds.disaster_detail_segmental_spot_text,
                        "SWITCH_ITEMS_KEY_IMAGE" to 0,
                        "SWITCH_ITEMS_KEY_IS_DEFAULT" to false,
                        "SWITCH_ITEMS_KEY_CLASS" to app.disaster.detail.DisasterDetailPresenter::class.java,
                        "SWITCH_ITEMS_KEY_TRACKER" to app.analytics3.TrackerSendMode.DISASTER_DETAIL_BY_SPOT,
                    ),
    )
}
