/*
 * Supplies the weather notification list's property items: after the base load, a creator chosen
 * by type may append extra items. The constructor stores the tap callback, passes it to
 * setTappedFunc and maps "SPOT" to a SpotCreator, which reaches the private createSpot through the
 * companion's createSpots.
 */
package weather

import android.content.Context
import app.screen.list.PropertyItem
import app.screen.list.PropertyManager
import weathersetting.WeatherNotificationSpot

class WeatherNotificationSettingList: PropertyManager {

    private val tappedFunc: Function2<String, Map<String, Any>, Unit>

    private var creators: Map<String, Function2<Context, Map<String, Any>, List<PropertyItem>>>? = null

    constructor(mTappedFunc: Function2<String, Map<String, Any>, Unit>): super() {
        this.tappedFunc = mTappedFunc
        setTappedFunc(tappedFunc)
        // Until this assignment creators is null, and loadProperties then does only the base load.
        creators = mapOf(
            "SPOT" to SpotCreator(this)
        )
    }

    override fun loadProperties(context: Context, type: String, param: Map<String, Any>) {
        super.loadProperties(context, type, param)

        creators?.let { c ->
            val p = c[type] ?: return
            val items = p(context, param)
            properties = (properties + items).toMutableList()
        }
    }

    // 天気情報チェック通知先スポット
    private fun createSpot(context: Context, param: Map<String, Any>): List<PropertyItem> {
        // Each call yields exactly one item, built with the stored callback.
        return listOf(WeatherNotificationSpot.creator.create(param, tappedFunc))
    }

    companion object Factory {
        fun create(tappedFunc: Function2<String, Map<String, Any>, Unit>): WeatherNotificationSettingList {
            return WeatherNotificationSettingList(tappedFunc)
        }

        // Lets SpotCreator reach the private createSpot.
        @JvmStatic
        fun createSpots(
            c: WeatherNotificationSettingList,
            context: Context,
            param: Map<String, Any>
        ): List<PropertyItem> {
            return c.createSpot(context, param)
        }
    }
}
