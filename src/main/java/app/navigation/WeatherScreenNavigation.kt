package app.navigation

import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

object WeatherScreenNavigation {
    // Puts the weather tab in front on the family tab already presented, as
    // WeatherNavigator.showWeather does once it reaches TAB_FAMILY; adds no fragment.
    @JvmStatic
    fun open(activity: bMainActivity, param: Map<String, Any>?, tag: String) {
        HomeScreenNavigation.familyTab(activity)?.showRegionFragment(param)
    }
}
