/*
 * Fills the home row shown in the no-disaster state: bind keeps only EmergencyModeItem inputs,
 * stores the item and its tappedFunc, and sets the map image. The image area is always JAPAN; the
 * only thing that varies it is whether the item's emergency mode is something other than NORMAL,
 * which selects the emergency variant of the image.
 */
package jp.pririvel.consumer.android.screen.view.item.home.list.view_holder

import android.content.Context
import android.view.View
import android.widget.ImageView
import app.data.Keys
import app.disaster2.EmergencyModeItem
import app.resource.ViewIds
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder

class _TF_HM_NoDisaster (private val view: View, private val context: Context) : PropertyViewHolder(view, context) {

    private val itemView: View = view
    private val context23: Context = context
    private var listener: ((action: String, params: Map<String, Any>) -> Unit)? = null

    private var data: EmergencyModeItem? = null

    override fun bind(property: PropertyItem) {
        val item = property as? EmergencyModeItem ?: return

        data = item
        listener = item.tappedFunc

        bindMapImage()
    }

    fun bindMapImage() {
        val mapImage: ImageView = view.findViewById(ViewIds.family_home_no_disaster_map_image)

        // Any mode other than NORMAL counts as emergency, so getImageId receives true for every
        // non-normal mode.
        val emergencyMode = Keys.EmergencyMode.of(data!!.mEmergencyMode)
        val isEmergencyMode = emergencyMode != Keys.EmergencyMode.NORMAL

        val areaCode = Keys.MapArea.JAPAN.areaCode
        val area = Keys.MapArea.of(areaCode)
        val imageRs = area.getImageId(isEmergencyMode)
        mapImage.setImageResource(imageRs)
    }
}
