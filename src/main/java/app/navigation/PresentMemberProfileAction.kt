/*
 * Adds a MemberProfileFragment built from the param to the base frame under the "MEMBER_PROFILE"
 * tag. It then calls showFrontFragment and reports the present transition with the caller's tag.
 */
package app.navigation

import app.event3.ScreenTransition
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import app.memberprofile.MemberProfileFragment
import app.resource.ViewIds

object PresentMemberProfileAction {
    @JvmStatic
    fun presentMemberProfile(activity: bMainActivity, param: Map<String, Any>?, tag: String) {
        // With a null param the method returns at once, so no fragment is added and no transition
        // notice is sent.
        if (param == null) return
        val screenTag = "MEMBER_PROFILE"
        val transaction = activity.supportFragmentManager.beginTransaction()
        val fragment = MemberProfileFragment.newInstance(activity, param)
        transaction.add(ViewIds.base_frame, fragment, screenTag)
        transaction.commit()
        activity.showFrontFragment()
        activity.notifyScreenTransition(ScreenTransition.PRESENT_MEMBER_PROFILE.id, tag, null)
    }
}
