/*
 * Models one emergency status row kept by a content provider under the emergency_state path,
 * pairing a NotificationType with a Keys.EmergencyMode. getAll hands EmergencyStateMapper to
 * BaseModel's lookup. The mapper's bindCursor resolves the column positions, then fromCursor
 * rebuilds both enums from their stored strings. Writes go the other way through toValues, which
 * stores the enums' value and code and leaves _id out.
 */
package app.model

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import app.data.Keys
import app.data.NotificationType
import app.provider2.ProviderConfig
import com.google.gson.annotations.SerializedName as ColumnName

class EmergencyState : BaseModel {
    companion object {
        val columns: Array<String> = arrayOf("_id", "type", "status")
        val CONTENT_URI = Uri.Builder()
            .scheme("content")
            .authority(ProviderConfig.providerName)
            .path("emergency_state")
            .build()

        fun getAll(context: Context): List<EmergencyState> =
            findAll(context, CONTENT_URI, EmergencyStateMapper(), columns)
    }

    /**
     * Every index stays 0 until bindCursor runs, so bindCursor must see the cursor before
     * fromCursor or readAttributes read from it.
     */
    class EmergencyStateMapper() : BaseModel.CursorMapper() {
        private var idIndex: Int = 0
        private var typeIndex: Int = 0
        private var statusIndex: Int = 0

        override fun bindCursor(cursor: Cursor) {
            idIndex = cursor.getColumnIndexOrThrow("_id")
            typeIndex = cursor.getColumnIndexOrThrow("type")
            statusIndex = cursor.getColumnIndexOrThrow("status")
        }

        override fun <T : BaseModel> fromCursor(cursor: Cursor): T {
            val id = cursor.getLong(this.idIndex)
            val type = cursor.getString(this.typeIndex)
            val status = cursor.getString(this.statusIndex)
            // A null type or status column makes the !! throw NullPointerException instead of
            // producing a model.
            return EmergencyState(id, NotificationType.findByValue(type!!), Keys.EmergencyMode.findByCode(status!!)) as T
        }

        override fun readAttributes(cursor: Cursor): MutableMap<String, Any> {
            val type = cursor.getString(this.typeIndex)
            val value = cursor.getString(this.statusIndex)
            return mutableMapOf<String, Any>(
                Pair("type", type),
                Pair("status", value)
            )
        }
    }

    @ColumnName("type")
    var type: NotificationType? = null

    @ColumnName("status")
    var status: Keys.EmergencyMode? = null

    constructor(id: Long, type: NotificationType, status: Keys.EmergencyMode) : super() {
        assign(id, type, status)
    }

    constructor(type: NotificationType, status: Keys.EmergencyMode) : super() {
        assign(0, type, status)
    }

    fun assign(id: Long, type: NotificationType, status: Keys.EmergencyMode) {
        super.setRowId(id)
        this.type = type
        this.status = status
    }

    /**
     * Any status other than NORMAL counts as abnormal, including a null status.
     */
    fun isAbnormal() = status != Keys.EmergencyMode.NORMAL

    fun updateStatus(status: Keys.EmergencyMode) {
        this.status = status
    }

    override fun toValues(): ContentValues =
        ContentValues()
            .apply {
                put("type", type!!.value)
                put("status", status!!.code)
            }

    override val uri: Uri get() = CONTENT_URI
}
