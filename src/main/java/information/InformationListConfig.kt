/*
 * Defines the fixed configuration for the information list screen: its screen name, the states its
 * fragment steps through, and a toolbar description map. The fragment reads the screen name as its
 * event tag and passes the toolbar map to its toolbar factory.
 */
package information

import app.event3.ScreenId
import app.resource.Drawable2
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.toolbar.ToolBarProperties

object InformationListConfig {

    /**
     * Tag that the fragment attaches to the events it registers, and the only tag it accepts in
     * results.
     */
    val screenName: String get() = SCREEN_NAME

    enum class State {
        NONE,

        // 画面状態
        CHECK_PRESENT_PARAMETER,
        LOAD_VIEW,
        INITIALIZED,

        // リクエスト
        ON_TAPPED_DETAIL,

        // 画面遷移
        GO_DETAIL_INFORMATION,

        // 通知
        ON_TOOLBAR_RELOAD_COMPLETE
    }

    // 画面名
    private val SCREEN_NAME: String = ScreenId.INFORMATION_LIST_SCREEN.name

    val toolbarConfig: Map<String, Any> get() = TOOLBAR_CONFIG

    private val EMPTY_INT_MAP = emptyMap<Int, Int>()

    /**
     * In mapOf a repeated key keeps the last value, so the empty rightButtonsKey list is replaced
     * by the reload button list while the key keeps its first position in iteration order.
     */
    private val TOOLBAR_CONFIG: Map<String, Any> = mapOf(
        ToolBarProperties.idKey to ViewIds.information_tool_bar,
        ToolBarProperties.titleKey to StringResourceIds.information_tool_title,
        ToolBarProperties.rightButtonsKey to emptyList<Map<String, Any>>(),
        // 戻るボタン
        ToolBarProperties.leftButtonsKey to listOf(
            mapOf(
                ToolBarProperties.buttonImageKey to Drawable2.img_icon_back_wh,
                ToolBarProperties.buttonIdKey to ViewIds.tool_bar_back_button,
                ToolBarProperties.tagKey to ToolBarProperties.ToolBarButtonType.BACK
            )
        ),

        // ボタンを追加 (同じキーのため上の空リストを置き換える)
        ToolBarProperties.rightButtonsKey to listOf(
            mapOf(
                ToolBarProperties.buttonImageKey to Drawable2.img_icon_reload_wh,
                ToolBarProperties.buttonIdKey to ViewIds.tool_bar_reload_button,
                ToolBarProperties.tagKey to ToolBarProperties.ToolBarButtonType.RELOAD
            )
        )
    )
}
