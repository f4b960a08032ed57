// Stand-in for the help-desk SDK's key-value storage library (not served): values are
// serialized to text and kept in the app's SharedPreferences under the storage's name.
package storage

import android.content.Context

/** Turns values into text and back. */
interface Serializer {
    fun <T> serialize(data: T, type: Class<T>): String
    fun <T> deserialize(source: String, type: Class<T>): T?
}

/** Key-value storage of serialized values. */
interface Storage {
    fun <T : Any> get(key: String, clazz: Class<T>): T?
    fun <T : Any> set(key: String, value: T?, clazz: Class<T>)
    fun remove(key: String)
    fun clear()
}

typealias KeyValueStorage = Storage

/** How a storage writes its values. */
class StorageConfig(val serializer: Serializer) {
    class Builder(private val serializer: Serializer) {
        fun build() = StorageConfig(serializer)
    }
}

object StorageFactory {
    fun create(publicationKey: String, context: Context, storageConfig: StorageConfig.Builder): Storage =
        SharedPreferencesStorage(context.getSharedPreferences(publicationKey, Context.MODE_PRIVATE), storageConfig.build().serializer)
}

/** A storage in one SharedPreferences file; a null value removes the key. */
class SharedPreferencesStorage(
    private val prefs: android.content.SharedPreferences,
    private val serializer: Serializer
) : Storage {
    override fun <T : Any> get(key: String, clazz: Class<T>): T? =
        prefs.getString(key, null)?.let { serializer.deserialize(it, clazz) }

    override fun <T : Any> set(key: String, value: T?, clazz: Class<T>) {
        if (value == null) remove(key)
        else prefs.edit().putString(key, serializer.serialize(value, clazz)).apply()
    }

    override fun remove(key: String) {
        prefs.edit().remove(key).apply()
    }

    override fun clear() {
        prefs.edit().clear().apply()
    }
}
