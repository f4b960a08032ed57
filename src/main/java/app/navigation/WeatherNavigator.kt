package app.navigation

import app.event3.ScreenTransition
import app.obvarex.ObvaRexFragment
import app.helper.FragmentHelper
import app.util.ShadowHelper
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

object WeatherNavigator {
    // Walks the fragments from the front:
    // TAB_FAMILY -> hands the params to the family tab and stops,
    // INTRO -> stops, otherwise the front fragment is removed and the walk goes on.
    // Returns without a transition when no front fragment is found or only one is left.

        fun bMainActivity.showWeather(param: Map<String, Any?>?, inOut: String) {
            // Caps the walk at the fragment count taken before any removal. An empty list skips
            // the loop and still transitions.
            var count = supportFragmentManager.fragments.size
            while (count > 0) {
                val frags = this.supportFragmentManager.fragments
                val theFragment = FragmentHelper.findLastFragment(frags)
                if (theFragment == null) {
                    return
                }

                if (theFragment.tag.equals("TAB_FAMILY")) {
                    // A TAB_FAMILY fragment that is not a ObvaRexFragment ends the call with no
                    // transition.
                    val familyFragment = theFragment as? ObvaRexFragment
                        ?: return
                    familyFragment.showRegionFragment(param as Map<String, Any>?)
                    break
                }

                if (theFragment.tag.equals("INTRO")) {
                    break
                }

                // The last remaining fragment is never removed. Reaching it returns without a
                // transition.
                if (count <= 1) {
                    return
                }

                ShadowHelper.removeFragment(theFragment, this)
                count -= 1
            }
            showFrontFragment()
            performTransition(ScreenTransition.SHOW_WEATHER.id, inOut, null)
        }

}
