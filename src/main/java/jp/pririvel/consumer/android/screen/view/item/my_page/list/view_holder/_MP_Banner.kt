/*
 * Binds a BannerMessage row. bind keeps the message and its tappedFunc callback, sets the image,
 * and wires the button. A tap sends the banner's viewType name, with its URL and tracker, to that
 * callback. setupImage reads the stored banner with !!, so bind must store one first.
 */
package jp.pririvel.consumer.android.screen.view.item.my_page.list.view_holder

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ImageView
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder
import app.message.model.BannerMessage
import app.resource.ViewIds

class _MP_Banner(val view: View, val context: Context) : PropertyViewHolder(view, context) {

    var banner: BannerMessage? = null
    var onAction: ((actionType: String, data: Map<String, Any>) -> Unit)? = null

    override fun bind(property: PropertyItem) {
        // A property of another type returns here and leaves the earlier banner, callback and
        // views in place.
        banner = property as? BannerMessage ?: return
        onAction = banner?.tappedFunc
        setupImage()
        setupButton()
    }

    fun setupImage() {
        val image = view.findViewById<ImageView>(ViewIds.my_page_banner_image)
        image.setImageResource(banner!!.image)
    }

    fun setupButton() {
        val button = view.findViewById<Button>(ViewIds.my_page_banner_button)
        button.setOnClickListener { onButtonClick(it) }
    }

    private fun onButtonClick(sender: View) {
        val banner = this.banner ?: return
        // The callback gets these two keys next to the viewType name.
        val data = mapOf("URL" to banner.url, "TRACKER" to banner.tracker)
        this.onAction!!.invoke(banner.viewType.name, data)
    }
}
