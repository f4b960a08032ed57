/*
 * Fills an earthquake card from a DisasterItem. bind stores the item and its callback, then runs
 * seven helpers. Each helper looks up one view by id and sets an image, text or visibility from
 * item.disasterModel and the item's emergency mode. Every helper reads item with !!, so they rely
 * on bind having assigned it first. The text helpers pass appContext to the model to get localized
 * strings, and two of them fill string templates formatted with the default locale.
 */
package jp.pririvel.consumer.android.screen.view.item.home.list.view_holder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.data.Keys
import app.disaster2.DisasterItem
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder
import java.util.Locale

class _TF_HM_EarthQuake(val rootView: View, private val appContext: Context) : PropertyViewHolder(rootView, appContext) {

    private var item: DisasterItem? = null

    private var listener: ((event: String, param: Map<String, Any?>) -> Unit)? = null

    private fun bindMapImage() {
        val imageView = rootView.findViewById(ViewIds.family_home_earth_quake_map_image) as ImageView

        val prefectureCode = item!!.disasterModel.getMagnitude()
        // A nationwide event selects the JAPAN map area. Otherwise the value read into
        // prefectureCode is used as the area code, and it is converted to a string for
        // MapArea.fromCode.
        val areaCode = if (item!!.disasterModel.isNationwide()) {
            Keys.MapArea.JAPAN.areaCode
        } else {
            prefectureCode
        }
        // getImageId receives two flags: whether the item's emergency mode maps to anything other
        // than EmergencyMode.NORMAL, and whether the model itself reports an emergency.
        imageView.setImageResource(
            Keys.MapArea.fromCode(
                areaCode = areaCode.toString()
            ).getImageId(
                Keys.EmergencyMode.fromValue(item!!.mEmergencyMode) != Keys.EmergencyMode.NORMAL,
                item!!.disasterModel.isEmergency()
            )
        )
    }

    private fun bindShakeImage() {
        val imageView = rootView.findViewById(ViewIds.family_home_earth_quake_shake_image) as ImageView

        imageView.setImageResource(item!!.disasterModel.safetyImageFor(item!!.mEmergencyMode))
    }

    private fun bindDateText() {
        val textView = rootView.findViewById(ViewIds.family_home_earth_quake_text_date) as TextView

        textView.text = item!!.disasterModel.getDisasterTitle(appContext)
    }

    private fun bindAreaText() {
        val textView = rootView.findViewById(ViewIds.family_home_earth_quake_area_text) as TextView

        textView.text = item!!.disasterModel.getDisasterDescription(appContext)
    }

    private fun bindShakeText() {
        val textView = rootView.findViewById(ViewIds.family_home_earth_quake_shake_text) as TextView

        val template = appContext.getString(StringResourceIds.family_home_earth_quake_shake)
        // getIntensityCode yields a string resource id, which is resolved to text before it fills
        // the template.
        textView.text = String.format(Locale.getDefault(), template, appContext.getString(item!!.disasterModel.getIntensityCode()))
    }

    private fun bindMagnitudeText() {
        val textView = rootView.findViewById(ViewIds.family_home_earth_quake_magnitude_text) as TextView

        val template = appContext.getString(StringResourceIds.family_home_earth_quake_magnitude)
        textView.text = String.format(Locale.getDefault(), template, item!!.disasterModel.getDisasterNote(appContext))
    }

    private fun bindCancelButton() {
        val content = rootView.findViewById(ViewIds.family_home_earth_quake_content_cancel) as RelativeLayout
        val cancel = rootView.findViewById(ViewIds.family_home_earth_quake_text_cancel) as TextView

        // Both views are hidden first, so each bind decides their visibility from the current item
        // alone and not from an earlier bind of the same views.
        content.visibility = View.GONE
        cancel.visibility = View.GONE

        if (item!!.disasterModel.isVisible()) {
            content.visibility = View.VISIBLE
            cancel.visibility = View.VISIBLE
        }
    }

    override fun bind(property: PropertyItem) {
        // A property that is not a DisasterItem is ignored, and the views keep their previous
        // content.
        val model = property as? DisasterItem ?: return

        item = model
        listener = model.tappedFunc
        bindMapImage()
        bindShakeImage()
        bindDateText()
        bindAreaText()
        bindShakeText()
        bindMagnitudeText()
        bindCancelButton()
    }

}
