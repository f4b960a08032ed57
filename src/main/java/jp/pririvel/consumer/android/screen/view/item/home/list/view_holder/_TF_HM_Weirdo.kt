/*
 * Fills a home row from a WeirdoHistoryItem: a background map image chosen by area code and
 * emergency mode, one of two illustrations chosen by the isChild flag, and the category and title
 * texts. bind accepts only WeirdoHistoryItem, stores it and its tappedFunc, then runs the three
 * steps. Each step rereads data and returns if it is null, so a call before any bind changes
 * nothing.
 */
package jp.pririvel.consumer.android.screen.view.item.home.list.view_holder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.data.Keys
import app.disaster2.WeirdoHistoryItem
import app.resource.Drawable2
import app.resource.ViewIds
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder

class _TF_HM_Weirdo(private val view: View, private val context: Context) : PropertyViewHolder(view, context) {

    private val itemView: View = view
    private val context25: Context = context
    private var listener: ((action: String, params: Map<String, Any>) -> Unit)? = null

    private var data: WeirdoHistoryItem? = null

    override fun bind(property: PropertyItem) {
        val item = property as? WeirdoHistoryItem ?: return

        data = item
        listener = item.tappedFunc

        bindBackground()
        bindImage()
        bindTexts()
    }

    fun bindBackground() {
        val item = data ?: return
        val backgroundImg: ImageView = view.findViewById(ViewIds.family_home_weirdo_background_image)

        val mode = Keys.EmergencyMode.of(item.emergencyMode)

        // Any mode other than NORMAL selects the emergency variant of the area image.
        val isEmergencyMode = mode != Keys.EmergencyMode.NORMAL
        val areaCode = item.weirdoHistoryModel.pririvelAreaCode

        val area = Keys.MapArea.of(areaCode)
        val imageRs = area.getImageId(isEmergencyMode)

        backgroundImg.setImageResource(imageRs)
    }

    fun bindImage() {
        val item = data ?: return
        val img: ImageView = view.findViewById(ViewIds.family_home_weirdo_image)

        // A child entry shows img_weirdo_03; every other entry shows img_weirdo_04.
        val imageRs = if (item.weirdoHistoryModel.isChild) {
            Drawable2.img_weirdo_03
        } else {
            Drawable2.img_weirdo_04
        }

        img.setImageResource(imageRs)
    }

    private fun bindTexts() {
        val item = data ?: return

        val categoryTv: TextView = view.findViewById(ViewIds.family_home_weirdo_category_text)
        val titleTv: TextView = view.findViewById(ViewIds.family_home_weirdo_title_text)

        categoryTv.text = item.weirdoHistoryModel.category
        titleTv.text = item.weirdoHistoryModel.title
    }
}
