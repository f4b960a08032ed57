/*
 * Adds an IntroFragment to base_frame under the tag "INTRO", which dismissIntro later looks up. It
 * then calls showFrontFragment and reports PRESENT_INTRO.
 */
package app.navigation

import app.event3.ScreenTransition
import app.intro.IntroFragment
import app.resource.ViewIds
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

fun bMainActivity.presentIntro(param: Map<String, Any>?, tag: String) {
    supportFragmentManager.beginTransaction().apply {
        add(ViewIds.base_frame, IntroFragment.create(this@presentIntro, param), "INTRO")
        commit()
    }

    showFrontFragment()

    this@presentIntro.notifyScreenTransition(ScreenTransition.PRESENT_INTRO.id, tag, null)
}
