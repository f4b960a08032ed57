/*
 * List item that unpacks a notification parameter map into typed fields once, at construction,
 * alongside an optional tap callback; getRegisterErrors returns a fixed 1.
 */
package app.listitem

import app.model.AppSetting
import app.screen.list.PropertyItem

class NotificationItem(
    mParam: PropertyParameter,
    mTappedFunc: ActionFunction?
) : PropertyItem() {

    companion object {
        fun create(param: PropertyParameter, tappedFunc: ActionFunction?): NotificationItem {
            return NotificationItem(param, tappedFunc)
        }
    }

    val params: PropertyParameter = mParam
    val tappedFunc: ActionFunction? = mTappedFunc

    val notificationType: String? = mParam["NOTIFICATION_TYPE"] as? String
    val textResId: Int? = mParam["TEXT"] as? Int
    val explanationResId: Int? = mParam["EXPLANATION"] as? Int

    /**
     * Falls back to true when NOTIFICATION_SETTING is absent or not a map, or when its IS_RECEIVE
     * entry is absent or not a Boolean, so despite the nullable type it is never null.
     */
    val receiveEnabled: Boolean? = (mParam["NOTIFICATION_SETTING"] as? PropertyParameter)?.let {
        it[AppSetting.SettingKey.IS_RECEIVE.value] as? Boolean ?: true
    } ?: true

    val detailField: String? = (mParam["NOTIFICATION_SETTING"] as? PropertyParameter)?.let {
        it[AppSetting.SettingKey.DETAIL_FIELD.value] as? String
    }

    val enabled: Boolean? = mParam["ENABLED"] as? Boolean

    override fun getRegisterErrors(): Int =
        1
}
