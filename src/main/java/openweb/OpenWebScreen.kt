/*
 * Holds the constants that the open-web flow shares. It gives the screen name used both as the
 * registration tag and as the filter for incoming results, per-URL analytics events for the
 * confirm dialog, and the steps of the flow.
 */
package openweb

import app.analytics3.AnalyticsEvent
import app.event3.ScreenId

object OpenWebScreen {

    val screenName: String = ScreenId.OPEN_WEB_WORKER.name
    val emptyUrls: List<String> = emptyList()
    private val urls: List<String> = listOf<String> (
            "https://portal.example/cs/cpsite.html?url=https%3a%2f%2fproduct.example/view/v2/gv/points/explanation",
            "https://portal.example/cs/cpsite.html?url=https%3a%2f%2fproduct.example/view/v2/gv/points/terms"
    )
    /**
     * Maps exact URLs to their own yes/no analytics events. OpenWebPresenter looks a URL up with
     * an exact map get, so any URL that is not a key here falls back to the generic events. Each
     * value must hold an AnalyticsEvent under both "TAPPED_YES" and "TAPPED_NO". If one is
     * missing, onTappedConfirmOpenWeb returns without moving on, so the flow never finishes.
     */
    val faqLinks: Map<String, Any> = mapOf(
            "https://pririvel.zendesk.com/hc/ja/articles/360044274833?mobile" to mapOf(
                    "TAPPED_YES" to AnalyticsEvent.CONFIRM_GO_FAQ_SPOT_YES,
                    "TAPPED_NO" to AnalyticsEvent.CONFIRM_GO_FAQ_SPOT_NO
            ),
            "https://pririvel.zendesk.com/hc/ja/articles/360044271093?mobile" to mapOf(
                    "TAPPED_YES" to AnalyticsEvent.CONFIRM_GO_FAQ_UNKNOWN_SHAKE_YES,
                    "TAPPED_NO" to AnalyticsEvent.CONFIRM_GO_FAQ_UNKNOWN_SHAKE_NO
            ),
            "https://pririvel.zendesk.com/hc/ja/articles/360051039273?mobile" to mapOf(
                    "TAPPED_YES" to AnalyticsEvent.CONFIRM_GO_FAQ_UNKNOWN_LEVEL_YES,
                    "TAPPED_NO" to AnalyticsEvent.CONFIRM_GO_FAQ_UNKNOWN_LEVEL_NO
            ),
            "https://pririvel.zendesk.com/hc/ja/sections/360008863634?mobile" to mapOf(
                    "TAPPED_YES" to AnalyticsEvent.CONFIRM_GO_FAQ_HEAVY_RAIN_YES,
                    "TAPPED_NO" to AnalyticsEvent.CONFIRM_GO_FAQ_HEAVY_RAIN_NO
            ),
            "https://pririvel.zendesk.com/hc/ja/articles/360049895354?mobile" to mapOf(
                    "TAPPED_YES" to AnalyticsEvent.CONFIRM_GO_FAQ_HEAVY_RAIN_LEVEL_YES,
                    "TAPPED_NO" to AnalyticsEvent.CONFIRM_GO_FAQ_HEAVY_RAIN_LEVEL_NO
            ),
            "https://pririvel.zendesk.com/hc/ja/sections/360009259754?mobile" to mapOf(
                    "TAPPED_YES" to AnalyticsEvent.CONFIRM_GO_FAQ_SETTING_NOTIFICATION_YES,
                    "TAPPED_NO" to AnalyticsEvent.CONFIRM_GO_FAQ_SETTING_NOTIFICATION_NO
            ),
            "https://pririvel.zendesk.com/hc/ja/articles/360052797454?mobile" to mapOf(
                    "TAPPED_YES" to AnalyticsEvent.CONFIRM_GO_FAQ_LOCATE_MEMBER_YES,
                    "TAPPED_NO" to AnalyticsEvent.CONFIRM_GO_FAQ_LOCATE_MEMBER_NO
            ),
            "https://pririvel.zendesk.com/hc/ja/sections/360008970373?mobile" to mapOf(
                    "TAPPED_YES" to AnalyticsEvent.CONFIRM_GO_FAQ_WEIRDO_YES,
                    "TAPPED_NO" to AnalyticsEvent.CONFIRM_GO_FAQ_WEIRDO_NO
            ),
            "https://dpoint.docomo.ne.jp/index.html" to mapOf(
                    "TAPPED_YES" to AnalyticsEvent.CONFIRM_GO_D_POINT_CLUB_YES,
                    "TAPPED_NO" to AnalyticsEvent.CONFIRM_GO_D_POINT_CLUB_NO
            )
    )

    /**
     * The flow runs CHECK_WORKER_PARAMETER, then CHECK_SHOW_CONFIRM_OPEN_WEB. From there it goes
     * either straight to OPEN_WEB, or to SHOW_CONFIRM_OPEN_WEB and then
     * ON_TAPPED_CONFIRM_OPEN_WEB, which leads to OPEN_WEB or NOTIFY_RESULT. It ends at
     * NOTIFY_RESULT and then NONE.
     */
    enum class OpenWebStep {
        NONE,
        INITIALIZED,
        CHECK_WORKER_PARAMETER,
        CHECK_SHOW_CONFIRM_OPEN_WEB,
        SHOW_CONFIRM_OPEN_WEB,
        ON_TAPPED_CONFIRM_OPEN_WEB,
        OPEN_WEB,
        NOTIFY_RESULT
    }
}
