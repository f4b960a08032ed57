/*
 * Shows the notification settings list, driven by a small state machine: the current ScreenEvent
 * in state selects a handler from stateActions, and invokeLoadCallback runs it. Startup runs
 * FIND_APP_SETTING, which registers a find request with theme. The reply arrives in onResult as
 * ON_FOUND_APP_SETTING, which stores the settings, then LOAD_VIEW draws the rows and the state
 * becomes INITIALIZED. Later front, change and nav-property events switch to ON_FRONT,
 * CHANGE_APP_SETTING or RELOAD_VIEW, and each of these redraws. drawNotificationItems rebuilds the
 * builder's rows from the system notification permission, the stored app settings and a row list
 * from AppBridge, then hands them to the base list.
 */
package app.notifysetting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.NotificationManagerCompat
import app.core.AppBridge
import app.event2.EventType
import app.event3.DataOperation
import app.helper.WeirdoSettings
import app.model.AppSetting
import app.resource.ColorRes
import app.resource.DimenRes
import app.resource.LayoutRes
import app.resource.StringResourceIds
import app.screen.list.BaseListFragment
import app.screen2.NavProperty
import app.util.JsonParser

class NotificationSettingFragment : BaseListFragment() {
    private var builder: NotificationItemBuilder? = null
    /**
     * Null until the find result arrives; drawing returns early while it is null.
     */
    private var appSettings: Map<String, AppSetting>? = null
    private var state: NotificationSettingList.ScreenEvent = NotificationSettingList.ScreenEvent.NONE

    override val viewHolderMap: Map<Int, Map<String, Any>> get() {
        return NotificationSettingList.viewHolderByType
    }

    override fun onTypeUpdated(type: String) {
        super.onTypeUpdated(type)
        if (!isReady()) {
            return
        }

        // Only CHANGE_APP_SETTING and FRONT_FRAGMENT move the state; other types are ignored.
        val targetState: NotificationSettingList.ScreenEvent = frontStates[type] ?: return
        state = targetState
        invokeLoadCallback(null)
    }

    override fun onStateChanged(state: Int) {
        if (!isReady()) {
            return
        }

        // Only the value 2 redraws, using the current appSettings without changing state.
        when (state) {
            2 -> {
                drawNotificationItems()
            }
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(LayoutRes.list_wrap, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Rows get the fragment's actionFunc as their tap callback.
        builder = NotificationItemBuilder.create(actionFunc)
        state = NotificationSettingList.ScreenEvent.FIND_APP_SETTING
        invokeLoadCallback(null)
    }

    override fun onProperty(property: NavProperty) {
        if (!isReady() || view == null || context == null) {
            return
        }

        state = NotificationSettingList.ScreenEvent.RELOAD_VIEW
        invokeLoadCallback(null)
    }

    // 데이터 변경 콜백
    override fun onValueChanged(type: String, changed: Any?) {
        super.onValueChanged(type, changed)
        if (!isReady()) {
            return
        }

        // Only CHANGE_APP_SETTING has a handler; it replaces appSettings but does not redraw by
        // itself.
        val handler = changeHandlers[type] ?: return
        handler.invoke(type, changed)
    }

    // 작업 결과 콜백
    override fun onResult(type: String, tag: String, result: Map<String, Any>?) {
        super.onResult(type, tag, result)
        if (!isReady()) {
            return
        }

        val targetState: NotificationSettingList.ScreenEvent = findStates[type] ?: return

        // A FIND result is acted on only when its tag matches the one registered in
        // findAppSetting; the result map is passed on to onFoundAppSetting.
        if (tag != NotificationSettingList.listItemName) {
            return
        }

        state = targetState
        invokeLoadCallback(result)
    }

    // 상태별 처리

    private fun findAppSetting(param: Map<String, Any>?) {
        if (!isReady()) return

        // The answer comes back through onResult with type FIND and this tag.
        theme!!.register(DataOperation.FIND.id, NotificationSettingList.listItemName)
    }

    private fun onFoundAppSetting(param: Map<String, Any>?) {
        if (!isReady()) return
        if (param == null) return

        // If KEY_PUSH_RESULT is missing or not a Map, the chain stops with state left at
        // ON_FOUND_APP_SETTING and nothing is drawn.
        val value: Map<String, AppSetting> = param["KEY_PUSH_RESULT"] as? Map<String, AppSetting> ?: return

        appSettings = value
        state = NotificationSettingList.ScreenEvent.LOAD_VIEW
        invokeLoadCallback(null)
    }

    private fun onFront(param: Map<String, Any>?) {
        if (!isReady()) return

        drawNotificationItems()
        // INITIALIZED has no entry in stateActions, so the following invoke does nothing and the
        // chain ends here.
        state = NotificationSettingList.ScreenEvent.INITIALIZED
        invokeLoadCallback(null)
    }

    private fun drawChangedAppSetting(param: Map<String, Any>?) {
        if (!isReady()) return

        state = NotificationSettingList.ScreenEvent.RELOAD_VIEW
        invokeLoadCallback(null)
    }

    private fun loadView(param: Map<String, Any>?) {
        if (!isReady()) return

        drawNotificationItems()
        state = NotificationSettingList.ScreenEvent.INITIALIZED
        invokeLoadCallback(null)
    }

    private fun reloadView(param: Map<String, Any>?) {
        if (!isReady()) return

        drawNotificationItems()
        state = NotificationSettingList.ScreenEvent.INITIALIZED
        invokeLoadCallback(null)
    }

    fun onChangeAppSetting(type: String, changed: Any?) {
        // Values that are not a Map are ignored and the old settings stay.
        val value: Map<String, AppSetting> = changed as? Map<String, AppSetting> ?: return
        appSettings = value
    }

    // --- Helper Methods ---

    private fun drawNotificationItems() {
        if (!isReady()) return
        val def: Map<String, AppSetting> = appSettings ?: return

        // Clearing first keeps a redraw from appending to the rows of the previous draw.
        builder!!.clearProperties()
        val enabled: Boolean = NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()

        // With notifications allowed the top row is a spacer of margin_ls height; otherwise it is
        // a button whose action type asks to open the external notification settings.
        if (enabled) {
            val param: Map<String, Any> = mapOf(
                "HEIGHT" to requireContext().resources.getDimensionPixelOffset(DimenRes.margin_ls),
                "BACKGROUND" to ColorRes.setting_background
            )
            builder!!.loadProperties(requireContext(), "SPACE", param)
        } else {
            val settingButtonParam: MutableMap<String, Any> = mutableMapOf(
                "TEXT" to StringResourceIds.setting_notification_button_text,
                "BUTTON_PARAMETER" to mapOf("ACTION_TYPE" to "SETTING_NOTIFICATION_OPEN_EXTERNAL_SETTING")
            )
            builder!!.loadProperties(requireContext(), "NOTIFICATION_SETTING_BUTTON", settingButtonParam)
        }

        val enableWeirdo: Boolean = WeirdoSettings.isWeirdoEnabled(def)

        val setting: AppSetting? = def[AppSetting.SettingType.NOTIFICATION.value]
        val valueNoti: String? = setting?.value

        // The NOTIFICATION setting value is a JSON string whose keys are notification types and
        // whose values are per-type setting maps.
        val notificationSettings: Map<String, Any>? = JsonParser.parseMap(valueNoti)

        val bridge: AppBridge = requireContext().applicationContext as AppBridge
        // If the bridge does not return a list, this returns before updateProperties, so the
        // cleared rows are never pushed to the list.
        val items: List<MutableMap<String, Any>> = bridge.sendForValue(AppBridge.LayoutType.NotificationSettingListItem.name, mapOf<String, Any?>()) as? List<MutableMap<String, Any>> ?: return

        for (item: MutableMap<String, Any> in items) {
            // When the JSON gives no map, the WEIRDO_INFO filter is skipped too, so that row is
            // shown and no row gets NOTIFICATION_SETTING.
            if (notificationSettings != null) {
                val notificationTypeValue: Any? = item["NOTIFICATION_TYPE"]
                // A row whose NOTIFICATION_TYPE equals WEIRDO_INFO is dropped entirely when the
                // weirdo check on the settings returns false.
                if (notificationTypeValue == AppSetting.PushCategory.WEIRDO_INFO.value) {
                    if (!enableWeirdo) continue
                }

                val settingMap: Map<*, *>? = notificationSettings[notificationTypeValue] as? Map<*, *>
                if (settingMap != null) {
                    item["NOTIFICATION_SETTING"] = settingMap
                }
            }
            // Each switch row carries the system permission, and the map from the bridge is
            // changed in place.
            item["ENABLED"] = enabled
            builder!!.loadProperties(requireContext(), "NOTIFICATION_SWITCH", item)
        }

        // The FAQ row is always added last.
        builder!!.loadProperties(requireContext(), "NOTIFICATION_FAQ", mapOf<String, Any>())

        super.updateProperties(builder!!)
    }

    private fun invokeLoadCallback(param: Map<String, Any>?) {
        if (!isReady()) return
        // States with no handler, such as NONE and INITIALIZED, do nothing.
        val func: ((Map<String, Any>?) -> Unit)? = stateActions[state]
        func?.invoke(param)
    }

    // --- Maps Definitions ---

    private val findStates: Map<String, NotificationSettingList.ScreenEvent> = mapOf(
        DataOperation.FIND.id to NotificationSettingList.ScreenEvent.ON_FOUND_APP_SETTING
    )


    private val changeHandlers: Map<String, (String, Any?) -> Unit> = mapOf(
        EventType.CHANGE_APP_SETTING.name to ::onChangeAppSetting
    )

    private val frontStates: Map<String, NotificationSettingList.ScreenEvent> = mapOf(
        EventType.CHANGE_APP_SETTING.name to NotificationSettingList.ScreenEvent.CHANGE_APP_SETTING,
        EventType.FRONT_FRAGMENT.name to NotificationSettingList.ScreenEvent.ON_FRONT,
    )

    private val errorStates: Map<Int, NotificationSettingList.ScreenEvent> = emptyMap()

    /**
     * Each handler either sets the next state and calls invokeLoadCallback again, or ends a chain
     * by reaching INITIALIZED.
     */
    private val stateActions: Map<NotificationSettingList.ScreenEvent, (Map<String, Any>?) -> Unit> = mapOf(
        NotificationSettingList.ScreenEvent.FIND_APP_SETTING to ::findAppSetting,
        NotificationSettingList.ScreenEvent.ON_FOUND_APP_SETTING to ::onFoundAppSetting,
        NotificationSettingList.ScreenEvent.LOAD_VIEW to ::loadView,
        NotificationSettingList.ScreenEvent.RELOAD_VIEW to ::reloadView,
        NotificationSettingList.ScreenEvent.CHANGE_APP_SETTING to ::drawChangedAppSetting,
        NotificationSettingList.ScreenEvent.ON_FRONT to ::onFront
    )

    /**
     * Every entry point checks this, so all callbacks are ignored until builder is set in
     * onActivityCreated and theme, colorChangeFunc and actionFunc are non-null.
     */
    private fun isReady(): Boolean {
        return (findStates != null) && (changeHandlers != null) && (frontStates != null) && (theme != null) && (colorChangeFunc != null) && (errorStates != null) && (actionFunc != null) && (builder != null)
    }
}
