/*
 * Shows a CheckBoxItem as a row with a group name and a check box, and reports check box taps
 * through the item's onTapped callback. bind stores data and actionCallback before the binders
 * run, because they and the later click handler read those fields. Properties that are not a
 * CheckBoxItem are ignored.
 */
package jp.pririvel.consumer.android.screen.view.screen.here_button.list.view_holder

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import app.listitem2.CheckBoxItem
import app.resource.ViewIds
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder

class _HB_L_Group : PropertyViewHolder {
    var data: CheckBoxItem? = null
    var actionCallback: ((String, Map<String, Any?>?) -> Unit)? = null
    val rootView: View
    val holderContext: Context

    constructor(view: View, context: Context) : super(view, context) {
        rootView = view
        holderContext = context
    }

    override fun bind(property: PropertyItem) {
        val item = property as? CheckBoxItem ?: return
        data = item
        actionCallback = item.onTapped as ((String, Map<String, Any?>?) -> Unit)?
        bindGroupName()
        bindCheckBox()
    }

    private fun bindCheckBox() {
        val checkbox = rootView.findViewById<CheckBox>(ViewIds.here_button_view_holder_check_box)
        checkbox.isChecked = data!!.isChecked ?: false
        checkbox.setOnClickListener { onCheckBoxClicked(it) }
    }

    private fun onCheckBoxClicked(view: View) {
        // Any missing callback, parameter map, String ACTION_TYPE or map ACTION_PARAM drops the
        // click. For example, ACTION_TYPE "X" with ACTION_PARAM {a=1}, and the box just checked,
        // sends ("X", {a=1, IS_ON=true}).
        val callback = actionCallback ?: return
        val d = data ?: return
        val params = d.checkBoxParameter ?: return
        val checkbox = view as? CheckBox ?: return
        val type = params["ACTION_TYPE"] as? String ?: return
        val actionParams = params["ACTION_PARAM"] as? Map<String, Any?> ?: return
        // Pass on a copy of the action parameters with the current check state added
        val copy = actionParams.toMutableMap()
        copy["IS_ON"] = checkbox.isChecked
        callback(type, copy.toMap())
    }

    fun bindGroupName() {
        // Null text leaves the label as it was, so a reused row keeps its previous name.
        if (data!!.text == null) return
        val groupName = rootView.findViewById<TextView>(ViewIds.here_button_view_holder_group_name)
        groupName.text = data!!.text!!
    }
}
