/*
 * Declares static configuration for the rule list screen: the screen type tag, the load states the
 * fragment steps through, the view holder table and the button rows. Each row is a nested map
 * keyed by strings. It names the row's label resource, the action to run on tap, a text style
 * decorator and a separator line drawn with a color and height resource. Values are looked up by
 * their string keys, so key spellings must match the code that reads them.
 */
package app.rulelist

import android.content.Context
import analytics.StyledText
import jp.pririvel.consumer.android.screen.base.item.lister.view_holder.Button
import app.resource.ColorRes
import app.resource.DimenRes
import app.resource.LayoutRes
import app.resource.StringResourceIds
import app.event3.ScreenId
import app.analytics3.AnalyticsEvent

/**
 * Singleton, so these tables are built once on first access and shared by every fragment instance.
 */
object RuleListConfig {

    // type
    val ruleType = ScreenId.RULE_SCREEN_LIST_ITEM.name

    // state
    enum class LoadState {
        /**
         * Starting state, held before the fragment has built its adapter and begun loading.
         */
        NONE,
        /**
         * Mapped by the fragment to its view loading handler, which fills the list and then moves
         * on.
         */
        LOAD_VIEW,
        /**
         * End state once rows are loaded; no handler is registered for it, so invoking the load
         * callback here does nothing.
         */
        INITIALIZED
    }

    // UI
    private val segmentSizes: Map<Int, Int> = emptyMap()
    /**
     * Supplied to the list fragment as its view holder table; the single entry pairs the button
     * layout resource with the Button holder class under one integer key.
     */
    val viewHolders: Map<Int, Map<String, Any>> = mapOf(
        10000 to mapOf(
            "VIEW_HOLDER_KEY_LAYOUT" to LayoutRes.view_holder_button,
            "VIEW_HOLDER_KEY_CLASS" to Button::class.java
        )
    )

    /**
     * All four rows share one shape: SET_TYPE picks the row kind, TEXT is the label resource, and
     * the decorator styles only the labels listed in TEXT_DECORATOR_TARGETS. The first two rows
     * open a web page with an analytics event and CONFIRM IS_NEED false. The purchase and account
     * removal rows carry only an ACTION_TYPE. The style function is stored as a reference, so a
     * Context is supplied when it is called, not here.
     */
    val ruleList: List<Map<String, Any>> = listOf(
        mapOf(
            "SET_TYPE" to "BUTTON",
            "TEXT" to StringResourceIds.rule_rule_button,
            "BUTTON_PARAMETER" to mapOf(
                "ACTION_TYPE" to "OPEN_BROWSER",
                "ACTION_PARAM" to mapOf(
                    "WEB_URL" to "https://www.service-portal.example/rule2/?nav=none",
                    "TRACKER" to AnalyticsEvent.RULES_TAP_POLICY,
                    "CONFIRM" to mapOf(
                        "IS_NEED" to false
                    )
                )
            ),
            "DECORATOR" to mapOf(
                "TEXT_DECORATOR_PARAMETER" to ::LIST_BUTTON_TEXT_DECORATOR_PARAMETER,
                "TEXT_DECORATOR_TARGETS" to listOf(
                    StringResourceIds.rule_rule_button
                )
            ),
            "SEGMENT" to mapOf(
                "SEGMENT_ID" to ColorRes.segment_line_background,
                "SEGMENT_HEIGHT" to DimenRes.separator_height_ss
            )
        ),
        mapOf(
            "SET_TYPE" to "BUTTON",
            "TEXT" to StringResourceIds.rule_privacy_button,
            "BUTTON_PARAMETER" to mapOf(
                "ACTION_TYPE" to "OPEN_BROWSER",
                "ACTION_PARAM" to mapOf(
                    "WEB_URL" to "https://www.service-portal.example/privacypolicy",
                    "TRACKER" to AnalyticsEvent.RULES_TAP_PRIVACY_POLICY,
                    "CONFIRM" to mapOf(
                        "IS_NEED" to false
                    )
                )
            ),
            "DECORATOR" to mapOf(
                "TEXT_DECORATOR_PARAMETER" to ::LIST_BUTTON_TEXT_DECORATOR_PARAMETER,
                "TEXT_DECORATOR_TARGETS" to listOf(
                    StringResourceIds.rule_privacy_button
                )
            ),
            "SEGMENT" to mapOf(
                "SEGMENT_ID" to ColorRes.segment_line_background,
                "SEGMENT_HEIGHT" to DimenRes.separator_height_ss
            )
        ),
        mapOf(
            "SET_TYPE" to "BUTTON",
            "TEXT" to StringResourceIds.rule_purchase_information_button,
            "BUTTON_PARAMETER" to mapOf(
                "ACTION_TYPE" to "PURCHASE_INFORMATION"
            ),
            "DECORATOR" to mapOf(
                "TEXT_DECORATOR_PARAMETER" to ::LIST_BUTTON_TEXT_DECORATOR_PARAMETER,
                "TEXT_DECORATOR_TARGETS" to listOf(
                    StringResourceIds.rule_purchase_information_button
                )
            ),
            "SEGMENT" to mapOf(
                "SEGMENT_ID" to ColorRes.segment_line_background,
                "SEGMENT_HEIGHT" to DimenRes.separator_height_ss
            )
        ),
        mapOf(
            "SET_TYPE" to "BUTTON",
            "TEXT" to StringResourceIds.rule_remove_account_button,
            "BUTTON_PARAMETER" to mapOf(
                "ACTION_TYPE" to "REMOVE_ACCOUNT"
            ),
            "DECORATOR" to mapOf(
                "TEXT_DECORATOR_PARAMETER" to ::LIST_BUTTON_TEXT_DECORATOR_PARAMETER,
                "TEXT_DECORATOR_TARGETS" to listOf(
                    StringResourceIds.rule_remove_account_button
                )
            ),
            "SEGMENT" to mapOf(
                "SEGMENT_ID" to ColorRes.segment_line_background,
                "SEGMENT_HEIGHT" to DimenRes.separator_height_ss
            )
        )
    )

    // Text style parameters applied to the list button labels
    fun LIST_BUTTON_TEXT_DECORATOR_PARAMETER(context: Context): Map<String, Any> = StyledText.createDecorator(context)
}
