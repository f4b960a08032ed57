/*
 * Shows a level number in a list row: bind keeps the LevelParams and its onTapped callback, and
 * only when its level is set does bindLevel write the formatted number and color it by the alert
 * level found for that number.
 */
package jp.pririvel.consumer.android.screen.view.item.heavy_rain_area.view_holder

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.data.Alert
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder
import app.dialog.params.LevelParams
import app.resource.StringResourceIds
import app.resource.ViewIds
import java.util.Locale

class _HrdA_Level(val view: View, val context: Context) : PropertyViewHolder(view, context) {

    var level: LevelParams? = null
    var tracker: ((String, Map<String, Any>?) -> Unit)? = null

    override fun bind(property: PropertyItem) {
        when (property) {
            is LevelParams -> {
                level = property
                tracker = property.onTapped as ((String, Map<String, Any>?) -> Unit)?

                if (level!!.level != null) {
                    bindLevel()
                }
            }
        }
    }

    fun bindLevel() {
        val view = this.view.findViewById<TextView>(ViewIds.symelin_area_level_view_holder_level_text)
        val levelText = String.format(Locale.getDefault(), mContext.getString(StringResourceIds.symelin_area_level_text_format), level!!.level!!)
        view.text = levelText

        // The result is dereferenced directly, so findByLevel's declared result is non-null for
        // any level reaching here.
        val alertLevel = Alert.AlertLevel.findByLevel(level!!.level!!)
        view.setTextColor(ContextCompat.getColor(mContext, alertLevel.colorResourceId))
    }
}
