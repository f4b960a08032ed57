/*
 * Adds an OnBoardingFragment to base_frame under the tag "ON_BOARD", which dismissOnBoarding looks
 * up. It then calls showFrontFragment and reports the PRESENT_INTRO_ON_BOARDING transition with
 * the caller's tag.
 */
package app.navigation

import app.event3.ScreenTransition
import app.onboarding.OnBoardingFragment
import app.resource.ViewIds
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

fun bMainActivity.presentOnBoarding(param: Map<String, Any?>?, tag: String) {
    supportFragmentManager.beginTransaction().apply {
        add(ViewIds.base_frame, OnBoardingFragment.newInstance(this@presentOnBoarding, param), "ON_BOARD")
        commit()
    }

    showFrontFragment()

    this@presentOnBoarding.notifyScreenTransition(ScreenTransition.PRESENT_INTRO_ON_BOARDING.id, tag, null)
}
