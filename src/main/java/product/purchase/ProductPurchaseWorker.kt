/*
 * Runs a product purchase check as a small state machine: start moves to parameter checking, then
 * group choice, then a verify request sent through pushInout. The verify reply arrives in
 * onResult, which maps it to END_VERIFY_ITEMS. From there the results are parsed into item maps,
 * or an error code is built, and NOTIFY_RESULT passes either one to workerInout before the state
 * drops to NONE. Each step sets state and calls dispatchState, so every transition is a direct
 * nested call except the wait for the verify reply. create must supply the activity, trackers,
 * push type, tag and params before start, since isReady gates every handler.
 */
package product.purchase

import android.app.Activity
import android.text.TextUtils
import app.billing.ProductItem
import java.util.HashSet as KeyHashSet
import app.data.ErrorCodes
import app.data.PurchaseGroup
import app.event3.ExtraKey
import app.event3.PurchaseStep
import app.event3.TrackerEvents
import app.model.Group
import app.util.JsonParser
import app.activity.BaseFlow
import app.activity.WorkerInOut
import product.purchase.ProductPurchaseConfig.ProductPurchaseStep

class ProductPurchaseWorker: BaseFlow() {
    companion object {
        /**
         * Builds a worker with every collaborator that isReady checks. The params are kept for
         * checkWorkerParameter, which reads its inputs from them rather than from its own
         * argument.
         */
        fun create(activity: Activity, pushInout: TrackerEvents, workerInout: WorkerInOut,
                   pushType: String, tag: String, param: Map<String,Any>?): ProductPurchaseWorker {
            val b = ProductPurchaseWorker().also {
                it.activity = activity
                it.pushInout = pushInout
                it.workerInout = workerInout
                it.pushType = pushType
                it.params = param
                it.tag = tag
            }

            return b
        }
    }
    private var purchaseGroupId: String? = null
    private var purchaseUserId: String? = null
    private var currentProductId: String? = null
    private var allGroups: List<Group>? = null
    private var currentGroup: PurchaseGroup? = null
    /**
     * JSON strings from the verify reply, one per item, stored by endVerifyItem for createResult.
     */
    private var pushResults: List<String>? = null
    private var params: Map<String, Any>? = null


    /**
     * Starts at INITIALIZED, which has no handler, so nothing runs until start moves to
     * CHECK_WORKER_PARAMETER.
     */
    private var state = ProductPurchaseStep.INITIALIZED
    /**
     * Runs the handler registered for the current state with param. States without an entry, such
     * as NONE and INITIALIZED, make this a no-op, which is how the flow ends.
     */
    private fun dispatchState(param: Map<String, Any>?) {
        if (!isReady()) return
        stateHandlers[state]?.invoke(param)
    }

    private val stateHandlers: Map<ProductPurchaseStep, (param: Map<String, Any>?) -> Unit> = mapOf(
        ProductPurchaseStep.CHECK_WORKER_PARAMETER     to ::checkWorkerParameter,
        ProductPurchaseStep.DECISION_ITEM_GROUP        to ::decisionItemGroup,
        ProductPurchaseStep.START_VERIFY_ITEMS         to ::startVerifyItem,
        ProductPurchaseStep.END_VERIFY_ITEMS           to ::endVerifyItem,
        ProductPurchaseStep.CREATE_RESULT              to ::createResult,
        ProductPurchaseStep.NOTIFY_RESULT              to ::notifyResult
    )

    /**
     * Only a VERIFY_ITEM reply is accepted by onResult; any other type is dropped.
     */
    private val typeToState : Map<String, ProductPurchaseStep> = mapOf(
        PurchaseStep.VERIFY_ITEM.id          to ProductPurchaseStep.END_VERIFY_ITEMS
    )

    private fun isReady(): Boolean {
        if (stateHandlers == null) return false
        if (activity == null) return false
        if (pushType == null) return false
        if (pushInout == null) return false
        if (workerInout == null) return false
        if (tag == null) return false
        return true
    }

    private fun checkWorkerParameter(param: Map<String, Any>?) {
        if (!isReady()) return

        // Each required key must be present with the right type. If any is missing, the method
        // returns without changing state, so the flow stops here and nothing is notified.
        val params = params ?: return
        val groupId = params["PURCHASE_GROUP_ID"] as? String ?: return
        val productId = params["CURRENT_PRODUCT_ID"] as? String ?: return
        val purchaseUserId = params["PURCHASE_USER_ID"] as? String ?: return
        val allGroups = params["ALL_GROUPS"] as? List<Group> ?: return
        currentProductId = productId
        purchaseGroupId = groupId
        this.purchaseUserId = purchaseUserId
        this.allGroups = allGroups
        state = ProductPurchaseStep.DECISION_ITEM_GROUP
        dispatchState(null)
// 必要なパラメータ以外は無視
    }

    fun createResult(param: Map<String, Any>?) {
        if (!isReady()) return
        if (pushResults == null) return
        if (currentGroup == null) return

        val goods = mutableListOf<Map<String,Any>>()
        for (result in pushResults!!) {
            // Entries that fail to parse, or whose product id the chosen group does not recognize,
            // are skipped rather than failing the whole result.
            val item = JsonParser.parseAs(result, ProductItem::class.java)
            item ?: continue
            val purchased = currentGroup!!.getPurchaseItem(item.productId)
            purchased ?: continue
            // Micros are first divided down to whole units, then by capacity with integer
            // division: 3,500,000 micros gives 3, and with capacity 2 that gives 1 per piece.
            val pricePerOne = ((item.priceAmountMicros / 1000000).toInt()) / purchased.capacity

            val map = mapOf(
                "PRICE" to item.getFormattedPrice2(),
                "PRICE_PER_ONE" to pricePerOne,
                "CAPACITY" to purchased.capacity,
                "PRODUCT_ID" to item.productId
            )
            goods.add(map)
        }

        // The collected list, which may be empty, goes to notifyResult under GOT_ITEMS.
        state = ProductPurchaseStep.NOTIFY_RESULT
        val result = mapOf(
            "GOT_ITEMS" to goods
        )
        dispatchState(result)
    }

    fun decisionItemGroup(param: Map<String, Any>?) {
        if (!isReady()) return

        guard(currentProductId)
            .asnn { purchaseGroupId }
            .asnn { purchaseUserId }
            .asnn { allGroups }
            .then { productId, purchaseGroupId, purchaseUserId, allGroups ->
                if (TextUtils.isEmpty(productId) == false) {
                    val group = PurchaseGroup.findByProductId(productId)
                    if (group!=PurchaseGroup.UNKNOWN) {
                        currentGroup = group
                        state = ProductPurchaseStep.START_VERIFY_ITEMS
                        dispatchState(null)
                        return
                    }
                }

                // Collects the purchase groups already used by other groups this user leads,
                // leaving out the group being purchased for and any group without a known product.
                val filled = KeyHashSet<PurchaseGroup>().also {
                    for (group in allGroups) {
                        if (group.groupId == purchaseGroupId)
                            continue
                        if (group.leaderId != purchaseUserId)
                            continue
                        if (TextUtils.isEmpty(group.productId))
                            continue
                        val pg = PurchaseGroup.findByProductId(group.productId!!)
                        if (pg == PurchaseGroup.UNKNOWN) continue
                        it.add(pg)
                    }
                }
                // Picks the first group in declaration order that is not yet used: for values A, B
                // and C with A and B taken, C is chosen. If none is free, UNKNOWN stays and
                // startVerifyItem reports PURCHASE_NOT_ITEM.
                var found = PurchaseGroup.UNKNOWN
                for (pg in PurchaseGroup.values()) {
                    if (filled.contains(pg) == false) {
                        found = pg
                        break
                    }
                }
                currentGroup = found
                state = ProductPurchaseStep.START_VERIFY_ITEMS
                dispatchState(null)
            }

    }
    fun endVerifyItem(param: Map<String, Any>?) {
        if (!isReady()) return
        param ?: return
        // KEY_ERROR must be a map even on success; without it the reply is ignored and the state
        // stays at END_VERIFY_ITEMS.
        val errors = param["KEY_ERROR"] as? Map<*, *>
        errors ?: return
        if (errors.isEmpty() == false) {
            state = ProductPurchaseStep.NOTIFY_RESULT
            dispatchState(mapOf("ERROR_CODE" to ErrorCodes.ApiErrorCode.PURCHASE_NOT_ITEM))
            return
        }
        // On an empty error map, the push results are kept and CREATE_RESULT turns them into item
        // maps.
        val results = param["KEY_PUSH_RESULT"] as? List<String>
        results ?: return
        pushResults = results
        state = ProductPurchaseStep.CREATE_RESULT
        dispatchState(null)

    }

    fun startVerifyItem(param: Map<String, Any>?) {
        if (!isReady()) return
        currentGroup ?: return
        if (currentGroup == PurchaseGroup.UNKNOWN) {
            state = ProductPurchaseStep.NOTIFY_RESULT
            dispatchState(mapOf("ERROR_CODE" to ErrorCodes.ApiErrorCode.PURCHASE_NOT_ITEM))
            return
        }
        // Sends the verify request tagged with the worker name; the reply comes back through
        // onResult, which checks for that same tag.
        pushInout!!.register(PurchaseStep.VERIFY_ITEM.id, ProductPurchaseConfig.workerName, mapOf(
            ExtraKey.PURCHASE_ITEM_GROUP.name to currentGroup!!
        ))
    }

    private fun notifyResult(param: Map<String, Any>?) {
        if (!isReady()) return
        tag ?: return
        // param is either the GOT_ITEMS map or an ERROR_CODE map, depending on which step led
        // here.
        workerInout!!.notifyResult(pushType!!, tag!!, param as Map<String, Any>)
        // NONE has no handler, so the following dispatch does nothing and the worker goes idle.
        state = ProductPurchaseStep.NONE
        dispatchState(null)
    }

    override fun start() {
        if (!isReady()) return
        state = ProductPurchaseStep.CHECK_WORKER_PARAMETER
        dispatchState(null)
    }
    override fun onResult(type: String, tag: String, result: Map<String, Any>?) {
        if (!isReady()) return
        // Replies of an unknown type, or with another tag, are ignored, so only this worker's
        // verify reply resumes the flow.
        val nextState = typeToState[type] ?: return
        if (tag != ProductPurchaseConfig.workerName) return

        state = nextState
        dispatchState(result)
    }
}
