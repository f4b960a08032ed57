/*
 * Shows a heavy-rain card from a HeavyRainItem. bind keeps the item and its callback, then sets
 * the background and level images from the model's maxLevel and the date text from formatDate. The
 * helpers read item with !!, so they run only after bind has assigned it.
 */
package jp.pririvel.consumer.android.screen.view.item.home.list.view_holder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.disaster2.HeavyRainItem
import app.resource.ViewIds
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder

class _TF_HM_HeavyRain(val rootView: View, private val appContext: Context) : PropertyViewHolder(rootView, appContext) {

    private var item: HeavyRainItem? = null

    private var listener: ((event: String, param: Map<String, Any?>) -> Unit)? = null

    private fun bindBackgroundImage() {
        val imageView = rootView.findViewById(ViewIds.family_home_heavy_rain_background_image) as ImageView

        imageView.setImageResource(item!!.heavyRainModel.maxLevel.backgroundImage)
    }

    private fun bindLevelImage() {
        val imageView = rootView.findViewById(ViewIds.family_home_heavy_rain_level_image) as ImageView

        imageView.setImageResource(item!!.heavyRainModel.maxLevel.image)
    }

    private fun bindDateText() {
        val textView = rootView.findViewById(ViewIds.family_home_heavy_rain_text_date) as TextView

        textView.text = item!!.heavyRainModel.formatDate(appContext)
    }

    override fun bind(property: PropertyItem) {
        // A property of another type returns without touching the views, which keep whatever the
        // last bind set.
        val model = property as? HeavyRainItem ?: return

        item = model
        listener = model.tappedFunc
        bindBackgroundImage()
        bindLevelImage()
        bindDateText()
    }

}
