/*
 * Rewrites a name-based android.resource URI into an id-based one by looking the name up in the
 * resources of the package named by the authority. Any other URI yields null.
 */
package app.model.loader

import android.net.Uri
import coil.request.Options as n_2

class ResourceUriLoader: ModelLoader<Uri, Uri?> {

    /**
     * 判断[data]是否是预期的Uri
     * data.scheme -> android.resource
     */
    private fun isAndroidResourceUri(data: Uri): Boolean {
        if (data.scheme != "android.resource") return false
        val authority = data.authority ?: return false
        if (authority.isBlank()) return false
        return data.pathSegments.size == 2
    }

    override fun convert(data: Uri, options: n_2): Uri? {
        if (!isAndroidResourceUri(data)) return null
        val authority = data.authority ?: ""
        val res = options.context.packageManager.getResourcesForApplication(authority)
        val type = data.pathSegments[0] // resource type
        val name = data.pathSegments[1] // resource entry name
        val id = res.getIdentifier(name, type, authority)
        check(id != 0) { "Invalid android.resource URI: $data" }
        return Uri.parse(
            "android.resource://$authority/$id"
        )
    }

}
