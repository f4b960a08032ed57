/*
 * Builds list rows for the here-button inbox on top of PropertyManager. The constructor's callback
 * becomes actionFunc, and every row made by the builders receives it, so a tap on any row reports
 * back to that callback. loadProperties lets the base class run first, then picks a builder by
 * type name and appends that builder's single row to properties.
 */
package app.inbox

import android.content.Context
import app.listitem2.CheckBoxItem
import app.listitem2.RadioItem
import app.listitem2.TextItem
import app.screen.list.PropertyItem
import app.screen.list.PropertyManager

class HereButtonAdapter(private val tappedFunc: Function2<String, Map<String, Any>, Unit>?) : PropertyManager() {

    init {
        actionFunc = tappedFunc as ((String, Map<String, Any?>) -> Unit)?
    }

    private val itemBuilders = mapOf<String, Function1<Map<String, Any>, List<PropertyItem>>>(
            "SEPARATOR" to ::createSeparatorSet,
            "GROUP" to ::createGroupSet,
            "MESSAGE" to ::createMessageSet)

    private fun createGroupSet(param: Map<String, Any>): List<PropertyItem> = listOf(
            CheckBoxItem.Creator.create(param, actionFunc))

    private fun createMessageSet(param: Map<String, Any>): List<PropertyItem> = listOf(
            RadioItem.Creator.create(param, actionFunc))

    private fun createSeparatorSet(param: Map<String, Any>): List<PropertyItem> = listOf(
            TextItem.Creator.create(param, actionFunc))

    override fun loadProperties(context: Context, type: String, param: Map<String, Any?>) {
        super.loadProperties(context, type, param)
        // Types other than SEPARATOR, GROUP and MESSAGE stop after the base call and add no row.
        val builder = itemBuilders[type] ?: return
        properties = (super.properties + builder.invoke(param as Map<String, Any>)).toMutableList()
    }

    companion object {

        fun create(tappedFunc: Function2<String, Map<String, Any>, Unit>?): HereButtonAdapter {
            return HereButtonAdapter(tappedFunc)
        }
    }
}
