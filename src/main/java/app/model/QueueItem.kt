/*
 * Models one queued action stored as a row of a content provider table at CONTENT_URI, whose
 * columns are listed in PROJECTION. Rows are read through QueueItemCursorMapper: bindCursor caches
 * the column indexes, and fromCursor then builds an item per row through populate. toValues writes
 * the type name, param and updatedAt back out, leaving out the row id. Type strings are turned
 * into Keys.ActionType through TypedEnumRegistry.
 */
package app.model

import android.content.ContentResolver
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.provider.BaseColumns
import com.google.gson.annotations.SerializedName as ColumnName
import app.data.Keys
import app.data.TypedEnumRegistry
import app.provider2.ProviderConfig

class QueueItem : BaseModel {

    @ColumnName("type")
    var type: Keys.ActionType? = null
        private set

    @ColumnName("param")
    var param: String? = null
        private set

    private constructor(id: Long, type: String, param: String?, date: Long) : super() {
        populate(id, type, param, date)
    }

    /**
     * Passes row id 0, so this item has no stored row id yet.
     */
    internal constructor(type: String, param: String?, date: Long) : this(0, type, param, date)

    override val uri: Uri
        get() = CONTENT_URI

    override fun toValues(): ContentValues {
        val values = ContentValues()

        // The !! throws if type is null, for example when populate could not parse the type
        // string.
        values.put("type", type!!.typeName)
        values.put("param", param)
        values.put("updatedAt", updatedAt)

        return values
    }

    internal fun populate(id: Long, type: String, param: String?, date: Long) {
        super.setRowId(id)
        // The parsed result may be null, and toValues later depends on it not being null.
        this.type = TypedEnumRegistry.lookup.parseActionType(type)
        this.param = param
        this.updatedAt = date
    }

    class QueueItemCursorMapper : BaseModel.CursorMapper() {

        /**
         * These all start at 0, so bindCursor must run on the cursor before fromCursor, or every
         * field is read from the first column.
         */
        private var idIndex = 0
        private var typeIndex: Int = 0
        private var paramIndex: Int = 0
        private var updatedAtIndex: Int = 0

        override fun <T : BaseModel> fromCursor(cursor: Cursor): T {
            val id = cursor.getLong(idIndex)
            val type = cursor.getString(typeIndex)
            val param = cursor.getString(paramIndex)
            val updatedAt = cursor.getLong(updatedAtIndex)

            // The !! throws when the row's type column is null, and the cast to T is unchecked.
            return QueueItem(id, type!!, param, updatedAt) as T
        }

        override fun bindCursor(cursor: Cursor) {
            idIndex = cursor.getColumnIndexOrThrow(BaseColumns._ID)
            typeIndex = cursor.getColumnIndexOrThrow("type")
            paramIndex = cursor.getColumnIndexOrThrow("param")
            updatedAtIndex = cursor.getColumnIndexOrThrow("updatedAt")
        }
    }

    companion object {

        val CONTENT_URI = Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(ProviderConfig.instance.providerName).path(
            "queue").build()

        val PROJECTION = arrayOf(BaseColumns._ID, "type", "param", "updatedAt")
    }
}
