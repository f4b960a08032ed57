package weather

import android.content.Context
import app.screen.list.PropertyItem
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound reference to createSpot with arity 2; the receiver must be a
 * WeatherNotificationSettingList or invoke throws ClassCastException.
 */
class SpotCreator(o: Any?): FunctionReferenceImpl(
    2,
    o,
    WeatherNotificationSettingList::class.java,
    "createSpot",
    "createSpot(Landroid/content/Context;Ljava/util/Map;)Ljava/util/List;",
    0
), Function2<Context, Map<String, Any>, List<PropertyItem>> {

    override operator fun invoke(
        p0: Context, p1: Map<String, Any>
    ): List<PropertyItem> {
        // Goes through the companion because createSpot is private to the list class.
        return WeatherNotificationSettingList.createSpots(
            this.receiver as WeatherNotificationSettingList, p0, p1
        )
    }
}
