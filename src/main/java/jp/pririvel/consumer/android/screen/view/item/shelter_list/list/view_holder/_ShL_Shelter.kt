/*
 * Binds a shelter row from a ScreenParams item: a symbol and a kind label chosen by whether the
 * shelter is an emergency one, the shelter's name, its distance from the item's position, and a
 * detail button. bind stores the item and the listener, then calls the helpers only when both
 * shelter and position are present, because the helpers dereference them with !!. The detail
 * button reports TAPPED_SHELTER_DETAIL with the shelter id.
 */
package jp.pririvel.consumer.android.screen.view.item.shelter_list.list.view_holder

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.data.ThemeResources
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder
import app.resource.Drawable2
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.screen3.ScreenParams
import app.util.DeviceInfoHelper

class _ShL_Shelter(
    val view: View,
    val context: Context
) : PropertyViewHolder(view, context) {

    var item: ScreenParams? = null
    var listener: ((String, Map<String, Any>) -> Unit)? = null

    override fun bind(property: PropertyItem) {
        item = property as? ScreenParams ?: return
        listener = item!!.onTapped

        if (item == null) {
            return
        }
        // Without a shelter or a position, none of the row's views is updated, although the item
        // and listener are already replaced.
        if (item!!.shelter == null) {
            return
        }
        if (item!!.position == null) {
            return
        }

        bindShakeImage()
        bindName()
        bindDistance()
        bindKind()
        bindDetailButton()
    }

    private fun bindShakeImage() {
        val image = view.findViewById<ImageView>(ViewIds.shelter_list_view_holder_shake_image)

        val emergencyImage = Drawable2.shelter_symbol_hinanjo

        // When isEmergency is true the image is shelter_symbol_emergency; when it is false,
        // emergencyImage is used, which holds shelter_symbol_hinanjo.
        image.setImageResource(if (item!!.shelter!!.isEmergency) Drawable2.shelter_symbol_emergency else emergencyImage)
    }

    private fun bindName() {
        val name = view.findViewById<TextView>(ViewIds.shelter_list_view_holder_name)
        name.setText(item!!.shelter!!.name)
    }

    fun bindDistance() {
        val distance = view.findViewById<TextView>(ViewIds.shelter_list_view_holder_distance_value)
        // The item's position coordinates come first and the shelter's second, each as a latitude
        // and longitude pair.
        distance.setText(
            DeviceInfoHelper.formatDistance(
                item!!.position!!.latitude,
                item!!.position!!.longitude,
                item!!.shelter!!.latitude,
                item!!.shelter!!.longitude,
            )
        )
    }

    fun bindKind() {
        val kind = view.findViewById<TextView>(ViewIds.shelter_list_view_holder_kind_value)

        val evacuation = StringResourceIds.shelter_list_shelter
        val emergency = StringResourceIds.shelter_list_emergency_shelter

        // This uses the same isEmergency flag as the image, so the symbol and the label always
        // agree.
        kind.setText(if (item!!.shelter!!.isEmergency) emergency else evacuation)
    }

    private fun bindDetailButton() {
        val button = view.findViewById<Button>(ViewIds.shelter_list_view_holder_detail_button)

        button.setBackground(ContextCompat.getDrawable(context, ThemeResources.buttonActionDrawable))
        button.setOnClickListener { onDetailClicked(it) }
    }

    /**
     * A missing shelter or shelterId drops the tap.
     */
    private fun onDetailClicked(view: View) {
        if (item == null) {
            return
        }
        if (item!!.shelter == null) {
            return
        }
        if (item!!.shelter!!.shelterId == null) {
            return
        }

        // The event carries only the shelter id, under the key SHELTER_ID.
        listener!!.invoke(
            "TAPPED_SHELTER_DETAIL",
            mapOf("SHELTER_ID" to item!!.shelter!!.shelterId!!)
        )
    }
}
