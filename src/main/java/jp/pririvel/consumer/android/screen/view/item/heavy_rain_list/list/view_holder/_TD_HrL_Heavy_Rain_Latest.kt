/*
 * Binds the latest heavy-rain summary to a list row: a level image, a fixed title string, the
 * formatted date, a level label coloured by level, and a styled detail button that reports the
 * risk id to a callback. bind stores the item and its onTapped callback first, and each bind
 * helper reads item afterwards, so the helpers must run after that assignment and after the
 * heavyRainLatest check. Clicks send the same event name as ordinary heavy-rain rows but carry the
 * HEAVY_RAIN_LATEST alert type, which tells the two apart.
 */
package jp.pririvel.consumer.android.screen.view.item.heavy_rain_list.list.view_holder

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.data.Alert
import app.data.ThemeResources
import app.resource.DimenRes
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder
import app.util.ShadowHelper
import app.weather.item.HeavyRainLatestItem

class _TD_HrL_Heavy_Rain_Latest(
    val rootView: View,
    val appContext: Context
) : PropertyViewHolder(rootView, appContext) {

    var item: HeavyRainLatestItem? = null
    var listener: ((String, Map<String, Any>) -> Unit)? = null

    override fun bind(property: PropertyItem) {
        // check null
        this.item = property as? HeavyRainLatestItem ?: return
        item?.let { listener = item!!.onTapped }
        // The helpers below force-unwrap heavyRainLatest and rely on this early return to skip
        // them when it is null.
        item?.heavyRainLatest ?: return

        bindLevelImage()
        bindTitle()
        bindDateText()
        bindLevel()
        bindDetailButton()
    }

    private fun bindLevelImage() {
        val imageView = rootView.findViewById<ImageView>(ViewIds.heavy_rain_list_view_holder_level_image)
        imageView.setImageResource(item!!.heavyRainLatest!!.imageResId)
    }

    private fun bindTitle() {
        val titleText = rootView.findViewById<TextView>(ViewIds.heavy_rain_list_view_holder_title_text)
        // Unlike the date text, the title comes from a string resource and does not depend on the
        // data.
        titleText.text = appContext.getString(StringResourceIds.heavy_rain_list_item_title)
    }

    private fun bindDateText() {
        val dateText = rootView.findViewById<TextView>(ViewIds.heavy_rain_list_view_holder_date_text)
        dateText.text = item!!.heavyRainLatest!!.formatDate(appContext)
    }

    private fun bindLevel() {
        val levelText = rootView.findViewById<TextView>(ViewIds.heavy_rain_list_view_holder_level_text)
        val level = item!!.heavyRainLatest!!.maxLevel
        // HR0 gets its own zero-level text, and any other level is shown through the format string
        // with level.value as its argument. For example, a level whose value is 3 fills the
        // format's placeholder with 3.
        if (level == Alert.AlertLevel.HR0) {
            levelText.setText(StringResourceIds.heavy_rain_list_level_zero_text)
        } else {
            levelText.text = String.format(appContext.getString(StringResourceIds.heavy_rain_list_level_format, level.value))
        }
        // The colour is applied in both branches, so the HR0 label is also coloured from that
        // level's colorResourceId.
        levelText.setTextColor(ContextCompat.getColor(appContext, level.colorResourceId))
    }

    private fun bindDetailButton() {
        val button = rootView.findViewById<Button>(ViewIds.heavy_rain_list_view_holder_detail_button)

        button.background = ContextCompat.getDrawable(appContext, ThemeResources.buttonActionDrawable)
        ShadowHelper.applyShadow(appContext, button, DimenRes.shadow_depth_sl)
        button.setOnClickListener {
            onDetailClicked(it)
        }
    }

    /**
     * Guards against a missing listener, item or heavyRainLatest, then sends the risk id together
     * with the HEAVY_RAIN_LATEST type.
     */
    private fun onDetailClicked(view: View) {
        if (listener == null) {
            return
        }
        if (item == null) {
            return
        }
        if (item!!.heavyRainLatest == null) {
            return
        }
        listener!!.invoke("TAPPED_SYMELIN",
            mapOf(
                "HEAVY_RAIN_ID" to item!!.heavyRainLatest!!.heavyRainRiskId!!,
                "TYPE" to (Alert.AlertType.HEAVY_RAIN_LATEST.value as Any)
            )
        )
    }

}
