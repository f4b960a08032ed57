/*
 * Configures the family tab bar screen with a fragment tag, a screen name, five tab descriptors
 * and a state enum. Each descriptor is a map from fixed string keys to an id, a text resource, an
 * image, a default flag, a fragment class and a tracker mode. Both switcherItems and getTabItems
 * expose the same list. ObvaRexState names the steps and results of the screen's flow, from
 * reading settings and permissions through tutorial and review prompts to navigation.
 */
package app.obvarex

import androidx.fragment.app.Fragment
import app.analytics3.TrackerSendMode
import app.emergency.FamilyHomeFragment
import app.mypage.MyPageFragment
import app.event3.ScreenId
import app.resource.Drawable2
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.weather2.WeatherTabFragment
import shelter.ShelterListFragment

object ObvaRexConfig {
    /** Fragment tag of the family tab host (see the back key handling in the main activity). */
    val tag: String = "TAB_FAMILY"

    /**
     * Kept private and read through getScreenName.
     */
    private val screenName = ScreenId.FAMILY_TAB_BAR_SCREEN.name
    fun getScreenName() = screenName

    /**
     * Custom getter with no backing field, so it reads tabItems at call time and is unaffected by
     * tabItems being declared below it.
     */
    val switcherItems: List<Map<String, Any>> get() = tabItems

    /**
     * All five maps share the same six keys, and only the home entry has IS_DEFAULT set to true.
     * Values are typed Any, so readers must cast each value according to its key.
     */
    private val tabItems = listOf(
        mapOf(
            "SWITCH_ITEMS_KEY_ID" to ViewIds.family_tab_home_id,
            "SWITCH_ITEMS_KEY_TEXT" to StringResourceIds.family_tab_home_text,
            "SWITCH_ITEMS_KEY_IMAGE" to Drawable2.img_family_tab_home,
            "SWITCH_ITEMS_KEY_IS_DEFAULT" to true,
            "SWITCH_ITEMS_KEY_CLASS" to FamilyHomeFragment::class.java,
            "SWITCH_ITEMS_KEY_TRACKER" to TrackerSendMode.HOME
        ),
        mapOf(
            "SWITCH_ITEMS_KEY_ID" to ViewIds.family_tab_weather_id,
            "SWITCH_ITEMS_KEY_TEXT" to StringResourceIds.family_tab_weather_text,
            "SWITCH_ITEMS_KEY_IMAGE" to Drawable2.img_family_tab_weather,
            "SWITCH_ITEMS_KEY_IS_DEFAULT" to false,
            "SWITCH_ITEMS_KEY_CLASS" to WeatherTabFragment::class.java,
            "SWITCH_ITEMS_KEY_TRACKER" to TrackerSendMode.WEATHER
        ),
        mapOf(
            "SWITCH_ITEMS_KEY_ID" to ViewIds.family_tab_disaster_id,
            "SWITCH_ITEMS_KEY_TEXT" to StringResourceIds.family_tab_disaster_text,
            "SWITCH_ITEMS_KEY_IMAGE" to Drawable2.img_family_tab_disaster,
            "SWITCH_ITEMS_KEY_IS_DEFAULT" to false,
            "SWITCH_ITEMS_KEY_CLASS" to Fragment::class.java,
            "SWITCH_ITEMS_KEY_TRACKER" to TrackerSendMode.NOT_SEND
        ),
        mapOf(
            "SWITCH_ITEMS_KEY_ID" to ViewIds.family_tab_shelter_id,
            "SWITCH_ITEMS_KEY_TEXT" to StringResourceIds.family_tab_shelter_text,
            "SWITCH_ITEMS_KEY_IMAGE" to Drawable2.img_family_tab_shelter,
            "SWITCH_ITEMS_KEY_IS_DEFAULT" to false,
            "SWITCH_ITEMS_KEY_CLASS" to ShelterListFragment::class.java,
            "SWITCH_ITEMS_KEY_TRACKER" to TrackerSendMode.SHELTER
        ),
        mapOf(
            "SWITCH_ITEMS_KEY_ID" to ViewIds.family_tab_my_page_id,
            "SWITCH_ITEMS_KEY_TEXT" to StringResourceIds.family_tab_my_page_text,
            "SWITCH_ITEMS_KEY_IMAGE" to Drawable2.img_family_tab_my_page,
            "SWITCH_ITEMS_KEY_IS_DEFAULT" to false,
            "SWITCH_ITEMS_KEY_CLASS" to MyPageFragment::class.java,
            "SWITCH_ITEMS_KEY_TRACKER" to TrackerSendMode.MY_PAGE
        )
    )
    /**
     * Returns the same list instance as switcherItems.
     */
    fun getTabItems() = tabItems

    /**
     * Most values come in pairs of a step and its ON_ counterpart. Ordinals follow declaration
     * order, so inserting a value shifts the ordinal of every value after it.
     */
    enum class ObvaRexState {
        NONE,
        FIND_APP_SETTING,
        ON_FOUND_APP_SETTING,

        FIND_ME,
        ON_FOUND_ME,

        FIND_GROUP,
        ON_FOUND_GROUP,

        FIND_LAST_TIME_LOCATION_PERMISSION,
        ON_FOUND_LAST_TIME_LOCATION_PERMISSION,

        FIND_LAST_TIME_IGNORE_BATTERY_OPTIMIZE,
        ON_FOUND_LAST_TIME_IGNORE_BATTERY_OPTIMIZE,

        VERSION_UP_RECOMMEND,
        ON_VERSION_UP_RECOMMEND,

        PUSH_PERMISSION,
        ON_PUSH_PERMISSION,

        REQUEST_NOTIFICATION_SYSTEM_PERMISSION,
        ON_REQUESTED_NOTIFICATION_SYSTEM_PERMISSION,

        GO_SETTING_NOTIFICATION,

        SHOW_TUTORIAL,
        ON_END_TUTORIAL,

        DISCLOSURE_USE_LOCATION,
        ON_DISCLOSURE_USE_LOCATION,

        BACKGROUND_LOCATION_PERMISSION,
        ON_BACKGROUND_LOCATION_PERMISSION,

        START_LOCATION,
        SHOW_REVIEW_PROMOTION_ALERT,
        ON_END_REVIEW_PROMOTION_ALERT,

        DETERMINE_SCREEN_NEXT_STATE,

        IGNORE_BATTERY_OPTIMIZE,
        ON_IGNORE_BATTERY_OPTIMIZE,

        LOAD_VIEW,
        INITIALIZED,

        CHANGE_ME,
        CHANGE_GROUP,

        SHOW_RECOMMEND_REGISTER_ACCOUNT,
        ON_ACTION_RECOMMEND_REGISTER_ACCOUNT,

        ON_FRONT,
        GO_OPENING,
        GO_INTRO,
        GO_REGISTER_ACCOUNT
    }
}
