/*
 * Fills a member-profile spot cell from a SpotItem. bind casts the item and keeps it with its tap
 * callback, and it sets the button's styled title and click handler only when a spot is present.
 * Tapping the title passes the spot object under SPOT_MODEL, with OPEN_MAP, to the callback.
 */
package jp.pririvel.consumer.android.screen.view.screen.member_profile.list.view_holder

import android.content.Context
import android.view.View
import android.widget.Button
import spot.SpotItem
import app.resource.ViewIds
import analytics.StyledText
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder

class _MP_Spot(private val view: View, private val context: Context) : PropertyViewHolder(view, context) {

  private var model: SpotItem? = null
  private var listener: ((String, Map<String, Any>) -> Unit)? = null

  override fun bind(property: PropertyItem) {
    val model = (property as? SpotItem) ?: return
    this.model = model
    this.listener = model.getTappedFunc()

    // Without a spot, no title is written and no click listener is attached by this bind. The !!
    // calls in bindSpotTitle depend on this check.
    if (model.getSpot() == null) return

    bindSpotTitle()
  }

  fun bindSpotTitle() {
    view
      .findViewById<Button>(ViewIds.spot_title)
      .apply {
        val title = model!!.getSpot()!!.name
        text = StyledText.create(
          title,
          listOf(title),
          StyledText.createDecorator(this@_MP_Spot.context)
        ).buildSpannable()

        setOnClickListener(this@_MP_Spot::onSpotClick)
      }
  }

  fun onSpotClick(view: View) {
    listener ?: return
    model ?: return

    val spotModel: Any = model!!.getSpot() ?: return
    listener!!(
      "OPEN_MAP",
      mapOf("SPOT_MODEL" to spotModel)
    )
  }
}
