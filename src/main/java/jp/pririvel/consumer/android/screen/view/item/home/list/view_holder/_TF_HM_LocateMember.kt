/*
 * Binds a locate-member row from a GroupNameItem. bind stores the item and its callback, then
 * bindButton sets the button's text, shadow and themed background and wires up its click. A tap
 * reports LOCATE_MEMBER with the item's groupName under LOCATE_MEMBER_GROUP_ID.
 */
package jp.pririvel.consumer.android.screen.view.item.home.list.view_holder

import android.content.Context
import android.view.View
import android.widget.Button
import androidx.core.content.ContextCompat
import app.data.ThemeResources
import app.disaster2.GroupNameItem
import app.resource.DimenRes
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder
import app.util.ShadowHelper

class _TF_HM_LocateMember(val rootView: View, private val appContext: Context) : PropertyViewHolder(rootView, appContext) {

    /**
     * The bound item is public, so code outside the holder can read or replace the value the click
     * handler reads.
     */
    var item: GroupNameItem? = null

    private var listener: ((event: String, param: Map<String, Any?>) -> Unit)? = null

    private fun sendLocateMemberEvent(v: View) {
        val callback = listener ?: return
        // item is read with !!; bind assigns it before bindButton attaches the click listener.
        val params = mapOf("LOCATE_MEMBER_GROUP_ID" to item!!.groupName)
        callback("LOCATE_MEMBER", params)
    }

    private fun bindButton() {
        (rootView.findViewById(ViewIds.family_home_locate_member_start_button) as Button).apply {
            setText(StringResourceIds.family_home_locate_member_start_button)
            setOnClickListener { sendLocateMemberEvent(it) }

            ShadowHelper.applyShadow(appContext, this, DimenRes.shadow_depth_sl)
            background = ContextCompat.getDrawable(appContext, ThemeResources.buttonSuperDrawable)
        }
    }

    override fun bind(property: PropertyItem) {
        val model = property as? GroupNameItem ?: return

        item = model
        listener = model.tappedFunc
        bindButton()
    }

}
