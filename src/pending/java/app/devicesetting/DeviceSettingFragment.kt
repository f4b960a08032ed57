package app.devicesetting

import kotlin.jvm.internal.FunctionReferenceImpl

/** OnTappedWeirdoEnableに対応するイベント受付メソッドを呼び出すAdapterクラスです */
class OnTappedWeirdoEnableAdapter(
    fragment: Any?
) : FunctionReferenceImpl(
    1, fragment, DeviceSettingFragment::class.java,
    "onTappedWeirdoEnable", "onTappedWeirdoEnable(Ljava/util/Map;)V", 0
), Function1<Map<String, Any?>, Unit> {

    /** DeviceSettingFragment.onTappedWeirdoEnableを呼び出します */
    override fun invoke(arg: Map<String, Any?>) =
        (receiver as DeviceSettingFragment).onTappedWeirdoEnable(arg)
}

/** ChangeLocationIntervalに対応するイベント受付メソッドを呼び出すAdapterクラスです */
class ChangeLocationIntervalAdapter(
    fragment: Any?
) : FunctionReferenceImpl(
    1, fragment, DeviceSettingFragment::class.java,
    "changeLocationInterval", "changeLocationInterval(Ljava/util/Map;)V", 0
), Function1<Map<String, Any?>, Unit> {

    /** DeviceSettingFragment.changeLocationIntervalを呼び出します */
    override fun invoke(arg: Map<String, Any?>) =
        (receiver as DeviceSettingFragment).changeLocationInterval(arg)
}

/** ChangeWeirdoEnableに対応するイベント受付メソッドを呼び出すAdapterクラスです */
class ChangeWeirdoEnableAdapter(
    fragment: Any?
) : FunctionReferenceImpl(
    1, fragment, DeviceSettingFragment::class.java,
    "changeWeirdoEnable", "changeWeirdoEnable(Ljava/util/Map;)V", 0
), Function1<Map<String, Any?>, Unit> {

    /** DeviceSettingFragment.changeWeirdoEnableを呼び出します */
    override fun invoke(arg: Map<String, Any?>) =
        (receiver as DeviceSettingFragment).changeWeirdoEnable(arg)
}

/** OnTappedStartScreenに対応するイベント受付メソッドを呼び出すAdapterクラスです */
class OnTappedStartScreenAdapter(
    fragment: Any?
) : FunctionReferenceImpl(
    1, fragment, DeviceSettingFragment::class.java,
    "onTappedStartScreen", "onTappedStartScreen(Ljava/util/Map;)V", 0
), Function1<Map<String, Any?>, Unit> {

    /** DeviceSettingFragment.onTappedStartScreenを呼び出します */
    override fun invoke(arg: Map<String, Any?>) =
        (receiver as DeviceSettingFragment).onTappedStartScreen(arg)
}

/** OnTappedIgnoreBatteryOptimizeに対応するイベント受付メソッドを呼び出すAdapterクラスです */
class OnTappedIgnoreBatteryOptimizeAdapter(
    fragment: Any?
) : FunctionReferenceImpl(
    1, fragment, DeviceSettingFragment::class.java,
    "onTappedIgnoreBatteryOptimize", "onTappedIgnoreBatteryOptimize(Ljava/util/Map;)V", 0
), Function1<Map<String, Any?>, Unit> {

    /** DeviceSettingFragment.onTappedIgnoreBatteryOptimizeを呼び出します */
    override fun invoke(arg: Map<String, Any?>) =
        (receiver as DeviceSettingFragment).onTappedIgnoreBatteryOptimize(arg)
}

/** ChangeStartScreenに対応するイベント受付メソッドを呼び出すAdapterクラスです */
class ChangeStartScreenAdapter(
    fragment: Any?
) : FunctionReferenceImpl(
    1, fragment, DeviceSettingFragment::class.java,
    "changeStartScreen", "changeStartScreen(Ljava/util/Map;)V", 0
), Function1<Map<String, Any?>, Unit> {

    /** DeviceSettingFragment.changeStartScreenを呼び出します */
    override fun invoke(arg: Map<String, Any?>) =
        (receiver as DeviceSettingFragment).changeStartScreen(arg)
}

/** OpenSettingIgnoreBatteryOptimizeに対応するイベント受付メソッドを呼び出すAdapterクラスです */
class OpenSettingIgnoreBatteryOptimizeAdapter(
    fragment: Any?
) : FunctionReferenceImpl(
    1, fragment, DeviceSettingFragment::class.java,
    "openSettingIgnoreBatteryOptimize", "openSettingIgnoreBatteryOptimize(Ljava/util/Map;)V", 0
), Function1<Map<String, Any?>, Unit> {

    /** DeviceSettingFragment.openSettingIgnoreBatteryOptimizeを呼び出します */
    override fun invoke(arg: Map<String, Any?>) =
        (receiver as DeviceSettingFragment).openSettingIgnoreBatteryOptimize(arg)
}

/** OnResultSettingIgnoreBatteryOptimizeに対応するイベント受付メソッドを呼び出すAdapterクラスです */
class OnResultSettingIgnoreBatteryOptimizeAdapter(
    fragment: Any?
) : FunctionReferenceImpl(
    1, fragment, DeviceSettingFragment::class.java,
    "onResultSettingIgnoreBatteryOptimize", "onResultSettingIgnoreBatteryOptimize(Ljava/util/Map;)V", 0
), Function1<Map<String, Any?>, Unit> {

    /** DeviceSettingFragment.onResultSettingIgnoreBatteryOptimizeを呼び出します */
    override fun invoke(arg: Map<String, Any?>) =
        (receiver as DeviceSettingFragment).onResultSettingIgnoreBatteryOptimize(arg)
}

/**
 * ShowConfirmIgnoreBatteryOptimizeDialogに対応するイベント受付メソッドを呼び出すAdapterクラスです
 */
class ShowConfirmIgnoreBatteryOptimizeDialogAdapter(
    fragment: Any?
) : FunctionReferenceImpl(
    1, fragment, DeviceSettingFragment::class.java,
    "showConfirmIgnoreBatteryOptimizeDialog", "showConfirmIgnoreBatteryOptimizeDialog(Ljava/util/Map;)V", 0
), Function1<Map<String, Any?>, Unit> {

    /** DeviceSettingFragment.showConfirmIgnoreBatteryOptimizeDialogを呼び出します */
    override fun invoke(arg: Map<String, Any?>) =
        (receiver as DeviceSettingFragment).showConfirmIgnoreBatteryOptimizeDialog(arg)
}

/**
 * OnTappedConfirmIgnoreBatteryOptimizeDialogに対応するイベント受付メソッドを呼び出すAdapterクラスです
 */
class OnTappedConfirmIgnoreBatteryOptimizeDialogAdapter(
    fragment: Any?
) : FunctionReferenceImpl(
    1, fragment, DeviceSettingFragment::class.java,
    "onTappedConfirmIgnoreBatteryOptimizeDialog", "onTappedConfirmIgnoreBatteryOptimizeDialog(Ljava/util/Map;)V", 0
), Function1<Map<String, Any?>, Unit> {

    /** DeviceSettingFragment.onTappedConfirmIgnoreBatteryOptimizeDialogを呼び出します */
    override fun invoke(arg: Map<String, Any?>) =
        (receiver as DeviceSettingFragment).onTappedConfirmIgnoreBatteryOptimizeDialog(arg)
}

/** RequestIgnoreBatteryOptimizeに対応するイベント受付メソッドを呼び出すAdapterクラスです */
class RequestIgnoreBatteryOptimizeAdapter(
    fragment: Any?
) : FunctionReferenceImpl(
    1, fragment, DeviceSettingFragment::class.java,
    "requestIgnoreBatteryOptimize", "requestIgnoreBatteryOptimize(Ljava/util/Map;)V", 0
), Function1<Map<String, Any?>, Unit> {

    /** DeviceSettingFragment.requestIgnoreBatteryOptimizeを呼び出します */
    override fun invoke(arg: Map<String, Any?>) =
        (receiver as DeviceSettingFragment).requestIgnoreBatteryOptimize(arg)
}

/** EndIgnoreBatteryOptimizeに対応するイベント受付メソッドを呼び出すAdapterクラスです */
class EndIgnoreBatteryOptimizeAdapter(
    fragment: Any?
) : FunctionReferenceImpl(
    1, fragment, DeviceSettingFragment::class.java,
    "endIgnoreBatteryOptimze", "endIgnoreBatteryOptimze(Ljava/util/Map;)V", 0
), Function1<Map<String, Any?>, Unit> {

    /** DeviceSettingFragment.endIgnoreBatteryOptimzeを呼び出します */
    override fun invoke(arg: Map<String, Any?>) =
        (receiver as DeviceSettingFragment).endIgnoreBatteryOptimze(arg)
}

/** OnTappedLocationPermissionに対応するイベント受付メソッドを呼び出すAdapterクラスです */
class OnTappedLocationPermissionAdapter(
    fragment: Any?
) : FunctionReferenceImpl(
    1, fragment, DeviceSettingFragment::class.java,
    "onTappedLocationPermission", "onTappedLocationPermission(Ljava/util/Map;)V", 0
), Function1<Map<String, Any?>, Unit> {

    /** DeviceSettingFragment.onTappedLocationPermissionを呼び出します */
    override fun invoke(arg: Map<String, Any?>) =
        (receiver as DeviceSettingFragment).onTappedLocationPermission(arg)
}

/** FindLocationIntervalに対応するイベント受付メソッドを呼び出すAdapterクラスです */
class FindLocationIntervalAdapter(
    fragment: Any?
) : FunctionReferenceImpl(
    1, fragment, DeviceSettingFragment::class.java,
    "findLocationInterval", "findLocationInterval(Ljava/util/Map;)V", 0
), Function1<Map<String, Any?>, Unit> {

    /** DeviceSettingFragment.findLocationIntervalを呼び出します */
    override fun invoke(arg: Map<String, Any?>) =
        (receiver as DeviceSettingFragment).findLocationInterval(arg)
}

/** OpenLocationPermissionSettingに対応するイベント受付メソッドを呼び出すAdapterクラスです */
class OpenLocationPermissionSettingAdapter(
    fragment: Any?
) : FunctionReferenceImpl(
    1, fragment, DeviceSettingFragment::class.java,
    "openLocationPermissionSetting", "openLocationPermissionSetting(Ljava/util/Map;)V", 0
), Function1<Map<String, Any?>, Unit> {

    /** DeviceSettingFragment.openLocationPermissionSettingを呼び出します */
    override fun invoke(arg: Map<String, Any?>) =
        (receiver as DeviceSettingFragment).openLocationPermissionSetting(arg)
}

/** OnResultLocationPermissionSettingに対応するイベント受付メソッドを呼び出すAdapterクラスです */
class OnResultLocationPermissionSettingAdapter(
    fragment: Any?
) : FunctionReferenceImpl(
    1, fragment, DeviceSettingFragment::class.java,
    "onResultLocationPermissionSetting", "onResultLocationPermissionSetting(Ljava/util/Map;)V", 0
), Function1<Map<String, Any?>, Unit> {

    /** DeviceSettingFragment.onResultLocationPermissionSettingを呼び出します */
    override fun invoke(arg: Map<String, Any?>) =
        (receiver as DeviceSettingFragment).onResultLocationPermissionSetting(arg)
}

/** OnTappedLocationSettingに対応するイベント受付メソッドを呼び出すAdapterクラスです */
class OnTappedLocationSettingAdapter(
    fragment: Any?
) : FunctionReferenceImpl(
    1, fragment, DeviceSettingFragment::class.java,
    "onTappedLocationSetting", "onTappedLocationSetting(Ljava/util/Map;)V", 0
), Function1<Map<String, Any?>, Unit> {

    /** DeviceSettingFragment.onTappedLocationSettingを呼び出します */
    override fun invoke(arg: Map<String, Any?>) =
        (receiver as DeviceSettingFragment).onTappedLocationSetting(arg)
}

/** OpenLocationSettingに対応するイベント受付メソッドを呼び出すAdapterクラスです */
class OpenLocationSettingAdapter(
    fragment: Any?
) : FunctionReferenceImpl(
    1, fragment, DeviceSettingFragment::class.java,
    "openLocationSetting", "openLocationSetting(Ljava/util/Map;)V", 0
), Function1<Map<String, Any?>, Unit> {

    /** DeviceSettingFragment.openLocationSettingを呼び出します */
    override fun invoke(arg: Map<String, Any?>) =
        (receiver as DeviceSettingFragment).openLocationSetting(arg)
}

/** OnResultLocationSettingに対応するイベント受付メソッドを呼び出すAdapterクラスです */
class OnResultLocationSettingAdapter(
    fragment: Any?
) : FunctionReferenceImpl(
    1, fragment, DeviceSettingFragment::class.java,
    "onResultLocationSetting", "onResultLocationSetting(Ljava/util/Map;)V", 0
), Function1<Map<String, Any?>, Unit> {

    /** DeviceSettingFragment.onResultLocationSettingを呼び出します */
    override fun invoke(arg: Map<String, Any?>) =
        (receiver as DeviceSettingFragment).onResultLocationSetting(arg)
}

/** TappedDecisionButtonに対応するイベント受付メソッドを呼び出すAdapterクラスです */
class TappedDecisionButtonAdapter(
    fragment: Any?
) : FunctionReferenceImpl(
    1, fragment, DeviceSettingFragment::class.java,
    "tappedDecisionButton", "tappedDecisionButton(Ljava/util/Map;)V", 0
), Function1<Map<String, Any?>, Unit> {

    /** DeviceSettingFragment.tappedDecisionButtonを呼び出します */
    override fun invoke(arg: Map<String, Any?>) =
        (receiver as DeviceSettingFragment).tappedDecisionButton(arg)
}

/** StartUpdateLocationIntervalに対応するイベント受付メソッドを呼び出すAdapterクラスです */
class StartUpdateLocationIntervalAdapter(
    fragment: Any?
) : FunctionReferenceImpl(
    1, fragment, DeviceSettingFragment::class.java,
    "startUpdateLocationInterval", "startUpdateLocationInterval(Ljava/util/Map;)V", 0
), Function1<Map<String, Any?>, Unit> {

    /** DeviceSettingFragment.startUpdateLocationIntervalを呼び出します */
    override fun invoke(arg: Map<String, Any?>) =
        (receiver as DeviceSettingFragment).startUpdateLocationInterval(arg)
}

/** StartUpdateAppSettingに対応するイベント受付メソッドを呼び出すAdapterクラスです */
class StartUpdateAppSettingAdapter(
    fragment: Any?
) : FunctionReferenceImpl(
    1, fragment, DeviceSettingFragment::class.java,
    "startUpdateAppSetting", "startUpdateAppSetting(Ljava/util/Map;)V", 0
), Function1<Map<String, Any?>, Unit> {

    /** DeviceSettingFragment.startUpdateAppSettingを呼び出します */
    override fun invoke(arg: Map<String, Any?>) =
        (receiver as DeviceSettingFragment).startUpdateAppSetting(arg)
}

/** EndUpdateAppSettingに対応するイベント受付メソッドを呼び出すAdapterクラスです */
class EndUpdateAppSettingAdapter(
    fragment: Any?
) : FunctionReferenceImpl(
    1, fragment, DeviceSettingFragment::class.java,
    "endUpdateAppSetting", "endUpdateAppSetting(Ljava/util/Map;)V", 0
), Function1<Map<String, Any?>, Unit> {

    /** DeviceSettingFragment.endUpdateAppSettingを呼び出します */
    override fun invoke(arg: Map<String, Any?>) =
        (receiver as DeviceSettingFragment).endUpdateAppSetting(arg)
}

/** EndUpdateSettingDeviceに対応するイベント受付メソッドを呼び出すAdapterクラスです */
class EndUpdateSettingDeviceAdapter(
    fragment: Any?
) : FunctionReferenceImpl(
    1, fragment, DeviceSettingFragment::class.java,
    "endUpdateSettingDevice", "endUpdateSettingDevice(Ljava/util/Map;)V", 0
), Function1<Map<String, Any?>, Unit> {

    /** DeviceSettingFragment.endUpdateSettingDeviceを呼び出します */
    override fun invoke(arg: Map<String, Any?>) =
        (receiver as DeviceSettingFragment).endUpdateSettingDevice(arg)
}

/** OnFoundLocationIntervalに対応するイベント受付メソッドを呼び出すAdapterクラスです */
class OnFoundLocationIntervalAdapter(
    fragment: Any?
) : FunctionReferenceImpl(
    1, fragment, DeviceSettingFragment::class.java,
    "onFoundLocationInterval", "onFoundLocationInterval(Ljava/util/Map;)V", 0
), Function1<Map<String, Any?>, Unit> {

    /** DeviceSettingFragment.onFoundLocationIntervalを呼び出します */
    override fun invoke(arg: Map<String, Any?>) =
        (receiver as DeviceSettingFragment).onFoundLocationInterval(arg)
}

/** FindAppSettingに対応するイベント受付メソッドを呼び出すAdapterクラスです */
class FindAppSettingAdapter(
    fragment: Any?
) : FunctionReferenceImpl(
    1, fragment, DeviceSettingFragment::class.java,
    "findAppSetting", "findAppSetting(Ljava/util/Map;)V", 0
), Function1<Map<String, Any?>, Unit> {

    /** DeviceSettingFragment.findAppSettingを呼び出します */
    override fun invoke(arg: Map<String, Any?>) =
        (receiver as DeviceSettingFragment).findAppSetting(arg)
}

/** OnFoundAppSettingに対応するイベント受付メソッドを呼び出すAdapterクラスです */
class OnFoundAppSettingAdapter(
    fragment: Any?
) : FunctionReferenceImpl(
    1, fragment, DeviceSettingFragment::class.java,
    "onFoundAppSetting", "onFoundAppSetting(Ljava/util/Map;)V", 0
), Function1<Map<String, Any?>, Unit> {

    /** DeviceSettingFragment.onFoundAppSettingを呼び出します */
    override fun invoke(arg: Map<String, Any?>) =
        (receiver as DeviceSettingFragment).onFoundAppSetting(arg)
}

/** LoadViewに対応するイベント受付メソッドを呼び出すAdapterクラスです */
class LoadViewAdapter(
    fragment: Any?
) : FunctionReferenceImpl(
    1, fragment, DeviceSettingFragment::class.java,
    "loadView", "loadView(Ljava/util/Map;)V", 0
), Function1<Map<String, Any?>, Unit> {

    /** DeviceSettingFragment.loadViewを呼び出します */
    override fun invoke(arg: Map<String, Any?>) =
        (receiver as DeviceSettingFragment).loadView(arg)
}

/** OnTappedLocationIntervalに対応するイベント受付メソッドを呼び出すAdapterクラスです */
class OnTappedLocationIntervalAdapter(
    fragment: Any?
) : FunctionReferenceImpl(
    1, fragment, DeviceSettingFragment::class.java,
    "onTappedLocationInterval", "onTappedLocationInterval(Ljava/util/Map;)V", 0
), Function1<Map<String, Any?>, Unit> {

    /** DeviceSettingFragment.onTappedLocationIntervalを呼び出します */
    override fun invoke(arg: Map<String, Any?>) =
        (receiver as DeviceSettingFragment).onTappedLocationInterval(arg)
}
