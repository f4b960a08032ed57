/*
 * Converts an OkHttp HttpUrl to its string form with toString, which gives the full encoded URL.
 */
package app.model.loader

import coil.request.Options as n_2
import okhttp3.HttpUrl as v_2

/**
 * Convert url to string loader.
 */
class UrlStringLoader: ModelLoader<v_2, String> {

    override fun convert(data: v_2, options: n_2): String {
        return data.toString()
    }

}
