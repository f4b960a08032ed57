/*
 * Opens the rule screen: a RuleFragment built from the params is added to base_frame tagged RULE,
 * then PRESENT_RULE is reported.
 */
package app.navigation

import app.event3.ScreenTransition
import app.resource.ViewIds
import app.rule.RuleFragment
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

// Fragment add + showFrontFragment + performTransition

object RuleNavigator {
    fun bMainActivity.openRule(param: Map<String, Any>?, inOut: String) {
        this.supportFragmentManager.beginTransaction().apply {
            // param is passed on unchecked, null included.
            val fragment = RuleFragment.create(this@openRule, param)
            add(ViewIds.base_frame, fragment, "RULE")
            commit()
        }
        showFrontFragment()
        performTransition(ScreenTransition.PRESENT_RULE.id, inOut, null)
    }
}
