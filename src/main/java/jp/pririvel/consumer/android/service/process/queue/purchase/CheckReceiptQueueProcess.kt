/*
 * Re-checks the user's existing purchases with the billing service and posts the acknowledged
 * receipts to the server. start parses the parameter, stores the listener and the sync flag, and
 * creates a BillingManager with this object as its listener. The work then continues in the
 * billing callbacks. onSetupFinished queries purchases, and onPurchasesQueried filters them, posts
 * them, and hands results to the stored listener. needSyncGroup and groupIds are shared between
 * those callbacks and schedule, so a group sync is queued only when the flag survives the callback
 * path. process is empty because start and the callbacks carry the whole flow.
 */
package jp.pririvel.consumer.android.service.process.queue.purchase

import android.content.Context
import async.TaskChain
import app.api.PurchaseRequest
import app.billing.BillingManager
import app.billing.ProductDetailsResult
import app.billing.PurchaseResponse
import app.billing.PurchaseStatus
import app.data.ErrorCodes.ApiErrorCode
import app.data.Keys.ActionType
import app.data.TypedEnumRegistry as ProcessTypes
import app.data.PurchaseField
import app.data.SyncTypeKey as SyncGroupTypeKey
import app.model.User2 as User
import app.queue.BaseQueueProcess
import app.util.DeviceInfoHelper
import app.util.JsonParser
import scheduling.QueueScheduling
import app.task.Tasks
import jp.pririvel.consumer.android.receiver.CheckReceiptReceiver
import jp.pririvel.consumer.android.worker.sync.SyncGroupWorker
import scheduler.JobScheduler

/**
 * CheckReceipt キューのタスクを実行するスレッド
 */
class CheckReceiptQueueProcess(context: Context) : BaseQueueProcess(context), QueueScheduling.Schedulable, BillingManager.BillingListener {

    /**
     * Assigned in start once the parameter parses. The callbacks work on the BillingManager
     * instance passed to them.
     */
    private lateinit var purchaseRequest: BillingManager
    /**
     * Set at the top of start. The callbacks dereference it with !!, so start must run before any
     * callback.
     */
    private var listener: QueueScheduling.Listener? = null
    /**
     * Taken from the NEED_SYNC_GROUP entry of the parameter. Every error path and every
     * nothing-to-post path resets it to false.
     */
    private var needSyncGroup: Boolean = false
    /**
     * Deduplicated product ids of acknowledged purchases. It is filled in onPurchasesQueried and
     * read by schedule.
     */
    private var groupIds: MutableList<String>? = null

    /**
     * CheckReceiptReceiver is re-armed on every call. SyncGroupWorker is enqueued only while
     * needSyncGroup is still true and at least one product id was collected.
     */
    override fun schedule(scheduledExecuter: JobScheduler) {
        CheckReceiptReceiver.schedule(appContext)

        if (needSyncGroup) {
            groupIds.let {
                if (it?.isNotEmpty() == true) {
                    SyncGroupWorker.enqueue(appContext, it)
                }
            }
        }
    }

    override fun shouldRun(): Boolean {
        return true
    }

    /**
     * パラメータを解析して課金サービスへの接続を開始する
     * @param param タスクのパラメータ
     * @param listener 通知リスナ
     */
    override fun start(param: String, listener: QueueScheduling.Listener) {
        this.listener = listener
        val map = JsonParser.instance.parseMap(param)
        // An unparseable parameter reports OTHER_ERROR and returns results straight away, without
        // creating a billing connection.
        if (map == null) {
            sendError(getActionType(), ApiErrorCode.OTHER_ERROR)
            listener.onResult(results as List<String>)
            return
        }
        this.needSyncGroup = DeviceInfoHelper.getBoolean(map, SyncGroupTypeKey.NEED_SYNC_GROUP.value)
        // The rest of the flow continues in onSetupFinished, which the BillingManager calls on
        // this listener.
        this.purchaseRequest = BillingManager.create(appContext, this)
    }

    override fun process(param: String) { }

    override fun getActionType(): ActionType = ProcessTypes.PurchaseAction.CHECK_RECEIPT

    /**
     * Setup success leads to queryPurchases, whose answer arrives in onPurchasesQueried. Setup
     * failure appends a PURCHASE_ERROR payload to results directly and ends the task.
     */
    override fun onSetupFinished(request: BillingManager, result: PurchaseStatus) {
        if (result.isOk) {
            request.queryPurchases()
        } else {
            // クライアントでエラーを通知する
            needSyncGroup = false
            results!!.add(Tasks.errorPayload(this.getActionType(), ApiErrorCode.PURCHASE_ERROR))
            this.listener!!.onResult(results)
        }
    }

    override fun onProductDetailsLoaded(request: BillingManager, result: ProductDetailsResult) {
    }

    override fun onPurchaseFinished(request: BillingManager, result: PurchaseResponse) {
    }

    override fun onPurchasesQueried(request: BillingManager, receipts: PurchaseResponse) {
        if (!receipts.status.isOk) {
            // クライアントでエラーを通知する
            needSyncGroup = false
            results!!.add(Tasks.errorPayload(this.getActionType(), ApiErrorCode.PURCHASE_ERROR))
            this.listener!!.onResult(results)
            return
        }
        val purchaseList = receipts.receipts
        // Having no purchases at all counts as success. The connection is closed and nothing is
        // posted.
        if (purchaseList == null || purchaseList.isEmpty()) {
            // queryPurchasesのレスポンスが空
            request.endConnection()
            sendSuccess(this.getActionType())
            this.listener!!.onResult(results as List<String>)
            needSyncGroup = false
            return
        } else {
            // queryPurchasesの結果をチェック
            val list = ArrayList<Map<String, String>>()
            val gIds = ArrayList<String>()
            groupIds = gIds

            // Only acknowledged purchases are posted. For example, three purchases of which two
            // are acknowledged and share one product id give two entries in list and one id in
            // gIds.
            purchaseList.forEach { item ->
                if(item.acknowledged){
                    list.add(mapOf(
                        PurchaseField.ORDER_ID.value to item.transactionId,
                        PurchaseField.PURCHASE_DATA.value to item.originalJson,
                        PurchaseField.SIGNATURE.value to item.signature
                    ))
                    if(!gIds.contains(item.productId)) {
                        gIds.add(item.productId)
                    }
                }
            }
            // If none of the purchases were acknowledged, the task still reports success, with no
            // post and no group sync.
            if (list.size <= 0) {
                // acknoredgedのレシートは無かったのでポストはしない
                request.endConnection()
                sendSuccess(this.getActionType())
                this.listener!!.onResult(results as List<String>)
                needSyncGroup = false
                return
            }
            // acknowledged済みのレシートをサーバ側へポスト
            val user = User.getCurrentUser(appContext)
            if (user == null) {
                request.endConnection()
                sendError(getActionType(), ApiErrorCode.OTHER_ERROR)
                this.listener!!.onResult(results as List<String>)
                needSyncGroup = false
                return
            }
            // The first step posts the receipts and records success or failure. The second step
            // closes the connection and then hands results to the listener, so the listener sees
            // the recorded outcome. A failed post clears needSyncGroup; a successful one keeps it,
            // so schedule may enqueue a sync.
            TaskChain()
                .then<Void?> {
                    val result = PurchaseRequest.postPurchase(user.userId!!, user.token!!, list)
                    if (result.isOk) {
                        sendSuccess(this.getActionType())
                    } else {
                        sendFailure(this.getActionType(), result)
                        needSyncGroup = false
                    }
                    null
                }
                .then<Void?> {
                    request.endConnection()
                    this.listener!!.onResult(results as List<String>)
                }
        }
    }
}
