/*
 * Group1 purchase items come in a plain set and a weirdo set, each with capacities 2, 4, 6 and 8,
 * and each item carries its product string as itemText.
 */
package app.data

enum class ConsumerGroup1Item(override val capacity: Int, override val itemText: String) :
    PurchaseItem {
    ITEM_0002(2, "jp.pririvel.consumer.group1.0002"),
    ITEM_0004(4, "jp.pririvel.consumer.group1.0004"),
    ITEM_0006(6, "jp.pririvel.consumer.group1.0006"),
    ITEM_0008(8, "jp.pririvel.consumer.group1.0008"),
    ITEM_WEIRDO_0002(2, "jp.pririvel.consumer.group1.weirdo.0002"),
    ITEM_WEIRDO_0004(4, "jp.pririvel.consumer.group1.weirdo.0004"),
    ITEM_WEIRDO_0006(6, "jp.pririvel.consumer.group1.weirdo.0006"),
    ITEM_WEIRDO_0008(8, "jp.pririvel.consumer.group1.weirdo.0008");

    /**
     * The product id is always itemText, so the two cannot differ.
     */
    override val productId: String get() = itemText
}
