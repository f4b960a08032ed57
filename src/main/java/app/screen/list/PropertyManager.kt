/*
 * Builds the list of PropertyItem rows from parameter maps. handleParams passes each map that has
 * a string SET_TYPE on to loadProperties, and the factory overrides look that type up in
 * factories, whose creators turn one map into items that receive actionFunc as their callback. New
 * items are appended to properties or replace a range of it, and the fragment's updateProperties
 * hands the list to the adapter.
 */
package app.screen.list

import android.content.Context
import app.listitem3.ButtonItem
import app.listitem3.CheckBoxItem
import app.listitem3.RadioItem
import app.listitem3.SpaceItem
import app.listitem3.SwitchItem
import app.listitem3.TextItem
import app.listitem3.TitleItem

abstract class PropertyManager : BasePropertyManager() {

    var properties: MutableList<PropertyItem> = ArrayList<PropertyItem>()

    public var actionFunc: Function2<String, Map<String, Any?>, Unit>? = null

    /**
     * Sets actionFunc from a callback that takes the item values as non-null.
     */
    fun setTappedFunc(func: ((String, Map<String, Any>) -> Unit)?) {
        // The same function object is stored; the cast changes only its static type.
        @Suppress("UNCHECKED_CAST")
        actionFunc = func as ((String, Map<String, Any?>) -> Unit)?
    }

    /**
     * Each creator yields one item; TEXT builds a TitleItem and IMAGE_TEXT builds a TextItem. A
     * type missing from this map adds nothing.
     */
    var factories: Map<String, (Map<String, Any?>) -> List<PropertyItem>>? = mapOf(
        "BUTTON" to ::createButtonSet,
        "TEXT" to ::createTextSet,
        "IMAGE_TEXT" to ::createImageTextSet,
        "SPACE" to ::createSpaceSet,
        "RADIO" to ::createRadioSet,
        "CHECK_BOX" to ::createCheckBoxSet,
        "SWITCH" to ::createSwitchSet
    )

    fun handleParams(context: Context, params: List<Map<String, Any?>>) {
        params.forEach { param ->
            (param["SET_TYPE"] as? String)?.let {
                loadProperties(context, it, param)
            }
        }
    }

    open fun clearProperties() {
        properties.clear()
    }

    override fun addFactoryProperties(type: String, param: Map<String, Any?>) {
        // execute private creator functions
        if (factories == null) { return }
        factories!![type]?.let { func ->
            properties = properties.plus(func(param)).toMutableList()
        }
    }

    private fun createButtonSet(param: Map<String, Any?>): List<PropertyItem> {
        // The factory receives actionFunc as it is at this moment, so setting it later does not
        // reach items already built.
        val button = ButtonItem.factory.create(param, actionFunc)
        return listOf(button)
    }

    private fun createCheckBoxSet(param: Map<String, Any?>): List<PropertyItem> {
        val checkBox = CheckBoxItem.factory.create(param, actionFunc)
        return listOf(checkBox)
    }

    private fun createImageTextSet(param: Map<String, Any?>): List<PropertyItem> {
        val imageText = TextItem.factory.create(param, actionFunc)
        return listOf(imageText)
    }

    private fun createRadioSet(param: Map<String, Any?>): List<PropertyItem> {
        val radio = RadioItem.factory.create(param, actionFunc)
        return listOf(radio)
    }

    private fun createSpaceSet(param: Map<String, Any?>): List<PropertyItem> {
        val space = SpaceItem.factory.create(param, actionFunc)
        return listOf(space)
    }

    private fun createSwitchSet(param: Map<String, Any?>): List<PropertyItem> {
        val switch = SwitchItem.factory.create(param, actionFunc)
        return listOf(switch)
    }

    private fun createTextSet(param: Map<String, Any?>): List<PropertyItem> {
        val text = TitleItem.factory.create(param, actionFunc)
        return listOf(text)
    }

    fun getPropertyList(): List<PropertyItem> {
        return properties
    }

    override fun replaceFactoryProperties(type: String, param: Map<String, Any?>, first: Int, end: Int) {
        // execute private creator functions
        if (factories == null) { return }
        factories!![type]?.let { func ->
            val reloads = func(param)
            replaceRange(reloads, first, end)
        }
    }

    /**
     * Removes the items from first to end inclusive by taking index first each time, then inserts
     * reloads from first onward. Example: first 2 and end 4 remove three items and place reloads
     * at index 2 onward; an end below first removes nothing.
     */
    fun replaceRange(reloads: List<PropertyItem>, first: Int, end: Int) {
        var index = first
        for(i in first..end) {
            properties.removeAt(first)
        }
        reloads.forEach {
            properties.add(index, it)
            index++
        }
    }

}
