/*
 * Declares three upload keys; each value is its lowercased name, for example "file_path".
 */
package app.data

import java.util.Locale

enum class FileUploadKey : Keys.ValueProvider {
    SIZE,
    FILE_PATH,
    REQUEST_TAG;

    override val value: String get() {
        return this.name.lowercase(Locale.ROOT)
    }
}
