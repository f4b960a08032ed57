package cachekeys

import coil.request.Options

/**
 * Interface for computing cache keys for data.
 */
interface Keyer<T : Any> {

    /**
     * Return the key for [data].
     *
     * @param data The data to key.
     * @param options The options for the request.
     * @return The key for [data].
     */
    fun key(data: T, options: Options): String?
}
