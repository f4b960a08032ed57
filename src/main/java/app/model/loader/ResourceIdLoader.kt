package app.model.loader

import android.content.Context
import androidx.annotation.AnyRes
import coil.request.Options as n_2

/**
 * resource id to uri loader
 */
class ResourceIdLoader: ModelLoader<Any, android.net.Uri?> {

    override fun convert(model: Any, options: n_2): android.net.Uri? {
        // The model must be a Number; any other type throws ClassCastException, and a Long is
        // truncated by toInt.
        val id = (model as Number).toInt()
        return getResourceUri(id, options)
    }

    fun hasResource(@AnyRes resourceId: Int, context: Context): Boolean {
        return try {
            context.resources.getResourceEntryName(resourceId) != null
        } catch (e: android.content.res.Resources.NotFoundException) {
            false
        }
    }

    fun getResourceUri(@AnyRes resourceId: Int, options: n_2): android.net.Uri? {
        return if (hasResource(resourceId, options.context)) {
            android.net.Uri.parse("android.resource://${options.context.packageName}/$resourceId")
        } else null
    }

}
