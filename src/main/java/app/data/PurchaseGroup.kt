/*
 * Sorts purchase items into GROUP_A and GROUP_B, built from the values of two item enums, plus an
 * empty UNKNOWN. Both lookups match productId exactly.
 */
package app.data

enum class PurchaseGroup( val purchaseItems: Array<PurchaseItem>) {
    GROUP_A(arrayOf(*ConsumerGroup1Item.values())),
    GROUP_B(arrayOf(*ConsumerGroup2Item.values())),
    UNKNOWN(arrayOf()),
    ;

    fun getPurchaseItem(productId: String): PurchaseItem?{
        purchaseItems.forEach {
            if(it.productId == productId){
                return it
            }
        }
        return null
    }

    companion object {
        fun findByProductId(productId: String): PurchaseGroup{
            values().forEach {
                // UNKNOWN is declared last, so reaching it means neither GROUP_A nor GROUP_B holds
                // the id; if both hold it, GROUP_A wins.
                if(it == UNKNOWN){
                    return it
                }

                if(it.getPurchaseItem(productId) != null){
                    return it
                }
            }
            return UNKNOWN
        }
    }


}
