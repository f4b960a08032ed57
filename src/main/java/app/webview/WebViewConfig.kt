/*
 * Holds the fixed settings of the web page screen: its screen name, back toolbar, the table of
 * pages it can show, the hosts it may navigate within and its setup states. Each pageConfigs entry
 * is a map with the keys URL, TITLE, TRACKER and DOM_STORAGE_ENABLE, the same keys
 * WebViewFragment.checkPresentParameter reads from its push parameters, so one entry matches what
 * that screen expects. allowedHosts is handed to HostUrlWebViewClient, and the states drive the
 * fragment's dispatch loop.
 */
package app.webview

import app.analytics3.TrackerSendMode
import app.event3.ScreenId
import app.resource.StringResourceIds
import app.toolbar.ToolBarProperties

internal object WebViewConfig {
    /**
     * Used as the tag on every event the fragment registers, and onResultReceived ignores results
     * whose tag differs from it.
     */
    val screenName = ScreenId.WEB_VIEW.name

    val emptyParams = emptyMap<Int, Int>()

    /**
     * Base toolbar for the screen; the fragment replaces its title with the page's TITLE value in
     * sendToolBarProperty.
     */
    val toolBarOptions = ToolBarProperties.buildBackToolBar(
        StringResourceIds.web_view_tool_bar_title_none
    )

    // 表示ページの定義
    val pageConfigs = mapOf(
        // よくある質問
        "FAQ" to
            mapOf(
                "URL" to "https://support.example/hc/ja?mobile",
                "TITLE" to StringResourceIds.web_view_tool_bar_title_faq,
                "TRACKER" to TrackerSendMode.FAQ,
                "DOM_STORAGE_ENABLE" to true
            ),
        // よくある質問 スポット
        "FAQ_SPOT" to
            mapOf(
                "URL" to "https://support.example/hc/ja/articles/360044274833?mobile",
                "TITLE" to StringResourceIds.web_view_tool_bar_title_faq,
                "TRACKER" to TrackerSendMode.FAQ_SPOT,
                "DOM_STORAGE_ENABLE" to true
            ),
        // よくある質問 シェイク
        "FAQ_UNKNOWN_SHAKE" to
            mapOf(
                "URL" to "https://support.example/hc/ja/articles/360044271093?mobile",
                "TITLE" to StringResourceIds.web_view_tool_bar_title_faq,
                "TRACKER" to TrackerSendMode.FAQ_UNKNOWN_SHAKE,
                "DOM_STORAGE_ENABLE" to true
            ),
        // よくある質問 レベル
        "FAQ_UNKNOWN_LEVEL" to
            mapOf(
                "URL" to "https://support.example/hc/ja/articles/360051039273?mobile",
                "TITLE" to StringResourceIds.web_view_tool_bar_title_faq,
                "TRACKER" to TrackerSendMode.FAQ_UNKNOWN_LEVEL,
                "DOM_STORAGE_ENABLE" to true
            ),
        // よくある質問 課金
        "FAQ_PURCHASE" to
            mapOf(
                "URL" to "https://support.example/hc/ja/sections/360007729033?mobile",
                "TITLE" to StringResourceIds.web_view_tool_bar_title_faq,
                "TRACKER" to TrackerSendMode.FAQ_PURCHASE,
                "DOM_STORAGE_ENABLE" to true
            ),
        // よくある質問 大雨について
        "FAQ_HEAVY_RAIN" to
            mapOf(
                "URL" to "https://support.example/hc/ja/sections/360008863634?mobile",
                "TITLE" to StringResourceIds.web_view_tool_bar_title_faq,
                "TRACKER" to TrackerSendMode.FAQ_HEAVY_RAIN,
                "DOM_STORAGE_ENABLE" to true
            ),
        // よくある質問 大雨のレベルについて
        "FAQ_ABOUT_HEAVY_RAIN_LEVEL" to
            mapOf(
                "URL" to "https://support.example/hc/ja/articles/360049895354?mobile",
                "TITLE" to StringResourceIds.web_view_tool_bar_title_faq,
                "TRACKER" to TrackerSendMode.FAQ_ABOUT_HEAVY_RAIN_LEVEL,
                "DOM_STORAGE_ENABLE" to true
            ),
        // よくある質問 通知設定
        "FAQ_SETTING_NOTIFICATION" to
            mapOf(
                "URL" to "https://support.example/hc/ja/sections/360009259754?mobile",
                "TITLE" to StringResourceIds.web_view_tool_bar_title_faq,
                "TRACKER" to TrackerSendMode.FAQ_SETTING_NOTIFICATION,
                "DOM_STORAGE_ENABLE" to true
            ),
        // よくある質問 メンバーの位置情報
        "FAQ_LOCATE_MEMBER" to
            mapOf(
                "URL" to "https://support.example/hc/ja/articles/360052797454?mobile",
                "TITLE" to StringResourceIds.web_view_tool_bar_title_faq,
                "TRACKER" to TrackerSendMode.FAQ_LOCATE_MEMBER,
                "DOM_STORAGE_ENABLE" to true
            ),
        // ルール
        "RULE" to
            mapOf(
                "URL" to "https://www.service.example/rule2/?nav=none",
                "TITLE" to StringResourceIds.web_view_tool_bar_title_rule,
                "TRACKER" to TrackerSendMode.RULE,
                "DOM_STORAGE_ENABLE" to false
            ),
        // よくある質問 不審者
        "FAQ_WEIRDO" to
            mapOf(
                "URL" to "https://support.example/hc/ja/sections/360008970373?mobile",
                "TITLE" to StringResourceIds.web_view_tool_bar_title_faq,
                "TRACKER" to TrackerSendMode.FAQ_WEIRDO,
                "DOM_STORAGE_ENABLE" to true
            )
    )

    /**
     * Compared exactly against the host of each followed link, so a link whose host is missing
     * here, even one on a page listed above, opens in the external browser instead of the WebView.
     */
    val allowedHosts = listOf(
        "www.service.example",
        "support.example"
    )

    // 状態(動作)の絞り込み
    enum class WebViewState {
        // The fragment moves through these in order: NONE at creation, CHECK_PRESENT_PARAMETER
        // from onActivityCreated, LOAD_VIEW once the parameters are read, and INITIALIZED at the
        // end; NONE and INITIALIZED have no handler, so dispatching in them does nothing.
        NONE,
        CHECK_PRESENT_PARAMETER,
        LOAD_VIEW,
        INITIALIZED
    }
}
