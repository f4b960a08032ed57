/*
 * Fills a prefecture row: bind keeps the PrefectureParams and its onTapped callback, and only when
 * both the prefecture code and aicCodes are present does it write the prefecture name and then the
 * city names, each looked up by code.
 */
package jp.pririvel.consumer.android.screen.view.item.heavy_rain_area.view_holder

import android.content.Context
import android.view.View
import android.widget.TextView
import app.data.Alert
import app.data.CityCode
import app.data.Prefecture
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder
import app.dialog.params.PrefectureParams
import app.resource.StringResourceIds
import app.resource.ViewIds
import java.util.Locale

class _HrdA_Prefecture(val view: View, val context: Context) : PropertyViewHolder(view, context) {

    var prefecture: PrefectureParams? = null
    var tracker: ((String, Map<String, Any>?) -> Unit)? = null

    override fun bind(property: PropertyItem) {
        when (property) {
            is PrefectureParams -> {
                prefecture = property
                tracker = property.onTapped as ((String, Map<String, Any>?) -> Unit)?

                if (prefecture!!.prefecture != null && prefecture!!.aicCodes != null) {
                    bindPrefName()
                    bindCityNames()
                }
            }
        }
    }

    fun bindCityNames() {
        val view = this.view.findViewById<TextView>(ViewIds.symelin_area_prefecture_view_holder_city_names)
        // Builds one string by appending each city name plus a full-width space, skipping codes in
        // Alert.excludedCodes and codes findByAicCode cannot resolve; for codes a and b where a is
        // excluded and b names city X, the result is X followed by one full-width space, and an
        // empty list gives an empty string.
        val cityNames = prefecture!!.aicCodes!!.fold("") { acc, code ->
            if (!Alert.excludedCodes.contains(code)) {
                CityCode.findByAicCode(code)?.let {
                    acc + it.cityName + "　"
                } ?: acc
            } else {
                acc
            }
        }
        view.text = cityNames
    }

    fun bindPrefName() {
        val view = this.view.findViewById<TextView>(ViewIds.symelin_area_prefecture_view_holder_pref_name)
        val pref = Prefecture.findByPrefCode(prefecture!!.prefecture!!)
        // If no prefecture matches the code, the name text is left unchanged.
        pref?.let {
            val prefName = String.format(Locale.getDefault(), mContext.getString(StringResourceIds.symelin_area_prefecture_name_format), it.prefName)
            view.text = prefName
        }
    }
}
