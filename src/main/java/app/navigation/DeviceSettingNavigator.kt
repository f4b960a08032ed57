/*
 * Opens the device-setting screen: a DeviceSettingFragment built from the params is added to
 * base_frame tagged DEVICE_SETTING, then PRESENT_DEVICE_SETTING is reported.
 */
package app.navigation

import app.devicesetting.DeviceSettingFragment
import app.event3.ScreenTransition
import app.resource.ViewIds
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

// Fragment add + showFrontFragment + performTransition

object DeviceSettingNavigator {
    fun bMainActivity.openDeviceSetting(param: Map<String, Any>?, inOut: String) {
        this.supportFragmentManager.beginTransaction().apply {
            // param goes to create as is, null included; this navigator has no null check.
            val fragment = DeviceSettingFragment.create(this@openDeviceSetting, param)
            add(ViewIds.base_frame, fragment, "DEVICE_SETTING")
            commit()
        }
        showFrontFragment()
        performTransition(ScreenTransition.PRESENT_DEVICE_SETTING.id, inOut, null)
    }
}
