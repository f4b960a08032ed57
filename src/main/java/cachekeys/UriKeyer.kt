package cachekeys

import android.content.ContentResolver
import android.net.Uri
import coil.request.Options
import util.ConfigurationUtils

/**
 * Keys a [Uri]; `android.resource` URIs also get a key of the current configuration.
 */
class UriKeyer : Keyer<Uri> {
    override fun key(data: Uri, options: Options): String {
        // Resource URIs can resolve to different content per configuration, so their key also
        // carries the configuration key.
        return if (data.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE) {
            val configKey = ConfigurationUtils.configKey(options.context.resources.configuration)
            "$data-$configKey"
        } else {
            data.toString()
        }
    }
}
