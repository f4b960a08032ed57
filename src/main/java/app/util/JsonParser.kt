/*
 * Turns JSON text into maps, lists and model objects and back, by two routes. The Gson route
 * (parseMap, parseMapList, parseObject, parseStringList and the serialisers) reads and writes
 * through the type tokens defined at the end. The typed route (parseTypedMap, parseTypedMapList
 * and their aliases) walks org.json trees through fillMap and fillMapList, which recurse into each
 * other and choose Long, Int, Byte or Double for each number from the key sets. Every parse entry
 * point logs failures and returns null instead of throwing.
 */
package app.util

import android.text.TextUtils
import app.data.ArticleField
import app.data.DeviceSettingKey
import app.data.EarthquakeAlertKey
import app.data.MemberField
import app.data.MessageField
import app.data.PushField
import app.data.ShakeField
import app.data.UserTokenKey
import androidx.collection.ArrayMap
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * JSON⇔Java型(Map, List, ...etc)
 * NOTICE:本アプリ専用
 */
object JsonParser {

    /**
     * Log tag used by the fill helpers; the public parsers log the raw JSON text instead.
     */
    private val parseErrorTag = "JSON_PARSE_ERROR"

    /** The parser itself, for callers that reach it as JsonParser.instance. */
    val instance: JsonParser
        get() = this

    /**
     * Numbers under any of these keys become Long at any nesting depth, and inside arrays too,
     * because fillMap checks only the key name.
     */
    private val longKeys = setOf(
        UserTokenKey.CREATED_AT.value,
        UserTokenKey.UPDATED_AT.value,
        UserTokenKey.EXPIRED_AT.value,
        MemberField.STATUS_UPDATED_AT.value,
        MessageField.NEW_CREATED_AT.value,
        MessageField.OLD_CREATED_AT.value,
        MessageField.ASSIGN_CURSOR.value,
        EarthquakeAlertKey.ORIGIN_TIME_SEC.value,
        PushField.SEND_AT.value,
        DeviceSettingKey.INTRO_ONBOARD_END_AT.value,
        ShakeField.SEND_TIME_SEC.value,
        ArticleField.ID.value,
        ArticleField.ARTICLE_OPENED_AT.value,
        ArticleField.ARTICLE_UPDATED_AT.value,
        ArticleField.HAPPENED_AT.value
    )

    /**
     * Numbers under these keys become Int; a fraction is dropped, so 3.7 is stored as 3.
     */
    private val intKeys = setOf(
        ArticleField.PRIRIVEL_AREA_CODE.value
    )

    /**
     * Empty, so the Byte branches in fillMap are not taken until keys are added here.
     */
    private val byteKeys = emptySet<String>()

    // region JavaType: Map

    fun parseMap(json: String?): Map<String, Any>? {
        try {
            // Gson's untyped map reading gives numbers as Double whatever the key, so unlike
            // parseTypedMap a value of 5 comes back as 5.0; null or empty text yields null.
            return Gson().fromJson<Any>(json, MapTypeToken().type) as Map<String, Any>?
        } catch (e: Exception) {
            AppLogger.info("JSON Parse Error:$json", e)
            return null
        }
    }

    /**
     * 数値はキーに応じてLong, Int, Byte, Doubleに変換して格納する
     */
    fun parseTypedMap(json: String?): MutableMap<String, Any>? {
        try {
            // Null or empty text returns null before JSONObject is built, which is what makes the
            // later json!! hold.
            if (TextUtils.isEmpty(json)) {
                return null
            }
            val jsonObject = JSONObject(json!!)
            val map = ArrayMap<String, Any>()
            // A false from fillMap discards the partly filled map, so callers never see half a
            // result.
            return if (fillMap(jsonObject, map)) map else null
        } catch (e: Exception) {
            AppLogger.info("JSON Parse Error:$json", e)
            return null
        }
    }

    /**
     * Untyped Gson route, unlike parseJson just below, which takes the typed route.
     */
    fun parseToMap(json: String?): Map<String, Any>? = parseMap(json)

    /** Like parseTypedMap: numbers keep the type their key calls for. */
    fun parseJsonObject(json: String?): MutableMap<String, Any>? = parseTypedMap(json)

    fun parseJson(json: String?): Map<String, Any>? = parseTypedMap(json)

    // endregion

    // region JavaType: List

    fun parseMapList(json: String?): List<Map<String, Any>>? {
        try {
            // Numbers again come back as Double; text holding a JSON object instead of an array
            // fails and yields null.
            return Gson().fromJson<Any>(json, MapListTypeToken().type) as List<Map<String, Any>>?
        } catch (e: Exception) {
            AppLogger.info("JSON Parse Error:$json", e)
            return null
        }
    }

    fun parseTypedMapList(json: String?): List<Map<String, Any>>? {
        try {
            if (TextUtils.isEmpty(json)) {
                return null
            }
            val jsonArray = JSONArray(json)
            val list = ArrayList<Map<String, Any>>()
            // Array items that are not objects are skipped by fillMapList, so an array of a number
            // and an object yields a list holding one map.
            return if (fillMapList(jsonArray, list)) list else null
        } catch (e: Exception) {
            AppLogger.info("JSON Parse Error:$json", e)
            return null
        }
    }

    /** Like parseTypedMapList: numbers keep the type their key calls for. */
    fun parseJsonArray(json: String?): List<Map<String, Any>>? = parseTypedMapList(json)

    // endregion

    // region JavaType: Object

    fun <T> parseObject(json: String?, clazz: Class<T>): T? {
        try {
            // Gson fills clazz reflectively; a shape mismatch throws, which is logged and turned
            // into null.
            return Gson().fromJson(json, clazz)
        } catch (e: Exception) {
            AppLogger.info("JSON Parse Error:$json", e)
            return null
        }
    }

    fun <T> parseAs(json: String?, clazz: Class<T>): T? = parseObject(json, clazz)

    fun <T> fromJson(json: String?, clazz: Class<T>): T? = parseObject(json, clazz)

    // endregion

    // region JavaType: List

    fun parseStringList(raw: String?): List<String>? {

        val result: List<String>?

        try {
            // Null is returned both for failed parsing and for null or empty text, which Gson
            // reads as no value.
            result = Gson().fromJson<Any>(raw, StringListTypeToken().type) as List<String>?
        } catch (e: Exception) {
            AppLogger.info("JSON Parse Error:$raw", e)
            return null
        }

        return result
    }

    // endregion

    // region JsonTypes: Serialize

    fun listToJson(list: List<Any?>): String {
        // The explicit type token keeps Gson serialising elements as maps rather than by runtime
        // class alone. Lists of models are written by their runtime class.
        if (list.any { it != null && it !is Map<*, *> }) return Gson().toJson(list)
        // Reached for empty lists and for lists holding only maps and nulls.
        return Gson().toJson(list, MapListSerializeType().type)
    }

    fun mapToJson(map: Map<String, Any?>?): String {
        // A null map is written as the text null, not as an empty object.
        return Gson().toJson(map)
    }

    fun <T> mapToObject(map: Map<String, Any?>?, clazz: Class<T>): T? {
        // Converts by a JSON round trip, so map values must fit clazz's fields as Gson would read
        // them; any mismatch gives null.
        return parseObject(mapToJson(map), clazz)
    }

    fun toJson2(from: Any?, clazz: Class<*>): String {
        // Gson chooses its adapter from clazz rather than from the runtime class of from, so
        // fields that exist only in a subclass are left out.
        return Gson().toJson(from, clazz)
    }

    fun toJson(from: Any?, clazz: Class<*>): String = toJson2(from, clazz)

    fun stringListToJson(list: List<String>): String {
        return Gson().toJson(list, StringListSerializeType().type)
    }

    // endregion

    // region JsonTypes: Deserialize

    private fun fillMap(jsonObject: JSONObject, map: MutableMap<String, Any>): Boolean {
        try {
            val keys = jsonObject.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                val value = jsonObject.get(key)
                if (value is JSONArray) {
                    // An empty array gives an empty ArrayList<Any>, since there is no element to
                    // choose a type from.
                    if (value.length() == 0) {
                        map[key!!] = ArrayList<Any>()
                        continue
                    }
                    // 配列の型は先頭要素で判定する
                    val first = value.get(0)
                    // Only the first element decides the list type: under a long key, [1, 'x', 2]
                    // becomes [1L, 2L], because the list fillers skip items of any other type.
                    if (first is Number) {
                        if (longKeys.contains(key)) {
                            val list = ArrayList<Long>()
                            map[key!!] = list
                            fillLongList(value, list)
                            continue
                        }
                        if (intKeys.contains(key)) {
                            val list = ArrayList<Int>()
                            map[key!!] = list
                            fillIntList(value, list)
                            continue
                        }
                        if (byteKeys.contains(key)) {
                            val list = ArrayList<Byte>()
                            map[key!!] = list
                            fillByteList(value, list)
                            continue
                        }
                        // Numeric arrays under unlisted keys become Double lists, so [1, 2] is
                        // stored as [1.0, 2.0].
                        val list = ArrayList<Double>()
                        map[key!!] = list
                        fillDoubleList(value, list)
                        continue
                    }
                    if (first is String) {
                        val list = ArrayList<String>()
                        map[key!!] = list
                        fillStringList(value, list)
                        continue
                    }
                    // Any other first element (an object, nested array, boolean or null) takes the
                    // map-list route, which keeps only object items; an array of booleans
                    // therefore becomes an empty list.
                    val list = ArrayList<Map<String, Any>>()
                    map[key!!] = list
                    // The child list is already in the map, but a failure here makes the whole
                    // parse return false.
                    if (!fillMapList(value, list)) {
                        return false
                    }
                    continue
                }
                if (value is JSONObject) {
                    val child = ArrayMap<String, Any>()
                    map[key!!] = child
                    if (!fillMap(value, child)) {
                        return false
                    }
                    continue
                }
                if (value is Number) {
                    if (longKeys.contains(key)) {
                        // toLong drops any fraction, so 1.9 under a long key is stored as 1.
                        map[key!!] = value.toLong()
                        continue
                    }
                    if (intKeys.contains(key)) {
                        map[key!!] = value.toInt()
                        continue
                    }
                    if (byteKeys.contains(key)) {
                        map[key!!] = value.toByte()
                        continue
                    }
                    // Unlisted numbers are stored as Double, so 5 becomes 5.0.
                    map[key!!] = value.toDouble()
                    continue
                }
                // JSON null values leave the key out entirely; strings and booleans are stored as
                // org.json returned them.
                if (value != JSONObject.NULL) {
                    map[key!!] = value!!
                }
            }
            return true
        } catch (e: JSONException) {
            AppLogger.info(parseErrorTag, e)
            return false
        }
    }

    private fun fillMapList(jsonArray: JSONArray, list: MutableList<Map<String, Any>>): Boolean {
        try {
            val length = jsonArray.length()
            for (index in 0 until length) {
                // Items that are not JSONObject are skipped without failing the list.
                val item = jsonArray.get(index)
                if (item is JSONObject) {
                    val map = ArrayMap<String, Any>()
                    // The map is added before it is filled, so on failure the list already holds a
                    // partial entry; the public callers then discard the whole result.
                    list.add(map)
                    if (!fillMap(item, map)) {
                        return false
                    }
                }
            }
            return true
        } catch (e: JSONException) {
            AppLogger.info(parseErrorTag, e)
            return false
        }
    }

    private fun fillByteList(jsonArray: JSONArray, list: MutableList<Byte>): Boolean {
        try {
            val length = jsonArray.length()
            for (index in 0 until length) {
                val item = jsonArray.get(index)
                if (item is Number) {
                    // toByte keeps only the low 8 bits, so 300 becomes 44.
                    list.add(item.toByte())
                }
            }
            return true
        } catch (e: JSONException) {
            AppLogger.info(parseErrorTag, e)
            return false
        }
    }

    private fun fillDoubleList(jsonArray: JSONArray, list: MutableList<Double>): Boolean {
        try {
            val length = jsonArray.length()
            for (index in 0 until length) {
                val item = jsonArray.get(index)
                if (item is Number) {
                    list.add(item.toDouble())
                }
            }
            return true
        } catch (e: JSONException) {
            AppLogger.info(parseErrorTag, e)
            return false
        }
    }

    private fun fillIntList(jsonArray: JSONArray, list: MutableList<Int>): Boolean {
        try {
            val length = jsonArray.length()
            for (index in 0 until length) {
                val item = jsonArray.get(index)
                if (item is Number) {
                    // toInt truncates fractions and narrows wider values, so 2.9 becomes 2.
                    list.add(item.toInt())
                }
            }
            return true
        } catch (e: JSONException) {
            AppLogger.info(parseErrorTag, e)
            return false
        }
    }

    private fun fillLongList(jsonArray: JSONArray, list: MutableList<Long>): Boolean {
        try {
            val length = jsonArray.length()
            for (index in 0 until length) {
                val item = jsonArray.get(index)
                if (item is Number) {
                    list.add(item.toLong())
                }
            }
            return true
        } catch (e: JSONException) {
            AppLogger.info(parseErrorTag, e)
            return false
        }
    }

    private fun fillStringList(jsonArray: JSONArray, list: MutableList<String>): Boolean {
        try {
            val length = jsonArray.length()
            for (index in 0 until length) {
                val item = jsonArray.get(index)
                // Only String items are kept; numbers, booleans and nulls in a string array are
                // dropped.
                if (item is String) {
                    list.add(item.toString())
                }
            }
            return true
        } catch (e: JSONException) {
            AppLogger.info(parseErrorTag, e)
            return false
        }
    }

    // endregion

    /**
     * ArrayList<type> を表す型
     */
    class ListParameterizedType(val type: Type) : ParameterizedType {

        /**
         * Exactly one type argument: the element type given to the constructor.
         */
        override fun getActualTypeArguments(): Array<Type> {
            return arrayOf(type)
        }

        /**
         * No owner type, since ArrayList is a top-level class.
         */
        override fun getOwnerType(): Type? {
            return null
        }

        override fun getRawType(): Type {
            return ArrayList::class.java
        }
    }

    /**
     * Each token subclass captures its generic argument at runtime through TypeToken, so Gson sees
     * the full parameterised type instead of a raw Map or List.
     */
    class MapTypeToken : TypeToken<Map<String, Any>>()

    class MapListTypeToken : TypeToken<List<Map<String, Any>>>()

    class StringListTypeToken : TypeToken<List<String>>()

    class MapListSerializeType : TypeToken<List<Map<String, Any>>>()

    class StringListSerializeType : TypeToken<List<String>>()
}
