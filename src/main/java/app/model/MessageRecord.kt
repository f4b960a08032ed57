/*
 * Wraps a map of message columns and exposes each one as a String, with time formatting and an
 * image lookup built on top. Every text getter goes through getColumnValue, which returns an empty
 * string for an absent key.
 */
package app.model

import android.content.Context
import app.data.AlertCode
import app.util.DeviceInfoHelper
import app.util.TimeAgoFormatter
import jp.pririvel.consumer.android.service.StringResourceIds
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MessageRecord(val values: Map<String, Any>) {

    enum class MessageColumn(val keyStr: String) {
        ID("id"),
        NAME("name"),
        ADDITIONAL("additional"),
        ATTENSION("attension"),
        CONTENT("content"),
        ORIGIN_TIME_SEC("origin_time_sec")
    }

    fun getAdditional(): String = getColumnValue(MessageColumn.ADDITIONAL)

    fun getAttension(): String = getColumnValue(MessageColumn.ATTENSION)

    fun getContent(): String = getColumnValue(MessageColumn.CONTENT)

    fun getId(): String = getColumnValue(MessageColumn.ID)

    fun getName(): String = getColumnValue(MessageColumn.NAME)

    fun getOriginTimeSec(): Long = DeviceInfoHelper.getLong(this.values, MessageColumn.ORIGIN_TIME_SEC.keyStr)

    fun formatTime(context: Context): String {
        // getOriginTimeSec is in seconds and is converted to milliseconds for Date.
        val date = Date(TimeAgoFormatter.instance.secondsToMillis(getOriginTimeSec()))
        val formatter = SimpleDateFormat("mm", Locale.getDefault())
        // The "mm" given to the constructor is replaced here, so the output follows the resource
        // pattern in the default locale.
        formatter.applyPattern(context.getString(StringResourceIds.label_standard_date_format))

        return formatter.format(date)
    }

    fun getImageResource(): Int {
        // Returns 0 when no AlertCode matches the id.
        return AlertCode.findByCode(getId())?.imageSoruce ?: return 0
    }

    fun getColumnValue(column: MessageColumn) : String {
        return if (!values.containsKey(column.keyStr)) "" else values[column.keyStr].toString()
    }

}
