/*
 * Builds, once at object initialisation, an ordered list of seven onboarding pages, each a
 * string-keyed map of resource ids, layout margins and function references taken from
 * OnBoardingItemBinder, and files that list under the only screen id, HOW_TO_USE. Map values are
 * typed Any, so readers must use these exact key strings and cast each value to the type stored
 * here. The binder references pair up by layout: pages with the wait-background layout use
 * isBackgroundTextItem with bindTextItem, and pages with the top-text layout use isTopMarginItem
 * with bindButtonItem.
 */
package app.onboarding

import analytics.StyledText
import app.analytics3.AnalyticsEvent
import app.event3.EmptyDialog
import app.event3.ScreenId
import app.event3.ScreenTransition
import app.resource.Drawable2
import app.resource.IntegerResources
import app.resource.LayoutRes
import app.resource.StringResourceIds

object OnboardingScreens {
    /**
     * Holds the enum constant's name string, not the constant itself.
     */
    val screenName = ScreenId.ON_BOARD_SCREEN.name
    /**
     * List order is page order; the first map is shown first.
     */
    private val screenItems: List<Map<String, Any>>
    /**
     * Has a single entry, so any other screen id finds no pages.
     */
    val screensByType: Map<OnboardingScreenId, List<Map<String, Any>>>

    /**
     * Runs once, on first access to the object, so every value below is fixed after that.
     */
    init {
        val helper = OnBoardingItemBinder
        // Gravity.CENTER_HORIZONTAL
        val centerTitleGravity = 1
        // Despite its name, this value also serves as the top margin of pages four and five, not
        // only as a bottom margin.
        val bottomMargin6dp = IntegerResources.OnboardingHowToUseL
        // Used as the top margin of pages two, three and six; the name's spelling is kept as it
        // stands.
        val bottomMarign4dp = IntegerResources.OnboardingHowToUseDefault
        val layoutWaitBackground = LayoutRes.onboarding_wait_background
        val layoutTopText = LayoutRes.onboarding_toptext
        val buttonNext = StringResourceIds.onboarding_button_next
        val exitStatus = NextStatus.EXIT_ON_BOARD
        val nextStatus = NextStatus.NEXT
        // The first page alone has no tracker and no next status, only an option function. Pages
        // five and six add a right-button label. The last page exits with EXIT_ON_BOARD, runs
        // sendDeleteChannelAction, and underlines its background text. The first and last pages
        // centre their text, and each uses its own bottom-margin value.
        screenItems = listOf(
            mapOf(
                "ITEM_KEY_TEXT" to StringResourceIds.onboarding_howtouse_text_1_1
                , "ITEM_KEY_BACKGROUND_TEXT" to StringResourceIds.onboarding_howtouse_text_1_2
                , "ITEM_KEY_TEXT_GRAVITY" to centerTitleGravity
                , "ITEM_KEY_LAYOUT_BOTTOM_MARGIN" to bottomMargin6dp
                , "ITEM_KEY_LAYOUT" to layoutWaitBackground
                , "ITEM_KEY_IMAGE" to Drawable2.howtouse_1
                , "ITEM_KEY_VALIDATE_FUNC" to helper::isBackgroundTextItem
                , "ITEM_KEY_DRAW_FUNC" to helper::bindTextItem
                , "ITEM_KEY_OPTION_FUNC" to helper::sendPauseAction
            ), mapOf(
                "ITEM_KEY_TEXT" to StringResourceIds.onboarding_howtouse_text_2_1
                , "ITEM_KEY_LAYOUT" to layoutTopText
                , "ITEM_KEY_LAYOUT_TOP_MARGIN" to bottomMarign4dp
                , "ITEM_KEY_IMAGE" to Drawable2.howtouse_2
                , "ITEM_KEY_VALIDATE_FUNC" to helper::isTopMarginItem
                , "ITEM_KEY_DRAW_FUNC" to helper::bindButtonItem
                , "ITEM_KEY_TRACKER" to AnalyticsEvent.HOW_TO_USE_TAPPED_2_NOT_NOW
                , "ITEM_KEY_NEXT_STATUS" to nextStatus
            ), mapOf(
                "ITEM_KEY_TEXT" to StringResourceIds.onboarding_howtouse_text_3_1
                , "ITEM_KEY_LAYOUT" to layoutTopText
                , "ITEM_KEY_LAYOUT_TOP_MARGIN" to bottomMarign4dp
                , "ITEM_KEY_IMAGE" to Drawable2.howtouse_3
                , "ITEM_KEY_VALIDATE_FUNC" to helper::isTopMarginItem
                , "ITEM_KEY_DRAW_FUNC" to helper::bindButtonItem
                , "ITEM_KEY_TRACKER" to AnalyticsEvent.HOW_TO_USE_TAPPED_3_REPORT_SAFETY
                , "ITEM_KEY_NEXT_STATUS" to nextStatus
            ), mapOf(
                "ITEM_KEY_TEXT" to StringResourceIds.onboarding_howtouse_text_4_1
                , "ITEM_KEY_LAYOUT" to layoutTopText
                , "ITEM_KEY_LAYOUT_TOP_MARGIN" to bottomMargin6dp
                , "ITEM_KEY_IMAGE" to Drawable2.howtouse_4
                , "ITEM_KEY_VALIDATE_FUNC" to helper::isTopMarginItem
                , "ITEM_KEY_DRAW_FUNC" to helper::bindButtonItem
                , "ITEM_KEY_TRACKER" to AnalyticsEvent.HOW_TO_USE_TAPPED_4_SAFE
                , "ITEM_KEY_NEXT_STATUS" to nextStatus
            ), mapOf(
                "ITEM_KEY_TEXT" to StringResourceIds.onboarding_howtouse_text_5_1
                , "ITEM_KEY_LAYOUT" to layoutTopText
                , "ITEM_KEY_LAYOUT_TOP_MARGIN" to bottomMargin6dp
                , "ITEM_KEY_RIGHT_BUTTON_TEXT" to buttonNext
                , "ITEM_KEY_IMAGE" to Drawable2.howtouse_5
                , "ITEM_KEY_VALIDATE_FUNC" to helper::isTopMarginItem
                , "ITEM_KEY_DRAW_FUNC" to helper::bindButtonItem
                , "ITEM_KEY_TRACKER" to AnalyticsEvent.HOW_TO_USE_TAPPED_5_NEXT
                , "ITEM_KEY_NEXT_STATUS" to nextStatus
            ), mapOf(
                "ITEM_KEY_TEXT" to StringResourceIds.onboarding_howtouse_text_6_1
                , "ITEM_KEY_LAYOUT" to layoutTopText
                , "ITEM_KEY_LAYOUT_TOP_MARGIN" to bottomMarign4dp
                , "ITEM_KEY_RIGHT_BUTTON_TEXT" to buttonNext
                , "ITEM_KEY_IMAGE" to Drawable2.howtouse_6
                , "ITEM_KEY_VALIDATE_FUNC" to helper::isTopMarginItem
                , "ITEM_KEY_DRAW_FUNC" to helper::bindButtonItem
                , "ITEM_KEY_TRACKER" to AnalyticsEvent.HOW_TO_USE_TAPPED_6_NEXT
                , "ITEM_KEY_NEXT_STATUS" to nextStatus
            ), mapOf(
                "ITEM_KEY_TEXT" to StringResourceIds.onboarding_howtouse_text_7_1
                , "ITEM_KEY_BACKGROUND_TEXT" to StringResourceIds.onboarding_button_close
                , "ITEM_KEY_TEXT_GRAVITY" to centerTitleGravity
                , "ITEM_KEY_BACKGROUND_TEXT_DECO_TYPE" to StyledText.SpanType.UNDER_LINE
                , "ITEM_KEY_LAYOUT_BOTTOM_MARGIN" to IntegerResources.OnboardingHowToUseLL
                , "ITEM_KEY_LAYOUT" to layoutWaitBackground
                , "ITEM_KEY_IMAGE" to Drawable2.howtouse_7
                , "ITEM_KEY_VALIDATE_FUNC" to helper::isBackgroundTextItem
                , "ITEM_KEY_DRAW_FUNC" to helper::bindTextItem
                , "ITEM_KEY_TRACKER" to AnalyticsEvent.HOW_TO_USE_TAPPED_7_CLOSE
                , "ITEM_KEY_NEXT_STATUS" to exitStatus
                , "ITEM_KEY_OPTION_FUNC" to helper::sendDeleteChannelAction
            )
        )

        // Shares the same list instance rather than a copy, so both properties always expose
        // identical pages.
        screensByType = mapOf(OnboardingScreenId.HOW_TO_USE to screenItems)
    }

    /**
     * Of these states, the page maps use only NEXT and EXIT_ON_BOARD; a page without a next-status
     * key leaves the choice to the caller.
     */
    enum class NextStatus {
        NONE,
        CHECK_PRESENT_PARAMETER,
        LOAD_VIEW,
        INITIALIZED,
        ON_WAIT_BACKGROUND,
        ON_SCREEN_BUTTON_TAPPED,
        NEXT,
        WAIT_BACKGROUND,
        WAITING_BACKGROUND,
        EXIT_ON_BOARD,
        ON_EXIT_ON_BOARD,
        NEXT_SCREEN,
        UPDATE_MISSION_ACCOMPLISH,
        ON_UPDATED_MISSION_ACCOMPLISH
    }

    /**
     * Each id carries a numeric value, a push type string and the push types that allow a screen
     * change.
     */
    enum class OnboardingScreenId(val value: Int, val pushType: String, val screenChangePushTypes: List<String>) {
        /**
         * Uses value 3 and the id of EmptyDialog.NONE as its push type, and lists only the
         * back-screen transition id as a screen-change push type.
         */
        HOW_TO_USE(3, EmptyDialog.NONE.id, listOf(ScreenTransition.BACK_SCREEN.id))
    }
}
