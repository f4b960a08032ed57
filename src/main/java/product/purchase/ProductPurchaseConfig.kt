/*
 * Holds the purchase worker's name, taken from a screen id, and the ordered steps its state
 * machine moves through.
 */
package product.purchase

import app.event3.ScreenId

object ProductPurchaseConfig {
    val workerName = ScreenId.GET_PRODUCT_WORKER.name

    enum class ProductPurchaseStep {
        NONE,
        INITIALIZED,
        CHECK_WORKER_PARAMETER,
        DECISION_ITEM_GROUP,
        START_VERIFY_ITEMS,
        END_VERIFY_ITEMS,
        CREATE_RESULT,
        NOTIFY_RESULT
    }



    val pendingCounts: Map<Int, Int> = mapOf()
}
