/*
 * Builds a file cache key from its path, adding ":" and the last-modified time when enabled, so an
 * edited file gets a new key.
 */
package cachekeys

import coil.request.Options
import java.io.File

internal class FileKeyer(
    private val addLastModifiedToFileCacheKey: Boolean,
) : Keyer<File> {

    override fun key(data: File, options: Options) =
        if (addLastModifiedToFileCacheKey) {
            data.path + ':' + data.lastModified()
        } else {
            data.path
        }
}
