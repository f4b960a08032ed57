/*
 * Builds the rows of the heavy rain list as PropertyItem lists and keeps them in the inherited
 * properties list. loadProperties looks up a creator by a type string (SECTION_TITLE,
 * HEAVY_RAIN_LATEST, HEAVY_RAINS or NOTIFICATION_HISTORY_EXPLAIN) and appends that creator's
 * items. The latest and heavy rains creators also record a first and last view type for their
 * block. reloadHeavyRainLatest and reloadHeavyRains reuse those bounds to rebuild one block
 * through reloadProperties, so they do nothing until that block exists. clearProperties resets the
 * bounds.
 */
package app.heavyrain

import android.content.Context
import app.model.HeavyRainLatest
import app.model.HeavyRainRecord
import app.screen.list.PropertyItem
import app.screen.list.PropertyManager
import app.weather.item.FooterTextItem
import app.weather.item.HeavyRainItem
import app.weather.item.HeavyRainLatestItem
import app.weather.item.SubtextItem
import app.weather.item.TextItem

/**
 * init casts the tap callback into the inherited actionFunc, and each creator hands actionFunc to
 * the items it builds.
 */
class ValvoVelItems(mTappedFunc: kotlin.Function2<String, Map<String, Any>, Unit>) : PropertyManager() {
    private val onTapped = mTappedFunc


    /**
     * These are null until createHeavyRainLatestProperty produces an item, and again after
     * clearProperties; while they are null, reloadHeavyRainLatest returns without reloading.
     */
    private var latestFirstViewType: Int? = null
    private var latestLastViewType: Int? = null

    /**
     * These are set by createHeavyRainsProperty from VIEW_TYPE_COUNT and the number of items it
     * built.
     */
    private var heavyRainsFirstViewType: Int? = null
    private var heavyRainsLastViewType: Int? = null

    /**
     * Maps a type string to the method that builds that block; a type missing from this map adds
     * nothing.
     */
    private var propertyCreators: Map<String, kotlin.Function1<Map<String, Any>, List<PropertyItem>>>? = null

    init {
        // Because of generic erasure, this cast only checks that the value is a two-argument
        // function; the Any? map type is not verified.
        actionFunc = mTappedFunc as ((String, Map<String, Any?>) -> Unit)?
        propertyCreators = mapOf<String, kotlin.Function1<Map<String, Any>, List<PropertyItem>>>(
                "SECTION_TITLE" to this::createSectionTitleProperty,
                "HEAVY_RAIN_LATEST" to this::createHeavyRainLatestProperty,
                "HEAVY_RAINS" to this::createHeavyRainsProperty,
                "NOTIFICATION_HISTORY_EXPLAIN" to this::createNotificationHistoryExplainProperty
        )
    }

    /**
     * Builds a HeavyRainLatestItem when params holds a HeavyRainLatest, and otherwise a TextItem
     * from TEXT. With neither, it returns an empty list and leaves the block bounds unchanged.
     */
    fun createHeavyRainLatestProperty(params: Map<String, Any>): List<PropertyItem> {
        val properties = ArrayList<PropertyItem>()
        val heavyRainLatest = params.get("HEAVY_RAIN_LATEST") as? HeavyRainLatest
        if (heavyRainLatest != null) {
            val item = HeavyRainLatestItem.create(
                    mapOf<String, Any>("HEAVY_RAIN_LATEST" to heavyRainLatest),
                    this.actionFunc as (String, Map<String, Any?>?) -> Unit)
            properties.add(item)
        } else {
            val text = params.get("TEXT") as? String ?: return emptyList()
            val param = mapOf<String, Any>(
                    "TEXT" to text
            )
            val item = TextItem.create(param, this.actionFunc as (String, Map<String, Any?>?) -> Unit)
            properties.add(item)
        }

        // Both bounds become 1, so the latest block spans view type 1 to 1, one item wide.
        latestFirstViewType = ValvoVelConstants.DEFAULT_VIEW_TYPE
        latestLastViewType = ValvoVelConstants.FIRST_VIEW_TYPE

        return properties
    }

    /**
     * Adds one HeavyRainItem per record, or a single TextItem from TEXT when the list is missing
     * or empty. The cast checks only that the value is a List, not the element type.
     */
    fun createHeavyRainsProperty(params: Map<String, Any>): List<PropertyItem> {
        val properties = ArrayList<PropertyItem>()
        val heavyRains = params.get("HEAVY_RAINS") as? List<HeavyRainRecord>
        if (heavyRains != null && heavyRains.isNotEmpty()) {
            for (heavyRain in heavyRains) {
                val item = HeavyRainItem.create(
                        mapOf<String, Any>("HEAVY_RAIN" to heavyRain),
                        this.actionFunc as (String, Map<String, Any?>?) -> Unit)
                properties.add(item)
            }
        } else {
            val text = params.get("TEXT") as? String ?: return emptyList()
            val param = mapOf<String, Any>(
                    "TEXT" to text
            )
            val item = TextItem.create(param, this.actionFunc as (String, Map<String, Any?>?) -> Unit)
            properties.add(item)
        }

        heavyRainsFirstViewType = ValvoVelConstants.VIEW_TYPE_COUNT
        // With three records this is 4 + (3 - 1) = 6; with the text fallback it equals the first
        // bound, 4.
        heavyRainsLastViewType = ValvoVelConstants.VIEW_TYPE_COUNT + (properties.size - 1)

        return properties
    }

    /**
     * Wraps TEXT in one SubtextItem, and returns empty when TEXT is absent or not a String.
     */
    fun createNotificationHistoryExplainProperty(params: Map<String, Any>): List<PropertyItem> {
        val properties = ArrayList<PropertyItem>()
        val text = params.get("TEXT") as? String ?: return emptyList()
        val param = mapOf<String, Any>(
                "TEXT" to text
        )
        val item = SubtextItem.create(param, this.actionFunc as (String, Map<String, Any?>?) -> Unit)
        properties.add(item)

        return properties
    }

    /**
     * Same pattern as the notification explanation, but it renders a FooterTextItem. Neither
     * method records block bounds, so neither has a reload helper here.
     */
    fun createSectionTitleProperty(params: Map<String, Any>): List<PropertyItem> {
        val properties = ArrayList<PropertyItem>()
        val text = params.get("TEXT") as? String ?: return emptyList()
        val param = mapOf<String, Any>(
                "TEXT" to text
        )
        val item = FooterTextItem.create(param, this.actionFunc as (String, Map<String, Any?>?) -> Unit)
        properties.add(item)

        return properties
    }

    /**
     * The type picks the creator from propertyCreators, so with HEAVY_RAIN_LATEST the recorded
     * range is rebuilt from param.
     */
    fun reloadHeavyRainLatest(context: Context, type: String, param: Map<String, Any>) {
        val firstViewType = latestFirstViewType ?: return
        val lastViewType = latestLastViewType ?: return

        reloadProperties(context, type, param, firstViewType, lastViewType)
    }

    /**
     * Rebuilding runs createHeavyRainsProperty again, which records new bounds from the new item
     * count for the next reload.
     */
    fun reloadHeavyRains(context: Context, type: String, param: Map<String, Any>) {
        val firstViewType = heavyRainsFirstViewType ?: return
        val lastViewType = heavyRainsLastViewType ?: return

        reloadProperties(context, type, param, firstViewType, lastViewType)
    }

    /**
     * Runs the base clear first, then nulls all four bounds so the reload helpers stop until the
     * blocks are created again.
     */
    override fun clearProperties() {
        super.clearProperties()
        latestFirstViewType = null
        latestLastViewType = null
        heavyRainsFirstViewType = null
        heavyRainsLastViewType = null
    }

    /**
     * Runs the base load, then appends this type's items after the existing ones in a new mutable
     * list. An unknown type leaves properties as the base load left them.
     */
    override fun loadProperties(context: Context, type: String, param: Map<String, Any?>) {
        super.loadProperties(context, type, param)
        val creator = propertyCreators ?: return
        val propertyCreator = creator.get(type)
        if (propertyCreator != null) {
            // This cast does not check for null values; the creators read each entry with as?, so
            // a null value acts like a missing key.
            val addProperties = propertyCreator(param as Map<String, Any>)
            properties = (properties + addProperties).toMutableList()
        }
    }

    /**
     * After the base reload runs, fresh items for the type go to replaceRange along with the first
     * and end view types.
     */
    override fun reloadProperties(context: Context, type: String, param: Map<String, Any?>, first: Int, end: Int) {
        super.reloadProperties(context, type, param, first, end)
        val creator = propertyCreators ?: return
        val propertyCreator = creator.get(type)
        if (propertyCreator != null) {
            val addProperties = propertyCreator(param as Map<String, Any>)
            super.replaceRange(addProperties, first, end)
        }
    }

    companion object {
        /**
         * Only calls the constructor with the given callback.
         */
        fun create(tappedFunc: kotlin.Function2<String, Map<String, Any>, Unit>): ValvoVelItems {
            return ValvoVelItems(tappedFunc)
        }
    }
}
