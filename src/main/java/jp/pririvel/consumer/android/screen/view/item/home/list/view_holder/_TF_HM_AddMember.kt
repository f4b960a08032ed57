/*
 * Binds an add-member row. When bind gets a MemberGroupItem, it keeps the item and its tappedFunc
 * callback, then styles the image and title from ThemeResources and wires up the start button. A
 * tap on that button reports an ADD_MEMBER event, with the item's groupName under
 * ADD_MEMBER_GROUP_ID.
 */
package jp.pririvel.consumer.android.screen.view.item.home.list.view_holder

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.data.ThemeResources
import app.disaster2.MemberGroupItem
import app.resource.ViewIds
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder

class _TF_HM_AddMember(val rootView: View, private val appContext: Context) : PropertyViewHolder(rootView, appContext) {
    private var item: MemberGroupItem? = null

    private var listener: ((event: String, param: Map<String, Any?>) -> Unit)? = null

    /**
     * The click listener is attached only in bindViews, after bind has stored item, so item is set
     * by the time this runs. With no callback, the tap is dropped.
     */
    private fun sendAddMemberEvent(v: View) {
        val callback = listener ?: return
        val params = mapOf("ADD_MEMBER_GROUP_ID" to item!!.groupName)
        callback("ADD_MEMBER", params)
    }

    override fun bind(property: PropertyItem) {
        // Any other property type returns here, and the item, callback and views from the last
        // bind stay as they were.
        val model = property as? MemberGroupItem ?: return

        item = model
        listener = model.tappedFunc
        bindViews()
    }

    private fun bindViews() {
        (rootView.findViewById(ViewIds.family_home_add_member_start_button) as Button).apply {
            setOnClickListener { sendAddMemberEvent(it) }
        }

        (rootView.findViewById(ViewIds.family_home_add_member_image) as ImageView).apply {
            setImageResource(ThemeResources.addMemberImage)
        }

        (rootView.findViewById(ViewIds.family_home_add_member_title) as TextView).apply {
            setTextColor(ContextCompat.getColor(context, ThemeResources.dividerColor))
        }
    }

}
