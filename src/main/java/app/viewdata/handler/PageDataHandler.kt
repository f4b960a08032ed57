/*
 * Applies the user's own data to a WeatherCache. A load parses one User2 and merges it, while any
 * other operation key walks a list of envelope strings and applies each valid user in turn.
 * Entries lacking a data type or data string, or failing to parse, are skipped.
 */
package app.viewdata.handler

import android.text.TextUtils
import app.bridge3.WeatherCache
import app.data.Keys
import app.model.User2
import app.util.JsonParser

/**
 * Handler for the user's own data
 */
class PageDataHandler : BaseDataHandler() {
    override fun handleData(viewData: WeatherCache, json: Map<String, Any?>, dataType: String, dataString: String) {
        when (dataType) {
            Keys.Operation.LOAD.value -> {
                // On a parse failure this returns and leaves the current model untouched.
                val user = JsonParser.parseAs(dataString, User2::class.java) ?: return
                viewData.mergeMeModel(user)
            }
            else -> {
                // Every non-load key lands here, including delete, and is handled as an update.
                val dataList = JsonParser.parseStringList(dataString) ?: return
                for (dataValue in dataList) {
                    val hashMap = JsonParser.parseMap(dataValue) ?: continue

                    val dataTypeValue = hashMap[Keys.DataKey.DATA_TYPE.value] as? String
                    if (dataTypeValue == null || TextUtils.isEmpty(dataTypeValue)) continue
                    val dataValueString = hashMap[Keys.DataKey.DATA.value] as? String
                    if (dataValueString == null || TextUtils.isEmpty(dataValueString)) continue

                    val user = JsonParser.parseAs(dataValueString, User2::class.java) ?: continue

                    // Without a current model the parsed user is taken as is; otherwise it is merged in
                    if (viewData.getMeModel() == null) {
                        viewData.mergeMeModel(user)
                    } else {
                        // Locking on the model instance serializes this copyFrom with any other
                        // code synchronized on the same object.
                        synchronized(viewData.getMeModel()!!) {
                            viewData.getMeModel()!!.copyFrom(user)
                        }
                    }
                }
            }
        }
    }
}
