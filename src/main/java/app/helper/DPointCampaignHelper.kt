/*
 * Returns the campaign progress reported through the application bridge only while the current
 * time lies within the start and end dates read from string resources. Otherwise it returns End.
 */
package app.helper

import android.content.Context
import app.core.AppBridge
import app.data.ProgressState
import app.resource.StringResourceIds
import app.util.DateConverter

object DPointCampaignHelper {

    fun getDPointCampaignStatus(context: Context): ProgressState {
        val appContext = context.applicationContext as AppBridge

        val sp = appContext.sendForValue(AppBridge.LayoutType.DPointCampaignStatus.name, mapOf())
        // A bridge reply that is not a ProgressState yields End before any date parsing.
        val p = sp as? ProgressState ?: return ProgressState.End

        val startString = context.getString(StringResourceIds.gv_d_point_campaign_start_date)
        val endString =
            context.getString(StringResourceIds.gv_d_point_campaign_end_date)
        val c = DateConverter(DateConverter.DatePattern.YYYYMMDD_SLASH)
        val start = c.parseToUnixTime(startString)
        val end = c.parseToUnixTime(endString)
        val now = System.currentTimeMillis()

        // Start is inclusive and end is exclusive, so at the exact end instant the result is
        // already End.
        if (start <= now && now < end) {

            return p
        } else {

            return ProgressState.End
        }
    }
}
