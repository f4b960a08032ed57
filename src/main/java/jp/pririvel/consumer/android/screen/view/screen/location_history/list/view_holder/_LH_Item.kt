/*
 * Fills a location-history list cell from a DeepLinkAction. bind casts the item, keeps it and its
 * tap callback, then sets the location and time texts and hooks up the button. A button tap sends
 * OPEN_MAP to that callback, with the model's url under the key URL, so nothing is reported until
 * bind has stored both.
 */
package jp.pririvel.consumer.android.screen.view.screen.location_history.list.view_holder

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.link.DeepLinkAction
import app.resource.ViewIds
import analytics.StyledText
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder

class _LH_Item(private val view: View, private val context: Context) : PropertyViewHolder(view, context) {

  private var model: DeepLinkAction? = null
  private var listener: ((String, Map<String, Any>) -> Unit)? = null

  private fun bindDoButton() {
    view.findViewById<Button>(
      ViewIds.location_history_view_holder_do_button
    ).setOnClickListener(this::onDoButtonClick)
  }

  private fun bindLocation() {
    // When location is null, this TextView keeps whatever text it already has and only this step
    // is skipped, while the time and the button are still bound.
    if (model!!.location == null) return

    view
      .findViewById<TextView>(ViewIds.location_history_view_holder_location)
      .run {
        val location = model!!.location!!
        // The whole location string is both the source and the only target in the list, so the
        // context's decorator is applied across the full text.
        text = StyledText.create(
          location,
          listOf(location),
          StyledText.createDecorator(this@_LH_Item.context)
        ).buildSpannable()
      }
  }

  private fun bindLocationTime() {
    if (model!!.time == null) return

    view
      .findViewById<TextView>(ViewIds.location_history_view_holder_location_time)
      .text = model!!.time!!
  }

  private fun onDoButtonClick(view: View) {
    listener ?: return
    model ?: return
    val url = model!!.url ?: return

    listener!!(
      "OPEN_MAP",
      mapOf("URL" to url)
    )
  }

  override fun bind(property: PropertyItem) {
    // Items of any other type return here before model or listener change, so the holder keeps its
    // previous binding.
    val model = (property as? DeepLinkAction) ?: return
    this.model = model
    this.listener = model.mTappedFunc

    bindLocation()
    bindLocationTime()
    bindDoButton()
  }
}
