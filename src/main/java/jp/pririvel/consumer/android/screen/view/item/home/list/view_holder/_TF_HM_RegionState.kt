/*
 * Fills a regional warning row from a RegionStateItem, using regionState.getFirstWarn() for the
 * warning icon, time, name and notification text, and regionType for the map image and area name.
 * bind stores the item, then returns before any binding when no first warning exists. On that path
 * the listener is not updated and the views keep what an earlier bind put there.
 */
package jp.pririvel.consumer.android.screen.view.item.home.list.view_holder

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.data.Keys
import app.disaster2.RegionStateItem
import app.resource.ViewIds
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder

/**
 * View holder for a region's warning state; most bind steps assume regionState.getFirstWarn() is
 * non-null.
 */
class _TF_HM_RegionState(private val view: View, private val context: Context) : PropertyViewHolder(view, context) {

    private val itemView: View = view
    private val context24: Context = context
    private var listener: ((action: String, params: Map<String, Any>) -> Unit)? = null

    private var data: RegionStateItem? = null

    override fun bind(property: PropertyItem) {
        val item = property as? RegionStateItem ?: return

        data = item

        // 表示判定
        if (item.regionState.getFirstWarn() == null) return

        listener = item.tappedFunc

        bindMapImage()
        bindWarnImage()
        bindDateText()
        bindAreaText()
        bindWarnName()
        bindNotification()
    }

    fun bindMapImage() {
        val mapImage: ImageView = view.findViewById(ViewIds.family_home_region_state_map_image)

        // 画像リンクがないと連動しない
        if (data!!.regionState.regionType == null) return


        val areaCode = data!!.regionState.regionType ?: return
        // The map image is chosen from the region's disasterMapID and whether the item's emergency
        // mode is anything other than NORMAL.
        val area = Keys.MapArea.of(areaCode.disasterMapID)

        val emergencyMode = Keys.EmergencyMode.of(data!!.mEmergencyMode)
        val isEmergencyMode = emergencyMode != Keys.EmergencyMode.NORMAL

        val imageRs = area.getImageId(isEmergencyMode)
        mapImage.setImageResource(imageRs)
    }

    fun bindWarnImage() {
        val warnImage: ImageView = view.findViewById(ViewIds.family_home_region_state_warn_image)
        val stateRes = data!!.regionState.getFirstWarn()!!
        warnImage.setImageResource(stateRes.getImageResource())
    }

    private fun bindDateText() {
        val dateText: TextView = view.findViewById(ViewIds.family_home_region_state_text_date)
        val state = data!!.regionState.getFirstWarn()!!
        dateText.text = state.formatTime(context)
    }

    private fun bindAreaText() {
        val areaText: TextView = view.findViewById(ViewIds.family_home_region_state_area_text)
        // The area name is set only when regionType exists; otherwise the previous text remains.
        data!!.regionState.regionType?.let { areaText.setText(it.nameResourceId) }
    }

    fun bindWarnName() {
        val nameText: TextView = view.findViewById(ViewIds.family_home_region_state_warn_name_text)
        val state = data!!.regionState.getFirstWarn()!!
        nameText.text = state.getName()
    }

    /**
     * Joins the additional text and the attention text with "、" only when both are non-empty: "A"
     * and "B" give "A、B", only "B" gives "B", and neither gives an empty string that clears the
     * view.
     */
    fun bindNotification() {
        val notificationText: TextView= view.findViewById(ViewIds.family_home_region_state_notification_text)
        val message = data!!.regionState.getFirstWarn()!!

        var text = ""
        var joint = ""

        if (!TextUtils.isEmpty(message.getAdditional())) {
            text += message.getAdditional()
            joint = "、"
        }

        if (!TextUtils.isEmpty(message.getAttension())) {
            text += joint + message.getAttension()
        }

        notificationText.text = text
    }
}
