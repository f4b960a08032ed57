package app.model.loader

import android.net.Uri
import app.model.uri.UriUtils
import coil.request.Options as n_2
import java.io.File

/**
 * Uri to [File] loader.
 */
class FileUriLoader: ModelLoader<Uri, File?> {

    /**
     * 判断[data]是否是本地文件路径
     */
    fun isFileUri(data: Uri): Boolean {
        // Asset URIs are rejected first, even though they may carry a file scheme and an absolute
        // path.
        if (UriUtils.isAssetUri(data)) return false
        val scheme = data.scheme
        if (scheme != null && scheme != "file") return false
        val path = data.path ?: ""
        // A relative or empty path is never treated as a local file.
        if (!path.startsWith('/')) return false
        // The last check hands the decision to UriUtils.getFile, so a URI that passes the scheme
        // and path checks can still be rejected.
        return UriUtils.getFile(data) != null
    }

    override fun convert(data: Uri, options: n_2): File? {
        if (!isFileUri(data)) return null
        // data.scheme may be null, it is local path when scheme is null
        return if (data.scheme == "file") {
            data.path?.let(::File)
        } else {
            File(data.toString())
        }
    }

}
