/*
 * Builds help-screen property items on top of PropertyManager. The constructor passes the tap
 * callback to the base class as actionFunc and registers one builder per set type, "LEVELS" and
 * "FAQ". loadProperties runs the base load first, then appends the items from the matching builder
 * to properties. Each item a builder creates is given the same tap callback.
 */
package app.symelin

import android.content.Context
import app.data.Alert
import app.dialog.params.BasicParams
import app.dialog.params.LevelParams
import app.dialog.params.PrefectureParams
import app.model.HeavyRainRisk
import app.screen.list.PropertyItem
import app.screen.list.PropertyManager

class HelpSetProvider(
    private val tappedFunc: (String, Map<String, Any>) -> Unit
) : PropertyManager() {

    private var setsByType: Map<String, (Context, Map<String, Any>) -> List<PropertyItem>>? = null

    init {
        actionFunc = tappedFunc as ((String, Map<String, Any?>) -> Unit)?

        setsByType = mapOf<String, (Context, Map<String, Any>) -> List<PropertyItem>>(
            Pair("LEVELS", ::createLevelsSet),
            Pair("FAQ", ::createFAQSet)
        )
    }

    companion object {
        fun create(tappedFunc: (String, Map<String, Any>) -> Unit): HelpSetProvider =
            HelpSetProvider(tappedFunc)
    }

    /**
     * Adds the set registered for [type], built from [context] and [param], to the properties.
     * @param type Set type.
     * @param param For each type of set, by specifying its parameters,
     * a set will be constructed to the liking of that parameter.
     */
    override fun loadProperties(context: Context, type: String, param: Map<String, Any?>) {
        super.loadProperties(context, type, param)

        // setsByType is assigned in init, so after construction this return only satisfies the
        // nullable type.
        val reference = setsByType ?: return
        // For an unregistered type, only the base class's loading takes effect.
        val createSet = reference[type] ?: return

        // The new items go after any properties already present, and the concatenation builds a
        // fresh list.
        properties =
            (properties + createSet(context, param as Map<String, Any>)).toMutableList()
    }

    private fun createLevelsSet(context: Context, param: Map<String, Any>): List<PropertyItem> {
        val properties = ArrayList<PropertyItem>()

        // If "HEAVY_RAIN" is missing or is not a HeavyRainRisk, the set is empty.
        val heavyRainRisk = param.get("HEAVY_RAIN") as? HeavyRainRisk ?: return emptyList()

        // Each level adds one LevelParams item, then one PrefectureParams item per region. For
        // example, level X with regions A and B yields Level X, Prefecture A, Prefecture B.
        for ((key, value) in heavyRainRisk.toRiskMap()) {
            // Level HR0 is not listed.
            if (key == Alert.AlertLevel.HR0.value) {
                continue
            }

            properties.add(
                LevelParams.FACTORY.create(mapOf(Pair("LEVEL", key)), (tappedFunc as (String, Map<String, Any?>) -> Unit))
            )

            // A level value that is not a Map discards every item built so far and returns an
            // empty list.
            val regionMap = ((value as? Map<*, *>) ?: return emptyList())

            for (item in regionMap) {
                // Region keys must be Strings and region values must be Lists, or these casts
                // throw.
                val climateRegion = item.key as String
                val viewId = item.value as List<*>

                properties.add(
                    PrefectureParams.FACTORY.create(
                        mapOf(
                            Pair("PREFECTURE", climateRegion),
                            Pair("AIC_CODE", (viewId))
                        ),
                        tappedFunc as (String, Map<String, Any?>) -> Unit
                    )
                )
            }
        }

        return properties.toList()
    }

    /**
     * Ignores context and param and always returns a single BasicParams item with empty
     * parameters.
     */
    private fun createFAQSet(context: Context, param: Map<String, Any>): List<PropertyItem> {
        val properties = ArrayList<PropertyItem>()

        properties.add(BasicParams.FACTORY.create(mapOf(), (tappedFunc as (String, Map<String, Any?>) -> Unit)))

        return properties.toList()
    }
}
