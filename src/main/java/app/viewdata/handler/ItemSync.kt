/*
 * Keeps the view data's disaster models in step with LOAD, CREATE and UPDATE messages. LOAD
 * replaces the whole list and sets a flag shared by all instances. CREATE and UPDATE merge each
 * parsed disaster into the list by disasterId, but only once a load has happened or models already
 * exist. Both paths end by sorting the models.
 */
package app.viewdata.handler

import app.data.Keys
import app.model.Disaster
import app.bridge3.WeatherCache as ViewData
import app.util.JsonParser

class ItemSync: BaseDataHandler() {

    private var handlers = mapOf<String, (ViewData, Map<String, Any?>, String, String) -> Unit>(
        Keys.Operation.LOAD.value to ::load,
        Keys.Operation.CREATE.value to ::update,
        Keys.Operation.UPDATE.value to ::update
    )

    override fun handleData(viewData: ViewData, json: Map<String, Any?>, dataType: String, dataString: String) {
        handlers[dataType]?.invoke(viewData, json, dataType, dataString)
    }

    private fun load(viewData: ViewData, json: Map<String, Any?>, dataType: String, dataString: String) {
        // Parsing comes first, so an unparsable payload leaves the existing models and the flag
        // untouched.
        val dataList = JsonParser.parseJsonArray(json = dataString) ?: return
        viewData.clearModels()
        hasLoaded = true

        dataList.forEach { singleData ->
            val disaster = Disaster(data = singleData)
            viewData.addModel(model = disaster)
        }

        viewData.sortModels()
    }

    // Existing items are updated in place; unknown ones are appended afterwards.
    private fun update(viewData: ViewData, json: Map<String, Any?>, dataType: String, dataString: String) {
        // Drops incremental changes that arrive before any load, unless models are already
        // present.
        if (!hasLoaded && viewData.getModels().isEmpty()) return
        val currentItems = viewData.getModels()

        val newDisasters = ArrayList<Disaster>()

        // The payload is a list of JSON strings. Each one is a map whose DATA entry holds a JSON
        // list of disaster maps, and any level that fails to parse is skipped.
        val dataList = JsonParser.parseStringList(raw = dataString) ?: return
        for (json in dataList) {
            val jsonMap = JsonParser.parseMap(json = json) ?: continue
            val data = jsonMap[Keys.DataKey.DATA.value] as? String
            val sub = JsonParser.parseMapList(json = data) ?: continue
            for (subData in sub) {
                val subJson = JsonParser.mapToJson(map = subData)
                val disaster = JsonParser.parseAs(json = subJson, clazz = Disaster::class.java) ?: continue
                var isUpdated = false
                for (oldDisaster in currentItems) {
                    if (oldDisaster.disasterId == disaster.disasterId) {
                        // The existing model is updated from the raw map, not the parsed object,
                        // while holding the model's lock.
                        synchronized(oldDisaster) {
                            oldDisaster.updateFromData(data = subData)
                        }
                        isUpdated = true
                        break
                    }
                }
                if (!isUpdated) {
                    newDisasters.add(disaster)
                }
            }
        }

        // New disasters are appended only after the scan, so they are never matched against each
        // other. If a payload carries id 7 twice and no model has id 7, both copies are added.
        for (newDisaster in newDisasters)  {
            viewData.addModel(model = newDisaster)
        }

        viewData.sortModels()
    }

    companion object {
        // Kept across instances, since each message may be applied by a new handler.
        @Volatile
        private var hasLoaded = false
    }
}
