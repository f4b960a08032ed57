package app.model.uri

import android.net.Uri
import java.io.File

object UriUtils {

    private const val ASSET_FOLDER = "android_asset"

    /** True for file:///android_asset/... URIs, which point into the app's assets. */
    fun isAssetUri(uri: Uri): Boolean {
        return uri.scheme == "file" && uri.pathSegments.firstOrNull() == ASSET_FOLDER
    }

    /** The local file the URI names, or null when it is not a path to an existing file. */
    fun getFile(uri: Uri): File? {
        val scheme = uri.scheme
        if (scheme != null && scheme != "file") return null
        val path = (if (scheme == null) uri.toString() else uri.path) ?: return null
        val file = File(path)
        return if (file.isFile) file else null
    }
}
