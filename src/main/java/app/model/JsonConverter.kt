/*
 * Converts between JSON arrays and lists of BaseModel subclasses with Gson. fromJsonList builds
 * the list type through JsonParser.ListParameterizedType, and on any parse exception it logs the
 * input and returns null.
 */
package app.model

import app.util.AppLogger
import app.util.JsonParser
import com.google.gson.Gson
import java.lang.reflect.Type

object JsonConverter {

    fun <T : BaseModel> fromJsonList(json: String, clazz: Class<T>) : List<T>? {
        try {
            val gson = Gson()
            val tl: Type = JsonParser.ListParameterizedType(clazz)
            return gson.fromJson(json, tl)
        } catch (e: Exception) {
            AppLogger.info("JSON Parse Error:$json", e)
            return null
        }
    }

    fun <T : BaseModel> toJson(list: List<T>) : String {
        return Gson().toJson(list)
    }
}
