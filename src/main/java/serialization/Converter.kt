package serialization

/** Turns objects of a given class into JSON text and back. */
interface Converter {
    fun <T> fromJson(source: String, type: Class<T>): T?
    fun <T> toJson(data: T, type: Class<T>): String
}
