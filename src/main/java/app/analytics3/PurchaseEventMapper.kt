/*
 * Maps purchase product ids and selected analytics actions to product event types, each of which
 * carries a short event code string. findEventByProductId looks ids up in a map literal built
 * inside the method. findEventByAction uses a private ArrayMap that is filled once when the object
 * initializes. Both lookups return null when the key has no entry, so callers must handle a
 * missing event.
 */
package app.analytics3

import androidx.collection.ArrayMap

object PurchaseEventMapper {
    /**
     * Builds a fresh map on every call and indexes it with the given id. Ids match exactly and
     * case-sensitively, and an unknown id yields null.
     */
    fun findEventByProductId(productID: String): ProductEventType? {
        return mapOf<String, ProductEventType>(
            "jp.pririvel.consumer.item.0001" to ProductEventType.START_180,
            "jp.pririvel.consumer.group2.0002" to ProductEventType.START_180,
            "jp.pririvel.consumer.item.0001" to ProductEventType.START_360,
            "jp.pririvel.consumer.item.0004" to ProductEventType.START_360,
            "jp.pririvel.consumer.group1.0004" to ProductEventType.START_360,
            "jp.pririvel.consumer.group2.0004" to ProductEventType.START_360,
            "jp.pririvel.consumer.item.0002" to ProductEventType.START_500,
            "jp.pririvel.consumer.group1.0006" to ProductEventType.START_500,
            "jp.pririvel.consumer.group2.0006" to ProductEventType.START_500,
            "jp.pririvel.consumer.item.0003" to ProductEventType.START_580,
            "jp.pririvel.consumer.group1.0008" to ProductEventType.START_580,
            "jp.pririvel.consumer.group1.weirdo.0002" to ProductEventType.WEIRDO_2MEN_START,
            "jp.pririvel.consumer.group2.weirdo.0002" to ProductEventType.WEIRDO_2MEN_START,
            "jp.pririvel.consumer.group1.weirdo.0004" to ProductEventType.WEIRDO_4MEN_START,
            "jp.pririvel.consumer.group2.weirdo.0004" to ProductEventType.WEIRDO_4MEN_START,
            "jp.pririvel.consumer.group1.weirdo.0006" to ProductEventType.WEIRDO_6MEN_START,
            "jp.pririvel.consumer.group2.weirdo.0006" to ProductEventType.WEIRDO_6MEN_START,
            "jp.pririvel.consumer.group1.weirdo.0008" to ProductEventType.WEIRDO_8MEN_START,
            "jp.pririvel.consumer.group2.weirdo.0008" to ProductEventType.WEIRDO_8MEN_START,
        )[productID]
    }

    /**
     * Only three actions are registered here, so any other AnalyticsEvent makes findEventByAction
     * return null.
     */
    private val actionEventMap: ArrayMap<AnalyticsEvent, ProductEventType> =
        ArrayMap<AnalyticsEvent, ProductEventType>().apply {
            put(AnalyticsEvent.OPENING_COMPLETE_USER_CREATE, ProductEventType.CREATE_USER)
            put(AnalyticsEvent.CREATE_GROUP_PUSH_COMPLETE_DIALOG, ProductEventType.CREATE_GROUP)
            put(AnalyticsEvent.SETTING_PROFILE_PUSH_COMPLETE_DIALOG, ProductEventType.JOIN_GROUP)
        }

    /**
     * Each constant's eventCode is an opaque string carried as is; no method in this object reads
     * or builds it.
     */
    enum class ProductEventType(val eventCode: String) {
        CREATE_USER("jq2tov"),
        CREATE_GROUP("civd31"),
        JOIN_GROUP("jblf3y"),
        START_180("b9hpoq"),
        END_180("op8x33"),
        START_360("58waj7"),
        END_360("749orb"),
        START_500("ptwlrv"),
        END_500("pt6uin"),
        START_580("8munfv"),
        END_580("yaj8hm"),
        WEIRDO_2MEN_START("eqs0pw"),
        WEIRDO_2MEN_END("wis3gl"),
        WEIRDO_4MEN_START("cdm975"),
        WEIRDO_4MEN_END("d5wkzc"),
        WEIRDO_6MEN_START("pfxq18"),
        WEIRDO_6MEN_END("8j73h8"),
        WEIRDO_8MEN_START("ul0yct"),
        WEIRDO_8MEN_END("u41v11"),
    }

    /**
     * A plain ArrayMap get keyed by the enum constant; the map is not changed after
     * initialization.
     */
    fun findEventByAction(action: AnalyticsEvent): ProductEventType? {
        return actionEventMap[action]
    }
}
