/*
 * Builds spot list items for a WeatherNotificationSettingList by passing context and parameters
 * through its companion's createSpots.
 */
package weather

import android.content.Context
import app.screen.list.PropertyItem

class SpotCreator(private val receiver: Any?): Function2<Context, Map<String, Any>, List<PropertyItem>> {

    override operator fun invoke(
        p0: Context, p1: Map<String, Any>
    ): List<PropertyItem> {
        // Receiver must be a WeatherNotificationSettingList.
        return WeatherNotificationSettingList.createSpots(
            this.receiver as WeatherNotificationSettingList, p0, p1
        )
    }
}
