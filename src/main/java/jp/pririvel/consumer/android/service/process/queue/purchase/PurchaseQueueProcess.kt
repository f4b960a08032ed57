/*
 * Sends one purchase receipt to the server and records the purchase locally. The parameter must
 * carry a user id and token, plus group id, product id, order id, purchase data and signature as
 * strings; otherwise OTHER_ERROR is reported. Before posting, groupId→productId is merged into the
 * stored PURCHASING_GROUPS map, so the record exists even if the post fails. After an OK post,
 * WAIT_PURCHASE_GROUP_ID is overwritten with the current pair and pending is set. shouldRun
 * returns pending, so schedule is gated on a successful post.
 */
package jp.pririvel.consumer.android.service.process.queue.purchase

import android.content.Context
import androidx.collection.ArrayMap
import app.api.PurchaseRequest
import app.data.ErrorCodes.ApiErrorCode
import app.data.Keys.ActionType
import app.data.TypedEnumRegistry as ProcessTypes
import app.data.PurchaseField
import app.data.UserTokenKey
import app.model.KeyValue
import app.queue.BaseQueueProcess
import app.util.JsonParser
import retry.PurchasedGroupRetryTask as JobBuilder
import scheduling.QueueScheduling
import scheduler.JobScheduler

/**
 * Purchase キューのタスクを実行するスレッド
 */
class PurchaseQueueProcess(context: Context) : BaseQueueProcess(context), QueueScheduling.Schedulable {

    override fun getActionType(): ActionType = ProcessTypes.PurchaseAction.PURCHASE

    /**
     * Starts as false. It becomes true after an OK post and false after a server failure; input
     * errors leave it unchanged.
     */
    private var pending = false

    override fun shouldRun(): Boolean {
        return pending
    }

    override fun schedule(scheduledExecuter: JobScheduler) {
        // Submits a JobBuilder job built with appContext and 1 to the given scheduler.
        scheduledExecuter.schedule(JobBuilder.create(appContext, 1))
    }

    override fun process(param: String) {
        val map = JsonParser.instance.parseMap(param)
        if (map == null) {
            sendError(getActionType(), ApiErrorCode.OTHER_ERROR)
            return
        }
        val userId = map[UserTokenKey.USER_ID.value] as? String
        val token = map[UserTokenKey.TOKEN.value] as? String

        if (userId != null && token != null) {
            val groupId = map[PurchaseField.GROUP_ID.value] as? String
            val productId = map[PurchaseField.PRODUCT_ID.value] as? String
            val transactionId = map[PurchaseField.ORDER_ID.value] as? String
            val originalJson = map[PurchaseField.PURCHASE_DATA.value] as? String
            val signature = map[PurchaseField.SIGNATURE.value] as? String

            if (groupId != null && productId != null && transactionId != null && originalJson != null && signature != null) {
                // 既に購入済みのレシートとして送信ためサーバへ保存
                val values = ArrayList<Map<String, String>>()
                val postMap = ArrayMap<String, String>()
                values.add(postMap)
                postMap[PurchaseField.ORDER_ID.value] = transactionId
                postMap[PurchaseField.PURCHASE_DATA.value] = originalJson
                postMap[PurchaseField.SIGNATURE.value] = signature

                // 購入中のgroupId/productIdを保存
                val purchaseMap = ArrayMap<String, String>()
                // For example, groupId g1 with productId p1 merged into a stored {g0: p0} gives
                // {g0: p0, g1: p1}. An existing entry for g1 would be replaced.
                purchaseMap[groupId] = productId
                // status永続化
                val kvDao = KeyValue
                var sharedPref =  kvDao.findByKey(appContext, KeyValue.KeyValueKey.PURCHASING_GROUPS)
                if (sharedPref == null) {
                    sharedPref = KeyValue(KeyValue.KeyValueKey.PURCHASING_GROUPS, JsonParser.instance.mapToJson(purchaseMap))
                } else {
                    val exisingMap = JsonParser.instance.parseMap(sharedPref.value)
                    val newMap = (exisingMap as MutableMap<String, Any>)?.run {
                        putAll(purchaseMap)
                        this
                    } ?: purchaseMap
                    sharedPref?.value = JsonParser.instance.mapToJson(newMap)
                }
                // This save happens before the network call, whatever its outcome.
                sharedPref?.save(appContext)

                val result = PurchaseRequest.postPurchase(userId, token, values)
                // A successful post sends no success report from this method. Only the failure
                // path reports here.
                if (result.isOk) {
                    // 購入待ちgroupId/productId
                    var waitPurchaseSharedPref =  kvDao.findByKey(appContext, KeyValue.KeyValueKey.WAIT_PURCHASE_GROUP_ID)
                    // Unlike PURCHASING_GROUPS, this entry holds only the latest pair, keyed by
                    // the GROUP_ID and PRODUCT_ID field names. It is replaced, not merged.
                    var groups = ArrayMap<String, String>()
                    groups.put(PurchaseField.GROUP_ID.value, groupId)
                    groups.put(PurchaseField.PRODUCT_ID.value, productId)

                    if (waitPurchaseSharedPref == null) {
                        waitPurchaseSharedPref = KeyValue(KeyValue.KeyValueKey.WAIT_PURCHASE_GROUP_ID, JsonParser.instance.mapToJson(groups))
                    } else {
                        waitPurchaseSharedPref.value = JsonParser.instance.mapToJson(groups)
                    }
                    waitPurchaseSharedPref.save(appContext)
                    pending = true
                } else {
                    sendFailure(getActionType(), result)
                    pending = false
                }
            } else {
                sendError(getActionType(), ApiErrorCode.OTHER_ERROR)
            }
        } else {
            sendError(getActionType(), ApiErrorCode.OTHER_ERROR)
        }
    }
}
