/*
 * Loads product details from the billing service and returns them as one success payload. start
 * blocks its thread on a one-count latch for up to timeoutSeconds. Meanwhile BillingManager calls
 * onSetupFinished and then onProductDetailsLoaded. Each terminal branch of those callbacks adds
 * exactly one payload to results and counts the latch down. When the latch opens or the wait times
 * out, the listener receives whatever results holds at that moment.
 */
package jp.pririvel.consumer.android.service.process.queue.purchase

import android.content.Context
import app.billing.BillingManager
import app.billing.ProductDetailsResult
import app.billing.ProductItem
import app.billing.PurchaseResponse
import app.billing.PurchaseStatus
import app.data.ErrorCodes.ApiErrorCode
import app.data.Keys.ActionType
import app.data.TypedEnumRegistry as ProcessTypes
import app.data.PurchaseField
import app.queue.BaseQueueProcess
import app.util.JsonParser
import scheduling.QueueScheduling
import app.task.Tasks
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * GetPurchaseItem キューのタスクを実行するスレッド
 */
class GetPurchaseItemQueueProcess(context: Context) : BaseQueueProcess(context), BillingManager.BillingListener {

    override fun getActionType(): ActionType = ProcessTypes.PurchaseAction.GET_PURCHASE_ITEM

    override fun process(param: String) { }

    companion object {
        /**
         * Upper bound, in seconds, on how long start waits for the billing callbacks.
         */
        val timeoutSeconds: Long = 60
    }

    /**
     * Raw task parameter, kept so that onSetupFinished can parse it later.
     */
    private var payload: String = ""
    /**
     * A new latch is created on each start call and counted down once by whichever callback branch
     * finishes.
     */
    private var latch: CountDownLatch? = null

    override fun start(param: String, listener: QueueScheduling.Listener) {
        this.payload = param
        this.latch = CountDownLatch(1)
        BillingManager.create(appContext, this)
        // 最大1分でタイムアウト
        try {
            // An interrupt is swallowed, and the listener is still called below with the current
            // results.
            latch?.await(timeoutSeconds, TimeUnit.SECONDS)
        } catch (ex: InterruptedException) {}
        listener.onResult(results!!)
    }

    override fun onSetupFinished(request: BillingManager, result: PurchaseStatus) {
        if (result.isOk) {
            val map = JsonParser.instance.parseMap(this.payload)
            // When ITEMIDS is present, only those items are queried. A value that is not an
            // ArrayList becomes an empty list. When the key is absent, the no-argument query is
            // used.
            if (map != null && map.containsKey(PurchaseField.ITEMIDS.value)) {
                val itemIds = map.get(PurchaseField.ITEMIDS.value) as? ArrayList<String>
                request.queryProductDetails(itemIds ?: ArrayList())
            } else {
                request.queryProductDetails()
            }
        } else {
            results!!.add(Tasks.errorPayload(this.getActionType(), ApiErrorCode.PURCHASE_ERROR))
            latch?.countDown()
        }
    }

    override fun onProductDetailsLoaded(request: BillingManager, result: ProductDetailsResult) {
        if (result.result.isOk) {
            val itemList = ArrayList<String> ()
            val items = result.products
            if (items == null) {
                results!!.add(Tasks.errorPayload(this.getActionType(), ApiErrorCode.PURCHASE_ERROR))
            } else {
                // Each product is serialized on its own, and the list of strings is then
                // serialized into one JSON text. For example, two products give one success
                // payload holding two product JSON strings.
                items.forEach { item ->
                    itemList.add(JsonParser.instance.toJson(item, ProductItem::class.java))
                }
                val json = JsonParser.instance.stringListToJson(itemList)
                results!!.add(Tasks.successPayload(getActionType(), json))
            }
            request.endConnection()
            latch?.countDown()
        } else {
            results!!.add(Tasks.errorPayload(this.getActionType(), ApiErrorCode.PURCHASE_ERROR))
            latch?.countDown()
        }

    }

    override fun onPurchasesQueried(request: BillingManager, receipts: PurchaseResponse) { }

    override fun onPurchaseFinished(request: BillingManager, result: PurchaseResponse) { }
}
