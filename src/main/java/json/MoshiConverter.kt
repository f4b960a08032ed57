/*
 * Converts between JSON strings and objects through a Moshi adapter for the given class.
 */
package json

import com.squareup.moshi.Moshi
import serialization.Converter

class MoshiConverter(val moshi: Moshi = Moshi.Builder().build()) : Converter {
    override fun <T> fromJson(source: String, type: Class<T>): T?{
        return try {
            moshi.adapter(type).fromJson(source)
        } catch (e : Exception) {
            null
        }
    }

    override fun <T> toJson(data: T, type: Class<T>): String {
         return moshi.adapter(type).toJson(data)
    }
}
