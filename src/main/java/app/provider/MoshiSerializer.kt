/*
 * Converts values to and from JSON through a Moshi adapter for the given class; deserialize turns
 * any exception into null, while serialize lets exceptions propagate.
 */
package app.provider

import com.squareup.moshi.Moshi
import storage.Serializer

internal class MoshiSerializer(val moshi: Moshi) : Serializer {

    override fun <T> deserialize(source: String, type: Class<T>): T? = try {
        moshi.adapter(type).fromJson(source)
    } catch (e: Exception) {
        null
    }

    override fun <T> serialize(data: T, type: Class<T>): String = moshi.adapter(type).toJson(data)
}
