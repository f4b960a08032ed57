/*
 * Asks the application bridge for the privacy-policy screen under the "PRIVACY_POLICY" tag,
 * passing the activity and param. It adds the returned fragment to the base frame, calls
 * showFrontFragment and reports the transition.
 */
package app.navigation

import app.colors.BaseStatusFragment
import app.core.AppBridge
import app.event3.ScreenTransition
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import app.resource.ViewIds

object PresentPrivacyPolicyAction {
    @JvmStatic
    fun presentPrivacyPolicy(activity: bMainActivity, param: Map<String, Any>?, tag: String) {
        // A null param returns before the bridge is called.
        if (param == null) return
        val screenTag = "PRIVACY_POLICY"
        val appBridge = activity.applicationContext as AppBridge
        val params = mapOf(
            AppBridge.ParamKey.ScreenTag.name to screenTag,
            AppBridge.ParamKey.InOut.name to activity,
            AppBridge.ParamKey.PresentParameter.name to param
        )
        // There is no local fallback: a result that is not a BaseStatusFragment ends the call with
        // nothing shown or reported.
        val fragment = appBridge.sendForResult(AppBridge.NativeApiCall.GetScreen.name, params) as? BaseStatusFragment ?: return
        val transaction = activity.supportFragmentManager.beginTransaction()
        transaction.add(ViewIds.base_frame, fragment, screenTag)
        transaction.commit()
        activity.showFrontFragment()
        activity.notifyScreenTransition(ScreenTransition.PRESENT_PRIVACY_POLICY.id, tag, null)
    }
}
