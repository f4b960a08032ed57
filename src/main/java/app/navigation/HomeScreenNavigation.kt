package app.navigation

import app.obvarex.ObvaRexFragment
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

object HomeScreenNavigation {
    // Puts the home tab in front on the family tab already presented (the splash's
    // PRESENT_TAB_FAMILY); adds no fragment. Without a family tab nothing changes.
    @JvmStatic
    fun open(activity: bMainActivity, param: Map<String, Any>?, tag: String) {
        familyTab(activity)?.showDefaultFragment(param)
    }

    internal fun familyTab(activity: bMainActivity): ObvaRexFragment? =
        activity.supportFragmentManager.findFragmentByTag("TAB_FAMILY") as? ObvaRexFragment
}
