/*
 * Binds a RadioStateEvent row: it shows a level label looked up from the item's id, sets a radio
 * button from the item's on state, and forwards taps to the item's callback. bind must run first,
 * because the helpers dereference item with !! and the click handler reads the item and listener
 * that bind stored. A tap sends the ACTION_TYPE string from radioParameter together with a copy of
 * ACTION_PARAM that gains an IS_ON flag.
 */
package jp.pririvel.consumer.android.screen.view.item.position_share_level_list.view_holder

import android.content.Context
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import app.data.Keys
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder
import app.tap.radio.RadioStateEvent
import app.resource.ViewIds

class _SpsL_Location(
    val view: View,
    val context: Context
) : PropertyViewHolder(view, context) {

    var item: RadioStateEvent? = null
    var listener: ((String, Map<String, Any>) -> Unit)? = null

    override fun bind(property: PropertyItem) {
        // A property of another type returns here, so the item, the listener and the views all
        // keep their earlier values.
        item = property as? RadioStateEvent ?: return
        listener = item!!.mTappedFunc
        bindLevel()
        bindRadioButton()
    }

    private fun bindLevel() {
        // Without an id the level text is not updated.
        if (item!!.id == null) {
            return
        }

        val level = mView.findViewById<TextView>(ViewIds.select_position_share_level_view_holder_level)
        level.setText(Keys.AuthKind.find(item!!.id!!).nameId)
    }

    private fun bindRadioButton() {
        val radio = mView.findViewById<RadioButton>(ViewIds.select_position_share_level_view_holder_radio_button)
        // A null on state shows as unchecked.
        radio.isChecked = item!!.on ?: false
        // The handler reads the item and listener fields at click time, so a tap always uses the
        // item that was bound last.
        radio.setOnClickListener { onRadioClicked(it) }
    }

    private fun onRadioClicked(view: View) {
        if (listener == null) {
            return
        }
        if (item == null) {
            return
        }
        if (item!!.radioParameter == null) {
            return
        }

        val radio = view as? RadioButton ?: return

        // A missing key, or a value of the wrong type, drops the tap silently.
        val actionType = (item!!.radioParameter!!.get("ACTION_TYPE") as? String) ?: return
        val actionParameter = (item!!.radioParameter!!.get("ACTION_PARAM") as? Map<String, Any>) ?: return

        // Forward the action parameters together with the radio button's new state
        val mutableParam = actionParameter.toMutableMap()
        // The flag goes into a copy, so ACTION_PARAM itself is untouched; an IS_ON key already in
        // ACTION_PARAM is overwritten in that copy.
        mutableParam["IS_ON"] = radio.isChecked

        listener!!.invoke(actionType, mutableParam.toMap())
    }
}
