package navigation

import app.navigation.HomeScreenNavigation
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

/**
 * The home for an app not opened before (bMainActivity.onFindIsAppOpenedResult): the home tab of the
 * family tab the splash has presented, whatever the start-screen setting.
 */
fun presentHome(activity: bMainActivity, param: Map<String, Any>?, tag: String) {
    HomeScreenNavigation.open(activity, param, tag)
}
