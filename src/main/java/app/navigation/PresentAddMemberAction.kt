/*
 * Asks the application bridge for a screen under the "ADD_MEMBER" tag, or builds an
 * AddMemberFragment when the bridge gives none. The fragment is added to the base frame,
 * showFrontFragment is called and the transition is reported.
 */
package app.navigation

import app.addmember.AddMemberFragment
import app.colors.BaseStatusFragment
import app.core.AppBridge
import app.event3.ScreenTransition
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import app.resource.ViewIds

object PresentAddMemberAction {
    @JvmStatic
    fun presentAddMember(activity: bMainActivity, param: Map<String, Any>?, tag: String) {
        // A null param ends the call before any fragment is added or any transition is reported.
        if (param == null) return
        val screenTag = "ADD_MEMBER"
        // The application object must implement AppBridge, or this cast throws ClassCastException.
        val appBridge = activity.applicationContext as AppBridge
        val params = mapOf(
            AppBridge.ParamKey.ScreenTag.name to screenTag,
            AppBridge.ParamKey.InOut.name to activity,
            AppBridge.ParamKey.PresentParameter.name to param
        )
        val fragmentResult = appBridge.sendForResult(AppBridge.NativeApiCall.GetScreen.name, params)
        // A null result, or any value that is not a BaseStatusFragment, takes the
        // AddMemberFragment fallback.
        val fragment = (fragmentResult as? BaseStatusFragment) ?: AddMemberFragment.create(activity, param)
        val transaction = activity.supportFragmentManager.beginTransaction()
        transaction.add(ViewIds.base_frame, fragment, screenTag)
        transaction.commit()
        activity.showFrontFragment()
        activity.notifyScreenTransition(ScreenTransition.PRESENT_ADD_MEMBER.id, tag, null)
    }
}
