/*
 * Model stored at the provider path "resource" that keeps all its data in one attributes map,
 * written as JSON in a single column next to the two timestamps.
 */
package app.model

import android.content.ContentResolver
import android.content.ContentValues
import android.net.Uri
import android.provider.BaseColumns
import app.provider2.ProviderConfig
import app.util.JsonParser
import com.google.gson.annotations.SerializedName

class Resource : BaseModel() {
    companion object {
        @JvmField
        val columns = arrayOf(BaseColumns._ID, "attributes", "created_at", "updated_at")
        val resourceUri: Uri
            get() {
                return contentUri
            }
        /**
         * resourceUri has only a getter, so the later declaration of contentUri is fine: the
         * getter runs only when first accessed.
         */
        private val contentUri = Uri.Builder()
            .scheme(ContentResolver.SCHEME_CONTENT)
            .authority(ProviderConfig.instance.providerName)
            .path("resource").build()
    }

    @SerializedName("attributes")
    private var attributes: MutableMap<String, Any>? = null

    override val uri : Uri
        get() = resourceUri

    /**
     * _id is left out because save addresses updates by appending rowId to the URI.
     */
    override fun toValues(): ContentValues {
        val values = ContentValues()
        values.put("attributes", JsonParser.instance.mapToJson(attributes))
        values.put("created_at", createdAt)
        values.put("updated_at", updatedAt)
        return values
    }
}
