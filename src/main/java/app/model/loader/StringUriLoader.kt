/*
 * Parses a string into a Uri with Uri.parse, without validating it or checking its scheme.
 */
package app.model.loader

import android.net.Uri
import coil.request.Options as n_2

/**
 * Convert string to uri loader.
 */
class StringUriLoader : ModelLoader<String, Uri> {

    override fun convert(data: String, options: n_2): Uri {
        return Uri.parse(data)
    }

}
