/*
 * Runs one in-app purchase as a chain of steps: each step sets `state` and calls runStateHandler,
 * which picks that state's handler from stateHandlers, so control moves from step to step through
 * the shared fields rather than through return values. The path goes from parameter checks and
 * capacity validation, to a nonce request, billing setup, a query of existing purchases, the
 * purchase itself and posting the receipt, and ends in notifyResult. Asynchronous steps pause the
 * chain: nonce and receipt posts resume through onResult via stateByTag, and billing setup, query
 * and purchase resume through the BillingListener callbacks. Each failure-dialog step, when its
 * inputs are present, shows an error dialog and then reaches NOTIFY_RESULT with a failed status,
 * while a missing value makes any step return silently and the flow stops there.
 */
package app.purchase3

import android.app.Activity
import android.os.Handler
import app.analytics3.AnalyticsEvent as TrackerAction
import app.billing.BillingManager
import app.billing.BillingManager.BillingListener
import app.billing.PurchaseStatus as BillingStatus
import app.billing.ProductDetailsResult
import app.billing.PurchaseRecord
import app.billing.PurchaseResponse
import app.data.ErrorCodes.ApiErrorCode
import app.event3.AnalyticsEvent
import app.event3.DialogShowEvent
import app.event3.ExtraKey
import app.event3.PurchaseStep
import app.event3.ReportRequest
import app.event3.TrackerEvents
import app.model.Group
import app.purchase3.PurchaseKeys.PurchaseState
import app.resource.StringResourceIds
import app.response.PurchaseStatus
import app.util.DateConverter
import app.util.DateConverter.DatePattern
import app.activity.BaseFlow
import app.activity.WorkerInOut
import java.util.Date
import app.dialog4.DialogCreator

class PurchaseFlow : BaseFlow(), BillingListener {

    /**
     * Raw input handed over by create; only checkWorkerParameter reads it.
     */
    private var params: Map<String, Any>? = null
    /**
     * Current step, which runStateHandler uses to choose a handler, so it must be set before every
     * runStateHandler call.
     */
    private var state = PurchaseState.NONE
    /**
     * These four are copied from params by checkWorkerParameter, and most later steps return
     * silently if any of them is null.
     */
    private var purchaseGroup: Group? = null
    private var purchaseGroupId: String? = null
    private var productId: String? = null
    private var productCapacity : Int? = null
    /**
     * Billing client, stored by endCreateRequest only after setup succeeds; notifyResult ends its
     * connection and clears it.
     */
    private var purchaseRequest: BillingManager? = null
    private var pushResult : String? = null
    /**
     * Last failing billing response; showFailPurchaseDialog needs it to build the report message
     * and returns early without it.
     */
    private var purchaseResult : PurchaseResponse? = null
    /**
     * Purchase matched by endPurchase, whose fields startSendReceipt posts.
     */
    private var receipt: PurchaseRecord? = null

    // Handler run for each step of the purchase flow
    private var stateHandlers: Map<PurchaseState, (Map<String, Any>?) -> Unit> = mapOf(
        Pair(PurchaseState.CHECK_WORKER_PARAMETER, this::checkWorkerParameter),
        Pair(PurchaseState.VALIDATE_PRODUCT_ITEM, this::validateProductItem),
        Pair(PurchaseState.SHOW_INVALIDATE_PRODUCT_ITEM_DIALOG, this::showInvalidateProductItem),
        Pair(PurchaseState.START_CREATE_NONCE, this::startCreateNonce),
        Pair(PurchaseState.END_CREATE_NONCE, this::endCreateNonce),
        Pair(PurchaseState.SHOW_FAIL_NONCE_DIALOG, this::showFailNonceDialog),
        Pair(PurchaseState.START_CREATE_REQUEST, this::startCreateRequest),
        Pair(PurchaseState.END_CREATE_REQUEST, this::endCreateRequest),
        Pair(PurchaseState.SHOW_FAIL_CREATE_REQUEST_DIALOG, this::showFailCreateRequestDialog),
        Pair(PurchaseState.GET_RECEIPT, this::getReceipt),
        Pair(PurchaseState.CHECK_RECEIPT, this::checkReceipt),
        Pair(PurchaseState.START_PURCHASE, this::startPurchase),
        Pair(PurchaseState.END_PURCHASE, this::endPurchase),
        Pair(PurchaseState.SHOW_FAIL_PURCHASE_DIALOG, this::showFailPurchaseDialog),
        Pair(PurchaseState.START_SEND_RECEIPT, this::startSendReceipt),
        Pair(PurchaseState.END_SEND_RECEIPT, this::endSendReceipt),
        Pair(PurchaseState.SHOW_FAIL_SEND_RECEIPT_DIALOG, this::showFailSendReceipt),
        Pair(PurchaseState.NOTIFY_RESULT, this::notifyResult)
    )
    // Step that continues the flow when a push of the given type arrives
    private var stateByTag = mapOf(
        Pair(PurchaseStep.POST_NONCE.id, PurchaseState.END_CREATE_NONCE),
        Pair(PurchaseStep.POST_RECEIPT.id, PurchaseState.END_SEND_RECEIPT),
    )

    /**
     * INITIALIZED has no entry in stateHandlers, so nothing runs until start() moves the flow to
     * CHECK_WORKER_PARAMETER.
     */
    init {
        state = PurchaseState.INITIALIZED
    }

    /**
     * Handles the answer to queryPurchases, delivered through onPurchasesQueried under resultKey.
     */
    fun checkReceipt(param: Map<String, Any>?) {
        if (!isReady()) return

        val billingResult = param?.get(PurchaseKeys.resultKey) as? PurchaseResponse ?: return
        // A failed query is reported as PURCHASE_ERROR; purchaseResult is stored first so the
        // failure dialog step has a status to report.
        if (billingResult.status.isError) {
            purchaseResult = billingResult
            state = PurchaseState.SHOW_FAIL_PURCHASE_DIALOG
            runStateHandler(mapOf(Pair(ERROR_STATUS, ApiErrorCode.PURCHASE_ERROR.status)))
            return
        }
        val purchases = billingResult.receipts
        if (!purchases.isNullOrEmpty()) {
            purchases.forEach {
                // A receipt that is already acknowledged for the product recorded on the group
                // ends the flow with CHECK_RECEIPT instead of buying again.
                if (it.productId == purchaseGroup!!.productId && it.acknowledged) {
                    state = PurchaseState.NOTIFY_RESULT
                    // state is set before posting, so when the posted block runs on the main
                    // looper, runStateHandler dispatches to notifyResult.
                    Handler(context!!.mainLooper).post {
                        runStateHandler(
                            mapOf(
                                Pair(
                                    PURCHASE_RESULT,
                                    PurchaseStatus.CHECK_RECEIPT.status
                                )
                            )
                        )
                    }
                    // forEach is inline, so this return leaves checkReceipt itself and skips the
                    // START_PURCHASE step below.
                    return
                }
            }
            // No acknowledged match among the receipts, so the purchase goes ahead.
            state = PurchaseState.START_PURCHASE
            runStateHandler(null)
        } else {
            // A null or empty receipt list also leads straight to the purchase.
            state = PurchaseState.START_PURCHASE
            runStateHandler(null)
        }
    }

    /**
     * All four keys must be present with these exact types; a capacity stored as a Long, for
     * example, fails `as? Int`, the method returns, and the flow never advances.
     */
    fun checkWorkerParameter(param: Map<String, Any>?) {
        if (!isReady()) return
        val params = this.params ?: return

        val purchaseGroupId = params["PURCHASE_GROUP_ID"] as? String ?: return
        val purchaseGroup = params["PURCHASE_GROUP"] as? Group ?: return
        val productId = params["PURCHASE_PRODUCT_ID"] as? String ?: return
        val productCapacity = params["PURCHASE_PRODUCT_CAPACITY"] as? Int ?: return
        this.purchaseGroup = purchaseGroup
        this.productId = productId
        this.purchaseGroupId = purchaseGroupId
        this.productCapacity = productCapacity
        state = PurchaseState.VALIDATE_PRODUCT_ITEM
        runStateHandler(null)
    }

    /**
     * A state with no handler, such as NONE or INITIALIZED, does nothing here, which is how the
     * chain stops. Handlers call back into this method, so steps that run synchronously nest on
     * the call stack.
     */
    private fun runStateHandler(result: Map<String, Any>?) {
        if (!isReady()) return
        stateHandlers[state]?.let { it.invoke(result) }
    }

    /**
     * The PURCHASE_START analytics event is registered before the field checks, so it is sent even
     * when the step then stops.
     */
    fun startCreateNonce(param: Map<String, Any>?) {
        if (!isReady()) return

        val trackerParamCreateNonce = mapOf(
            Pair(ExtraKey.TRACKER_EVENT_ACTION.name, TrackerAction.PURCHASE_START),
            Pair(ExtraKey.TRACKER_EVENT_GROUP_ID.name, purchaseGroupId ?: "")
        )
        trackerEvents!!.register(
            AnalyticsEvent.SEND_EVENT.id,
            PurchaseKeys.workerName,
            trackerParamCreateNonce
        )

        if (purchaseGroupId == null) return
        if (purchaseGroup == null) return
        if (productCapacity == null) return
        if (productId == null) return

        // The progress indicator uses DIALOG_ID_INDICATOR, the same id later HIDE events use to
        // close it.
        val dialogParamProgress = mapOf(
            Pair(
                ExtraKey.DIALOG_PARAMETER.name,
                mapOf(
                    Pair(
                        DialogCreator.ConfigKey.CONTENT,
                        StringResourceIds.purchasing_process
                    )
                )
            ),
            Pair(ExtraKey.DIALOG_ID.name, DIALOG_ID_INDICATOR)
        )
        trackerEvents!!.register(
            DialogShowEvent.SHOW_INDICATOR.id,
            PurchaseKeys.workerName,
            dialogParamProgress
        )

        // Registering POST_NONCE starts the nonce request; the flow waits until onResult is called
        // with that id, which stateByTag maps to END_CREATE_NONCE.
        val paramEndCreate = mapOf(
            Pair(ExtraKey.API_NONCE_GROUP_ID.name, purchaseGroupId!!),
            Pair(ExtraKey.API_NONCE_PRODUCT_ID.name, productId!!)
        )

        trackerEvents!!.register(
            PurchaseStep.POST_NONCE.id,
            PurchaseKeys.workerName,
            paramEndCreate
        )
    }

    /**
     * Receives the POST_NONCE result through onResult.
     */
    fun endCreateNonce(param: Map<String, Any>?) {
        if (!isReady()) return

        val params = param ?: return

        // The indicator is hidden before the result is checked, so it closes even when the result
        // is incomplete.
        val dialogParamHide = mapOf(
            Pair(
                ExtraKey.DIALOG_ID.name,
                DIALOG_ID_INDICATOR
            )
        )
        trackerEvents!!.register(
            DialogShowEvent.HIDE.id,
            PurchaseKeys.workerName,
            dialogParamHide
        )

        // KEY_ERROR must be present as a map: an empty map means success, a non-empty one is a
        // failure, and a missing key stops the flow.
        val errorMap = params["KEY_ERROR"] as? Map<String, Any> ?: return
        if (errorMap.isNotEmpty()) {
            state = PurchaseState.SHOW_FAIL_NONCE_DIALOG
            // The error map goes to showFailNonceDialog as it is, and that step reads ERROR_STATUS
            // from it as an Int.
            runStateHandler(errorMap)
            return
        }

        // Without a KEY_PUSH_RESULT string the flow stops here, since startPurchase cannot run
        // without pushResult.
        pushResult = params["KEY_PUSH_RESULT"] as? String ?: return

        state = PurchaseState.START_CREATE_REQUEST
        runStateHandler(null)
    }

    /**
     * Looks up the message for the status in PurchaseKeys.errorCodeMessages; an unknown status
     * returns with no dialog and no result.
     */
    private fun showFailNonceDialog(param: Map<String, Any>?) {
        if (!isReady()) return

        val param0 = param ?: return
        val status = param0[ERROR_STATUS] as? Int ?: return
        val errorMessage = PurchaseKeys.errorCodeMessages[status] ?: return

        val trackerParamFailCreateNonce = mapOf(
            Pair(
                ExtraKey.DIALOG_PARAMETER.name,
                mapOf(Pair(DialogCreator.ConfigKey.CONTENT, errorMessage))
            ),
            Pair(ExtraKey.DIALOG_ID.name, DIALOG_ID_ERROR)
        )
        trackerEvents!!.register(
            DialogShowEvent.SHOW_ERROR.id,
            PurchaseKeys.workerName,
            trackerParamFailCreateNonce
        )

        state = PurchaseState.NOTIFY_RESULT
        runStateHandler(mapOf(Pair(PURCHASE_RESULT, PurchaseStatus.FAILED.status)))
    }

    /**
     * The indicator shown here stays up until endCreateRequest hides it.
     */
    fun startCreateRequest(param: Map<String, Any>?) {
        if (!isReady()) return

        if (purchaseGroupId == null) return
        if (purchaseGroup == null) return
        if (productCapacity == null) return
        if (productId == null) return

        val dialogParamProgress = mapOf(
            Pair(
                ExtraKey.DIALOG_PARAMETER.name,
                mapOf(
                    Pair(
                        DialogCreator.ConfigKey.CONTENT,
                        StringResourceIds.purchase_connecting
                    )
                )
            ),
            Pair(ExtraKey.DIALOG_ID.name, DIALOG_ID_INDICATOR)
        )
        trackerEvents!!.register(DialogShowEvent.SHOW_INDICATOR.id, PurchaseKeys.workerName, dialogParamProgress)
        // This flow is the listener, so setup continues in onSetupFinished.
        BillingManager.create(context!!, this)
    }

    /**
     * Reads the client and setup status packed by onSetupFinished.
     */
    private fun endCreateRequest(param: Map<String, Any>?) {
        if (!isReady()) return

        if (purchaseGroupId == null) return
        if (purchaseGroup == null) return
        if (productCapacity == null) return
        if (productId == null) return

        val params = param ?: return

        val dialogParamHide = mapOf(
            Pair(
                ExtraKey.DIALOG_ID.name,
                DIALOG_ID_INDICATOR
            )
        )
        trackerEvents!!.register(DialogShowEvent.HIDE.id, PurchaseKeys.workerName, dialogParamHide)

        val request = params[PurchaseKeys.instanceKey] as? BillingManager ?: return
        val setupResult = params[PurchaseKeys.resultKey] as? BillingStatus ?: return

        // A failed billing setup is reported to the user as NETWORK_ERROR.
        if (!setupResult.isOk) {
            state = PurchaseState.SHOW_FAIL_CREATE_REQUEST_DIALOG
            runStateHandler(mapOf(Pair(ERROR_STATUS, ApiErrorCode.NETWORK_ERROR.status)))
            return
        }

        // The client is kept only on success, and getReceipt and startPurchase both require it.
        purchaseRequest = request
        state = PurchaseState.GET_RECEIPT
        runStateHandler(null)
    }

    /**
     * Receives the billing purchase result from onPurchaseFinished.
     */
    fun endPurchase(param: Map<String, Any>?) {
        if (!isReady()) return

        if (purchaseGroupId == null) return
        if (purchaseGroup == null) return
        if (productCapacity == null) return
        if (productId == null) return

        val params = param ?: return

        val purchaseResult = params[PurchaseKeys.resultKey] as? PurchaseResponse ?: return

        val dialogParamHide = mapOf(
            Pair(
                ExtraKey.DIALOG_ID.name,
                DIALOG_ID_INDICATOR
            )
        )
        trackerEvents!!.register(DialogShowEvent.HIDE.id, PurchaseKeys.workerName, dialogParamHide)

        // Cancellation is checked before the general error test so that a cancel gets its own
        // PURCHASE_USER_CANCEL message.
        if (purchaseResult.status.isUserCancel) {
            this.purchaseResult = purchaseResult
            state = PurchaseState.SHOW_FAIL_PURCHASE_DIALOG
            runStateHandler(mapOf(Pair(ERROR_STATUS, ApiErrorCode.PURCHASE_USER_CANCEL.status)))
            return
        }

        if (purchaseResult.status.isError) {
            this.purchaseResult = purchaseResult
            state = PurchaseState.SHOW_FAIL_PURCHASE_DIALOG
            runStateHandler(mapOf(Pair(ERROR_STATUS, ApiErrorCode.PURCHASE_ERROR.status)))
            return
        }

        val purchases = purchaseResult.receipts
        // A successful response with no receipts stops the flow silently.
        if (purchases.isNullOrEmpty()) return

        val purchase =
            purchases.firstOrNull { it.obfuscatedProfileId == pushResult && it.productId == productId }
                ?: return
        this.receipt = purchase
        state = PurchaseState.START_SEND_RECEIPT
        runStateHandler(null)
    }

    /**
     * Needs pushResult from the nonce step and purchaseRequest from billing setup, in addition to
     * the parameter fields.
     */
    fun startPurchase(param: Map<String, Any>?) {
        if (!isReady()) return

        if (purchaseGroupId == null) return
        if (purchaseGroup == null) return
        if (productCapacity == null) return
        if (productId == null) return
        if (pushResult == null) return
        if (purchaseRequest == null) return

        val dialogParamProgress = mapOf(
            Pair(
                ExtraKey.DIALOG_PARAMETER.name,
                mapOf(Pair(DialogCreator.ConfigKey.CONTENT, StringResourceIds.purchasing_do))
            ),
            Pair(ExtraKey.DIALOG_ID.name, DIALOG_ID_INDICATOR)
        )
        // The indicator event is registered on the main looper, so it can run after purchase()
        // below has been called.
        Handler(context!!.mainLooper).post {
            trackerEvents!!.register(
                DialogShowEvent.SHOW_INDICATOR.id,
                PurchaseKeys.workerName,
                dialogParamProgress
            )
        }
        // Buys with the group's leaderId, the chosen product and pushResult; the answer arrives in
        // onPurchaseFinished.
        purchaseRequest!!.purchase(purchaseGroup!!.leaderId!!, productId!!, pushResult!!)
    }

    /**
     * Requires every earlier result, including the matched receipt.
     */
    fun startSendReceipt(param: Map<String, Any>?) {
        if (!isReady()) return
        if (purchaseGroupId == null) return
        if (purchaseGroup == null) return
        if (productCapacity == null) return
        if (productId == null) return
        if (pushResult == null) return
        if (purchaseRequest == null) return
        if (receipt == null) return

        val trackerParamStartPurchase = mapOf(
            Pair(ExtraKey.TRACKER_EVENT_ACTION.name, TrackerAction.PURCHASE_COMPLETE),
            Pair(ExtraKey.TRACKER_EVENT_GROUP_ID.name, purchaseGroupId!!),
            Pair(ExtraKey.TRACKER_EXTRA.name, productId!!)
        )
        // PURCHASE_COMPLETE is registered before the receipt is posted, so it is sent even if the
        // post later fails.
        trackerEvents!!.register(
            AnalyticsEvent.SEND_EVENT.id,
            PurchaseKeys.workerName,
            trackerParamStartPurchase
        )

        val dialogParamProgress = mapOf(
            Pair(
                ExtraKey.DIALOG_PARAMETER.name,
                mapOf(
                    Pair(
                        DialogCreator.ConfigKey.CONTENT,
                        StringResourceIds.progress_please_wait
                    )
                )
            ),
            Pair(ExtraKey.DIALOG_ID.name, DIALOG_ID_INDICATOR)
        )
        trackerEvents!!.register(
            DialogShowEvent.SHOW_INDICATOR.id,
            PurchaseKeys.workerName,
            dialogParamProgress
        )
        // These receipt fields form the POST_RECEIPT request; its answer comes back through
        // onResult, which stateByTag maps to END_SEND_RECEIPT.
        val paramEndCreate = mapOf(
            Pair(ExtraKey.API_PURCHASE_GROUP_ID.name, purchaseGroupId!!),
            Pair(ExtraKey.API_PURCHASE_PRODUCT_ID.name, productId!!),
            Pair(ExtraKey.API_PURCHASE_DATE.name, receipt!!.purchaseTime),
            Pair(ExtraKey.API_PURCHASE_ORDER_ID.name, receipt!!.transactionId),
            Pair(ExtraKey.API_PURCHASE_DATA.name, receipt!!.originalJson),
            Pair(ExtraKey.API_PURCHASE_SIGNATURE.name, receipt!!.signature)
        )

        trackerEvents!!.register(
            PurchaseStep.POST_RECEIPT.id,
            PurchaseKeys.workerName,
            paramEndCreate
        )
    }

    /**
     * Follows the same KEY_ERROR convention as endCreateNonce: an empty map means the receipt was
     * accepted.
     */
    private fun endSendReceipt(param: Map<String, Any>?) {
        if (!isReady()) return

        val params = param ?: return

        val dialogParamHide = mapOf(
            Pair(
                ExtraKey.DIALOG_ID.name,
                DIALOG_ID_INDICATOR
            )
        )
        trackerEvents!!.register(
            DialogShowEvent.HIDE.id,
            PurchaseKeys.workerName,
            dialogParamHide
        )

        val errorMap = params["KEY_ERROR"] as? Map<String, Any> ?: return
        if (errorMap.isNotEmpty()) {
            state = PurchaseState.SHOW_FAIL_SEND_RECEIPT_DIALOG
            runStateHandler(errorMap)
            return
        }

        state = PurchaseState.NOTIFY_RESULT
        runStateHandler(mapOf(Pair(PURCHASE_RESULT, PurchaseStatus.SUCCESS.status)))
    }

    /**
     * Checks the chosen product against the group before anything is charged.
     */
    fun validateProductItem(param: Map<String, Any>?) {
        if (!isReady()) return

        if (purchaseGroupId == null) return
        if (purchaseGroup == null) return
        if (productCapacity == null) return
        if (productId == null) return

        // A group without a members list stops the flow.
        val members = purchaseGroup!!.members ?: return

        // Capacity 3 with 4 members fails as over capacity, while capacity 4 with 4 members passes
        // this test.
        if (productCapacity!! < members.size) {
            state = PurchaseState.SHOW_INVALIDATE_PRODUCT_ITEM_DIALOG
            runStateHandler(mapOf(Pair(ERROR_STATUS, ApiErrorCode.PURCHASE_OVER_CAPACITY.status)))
            return
        } else if (purchaseGroup!!.isProductAvailable && purchaseGroup!!.productId == productId!!) {
            state = PurchaseState.SHOW_INVALIDATE_PRODUCT_ITEM_DIALOG
            runStateHandler(mapOf(Pair(ERROR_STATUS, ApiErrorCode.PURCHASE_YET.status)))
            return
        } else {
            state = PurchaseState.START_CREATE_NONCE
            runStateHandler(null)
            return
        }
    }

    /**
     * Queries existing purchases; the answer arrives in onPurchasesQueried, which moves to
     * CHECK_RECEIPT.
     */
    fun getReceipt(param: Map<String, Any>?) {
        if (!isReady()) return

        if (purchaseGroupId == null) return
        if (purchaseGroup == null) return
        if (productCapacity == null) return
        if (productId == null) return
        if (pushResult == null) return

        if (purchaseRequest == null) return
        purchaseRequest!!.queryPurchases()
    }

    /**
     * Every entry point and handler returns unless all the collaborators that create sets are
     * present.
     */
    private fun isReady(): Boolean {
        if (stateHandlers == null) return false
        if (context == null) return false
        if (pushType == null) return false
        if (trackerEvents == null) return false
        if (workerInout == null) return false
        if (tag == null) return false
        return true
    }

    /**
     * Final step; it hands the outcome map to workerInout under the flow's pushType and tag.
     */
    private fun notifyResult(param: Map<String, Any>?) {
        if (!isReady()) return
        if (tag == null) return
        // The billing connection is ended before the param check, so it is closed even when no
        // result map is given.
        if (purchaseRequest != null) {
            purchaseRequest!!.endConnection()
            purchaseRequest = null
        }
        val params = param ?: return

        workerInout!!.notifyResult(
            pushType!!,
            tag!!,
            params
        )
        // NONE has no handler, so this call ends the chain.
        state = PurchaseState.NONE
        runStateHandler(null)
    }

    /**
     * Same pattern as showFailNonceDialog, used for billing setup failures.
     */
    private fun showFailCreateRequestDialog(param: Map<String, Any>?) {
        if (!isReady()) return

        val param0 = param ?: return
        val status = param0[ERROR_STATUS] as? Int ?: return
        val errorMessage = PurchaseKeys.errorCodeMessages[status] ?: return

        val trackerParamFail = mapOf(
            Pair(
                ExtraKey.DIALOG_PARAMETER.name,
                mapOf(Pair(DialogCreator.ConfigKey.CONTENT, errorMessage))
            ),
            Pair(ExtraKey.DIALOG_ID.name, DIALOG_ID_ERROR)
        )
        trackerEvents!!.register(
            DialogShowEvent.SHOW_ERROR.id,
            PurchaseKeys.workerName,
            trackerParamFail
        )

        state = PurchaseState.NOTIFY_RESULT
        runStateHandler(mapOf(Pair(PURCHASE_RESULT, PurchaseStatus.FAILED.status)))
    }

    /**
     * Packs the client and setup status under instanceKey and resultKey, the keys endCreateRequest
     * reads; the isReady check happens inside runStateHandler.
     */
    override fun onSetupFinished(request: BillingManager, result: BillingStatus) {
        state = PurchaseState.END_CREATE_REQUEST
        runStateHandler(
            mapOf(
                Pair(PurchaseKeys.instanceKey, request),
                Pair(PurchaseKeys.resultKey, result)
            )
        )
    }

    override fun onPurchasesQueried(
        request: BillingManager,
        receipts: PurchaseResponse
    ) {
        state = PurchaseState.CHECK_RECEIPT
        runStateHandler(
            mapOf(
                Pair(PurchaseKeys.instanceKey, request),
                Pair(PurchaseKeys.resultKey, receipts)
            )
        )
    }

    /**
     * Product details are not used by this flow, so the callback does nothing.
     */
    override fun onProductDetailsLoaded(
        request: BillingManager,
        result: ProductDetailsResult
    ) {
    }

    /**
     * Hands the billing result to endPurchase under the shared keys.
     */
    override fun onPurchaseFinished(
        request: BillingManager,
        result: PurchaseResponse
    ) {
        state = PurchaseState.END_PURCHASE
        runStateHandler(
            mapOf(
                Pair(PurchaseKeys.instanceKey, request),
                Pair(PurchaseKeys.resultKey, result)
            )
        )
    }

    /**
     * Used for query errors, user cancels and purchase errors alike; each caller passes the
     * matching ERROR_STATUS.
     */
    private fun showFailPurchaseDialog(param: Map<String, Any>?) {
        if (!isReady()) return

        // The PURCHASE_ERROR analytics event is registered before the checks, so it is sent even
        // when no dialog follows.
        val trackerEventParamFail = mapOf(
            Pair(ExtraKey.TRACKER_EVENT_ACTION.name, TrackerAction.PURCHASE_ERROR),
            Pair(ExtraKey.TRACKER_EVENT_GROUP_ID.name, purchaseGroupId ?: "")
        )
        trackerEvents!!.register(
            AnalyticsEvent.SEND_EVENT.id,
            PurchaseKeys.workerName,
            trackerEventParamFail
        )

        if (param == null) return
        if (purchaseResult == null) return
        val status = param[ERROR_STATUS] as? Int ?: return
        val errorMessage = PurchaseKeys.errorCodeMessages[status] ?: return

        val trackerParamFail = mapOf(
            Pair(
                ExtraKey.DIALOG_PARAMETER.name,
                mapOf(Pair(DialogCreator.ConfigKey.CONTENT, errorMessage))
            ),
            Pair(ExtraKey.DIALOG_ID.name, DIALOG_ID_ERROR)
        )
        // The error dialog event is registered on the main looper.
        Handler(context!!.mainLooper).post {
            trackerEvents!!.register(
                DialogShowEvent.SHOW_ERROR.id,
                PurchaseKeys.workerName,
                trackerParamFail
            )
        }
        // The report title embeds the current time, formatted with
        // DatePattern.YYYYMMDDHHMISS_HYPHENED.
        val title =
            String.format(
                context!!.getString(StringResourceIds.report_title_purchase_failure),
                DateConverter(DatePattern.YYYYMMDDHHMISS_HYPHENED).formatDate(Date())
            )
        // A cancel is reported with a fixed string; any other failure uses the billing status
        // message.
        val message =
            if (purchaseResult!!.status.isUserCancel) context!!.getString(StringResourceIds.report_message_purchase_cancel) else purchaseResult!!.status.message

        val reportParam = mapOf(
            Pair(ExtraKey.API_FEEDBACK_TITLE.name, title),
            Pair(ExtraKey.API_FEEDBACK_MESSAGE.name, message)
        )
        // Files a failure report with the title and message built above before the result is sent.
        trackerEvents!!.register(
            ReportRequest.POST_REPORT.id,
            PurchaseKeys.workerName,
            reportParam
        )
        state = PurchaseState.NOTIFY_RESULT
        runStateHandler(mapOf(Pair(PURCHASE_RESULT, PurchaseStatus.FAILED.status)))
    }

    /**
     * Receives the non-empty error map from endSendReceipt, and its ERROR_STATUS value is used
     * directly as the message key.
     */
    private fun showFailSendReceipt(param: Map<String, Any>?) {
        if (!isReady()) return

        val param0 = param ?: return
        val status = param0[ERROR_STATUS] ?: return
        val errorMessage = PurchaseKeys.errorCodeMessages[status] ?: return

        val trackerParamFail = mapOf(
            Pair(
                ExtraKey.DIALOG_PARAMETER.name,
                mapOf(Pair(DialogCreator.ConfigKey.CONTENT, errorMessage))
            ),
            Pair(ExtraKey.DIALOG_ID.name, DIALOG_ID_ERROR)
        )
        trackerEvents!!.register(
            DialogShowEvent.SHOW_ERROR.id,
            PurchaseKeys.workerName,
            trackerParamFail
        )

        state = PurchaseState.NOTIFY_RESULT
        runStateHandler(mapOf(Pair(PURCHASE_RESULT, PurchaseStatus.FAILED.status)))
    }

    /**
     * Shows the over-capacity or already-purchased message chosen by validateProductItem.
     */
    private fun showInvalidateProductItem(param: Map<String, Any>?) {
        if (!isReady()) return
        val param0 = param ?: return
        val status = param0[ERROR_STATUS] as? Int ?: return
        val errorMessage = PurchaseKeys.errorCodeMessages[status] ?: return

        val trackerParamFail = mapOf(
            Pair(
                ExtraKey.DIALOG_PARAMETER.name,
                mapOf(Pair(DialogCreator.ConfigKey.CONTENT, errorMessage))
            ),
            Pair(ExtraKey.DIALOG_ID.name, DIALOG_ID_ERROR)
        )
        trackerEvents!!.register(
            DialogShowEvent.SHOW_ERROR.id,
            PurchaseKeys.workerName,
            trackerParamFail
        )

        state = PurchaseState.NOTIFY_RESULT
        runStateHandler(mapOf(Pair(PURCHASE_RESULT, PurchaseStatus.FAILED.status)))
    }

    /**
     * Resumes the flow after an event registered with the worker name has produced a result.
     */
    override fun onResult(
        type: String,
        tag: String,
        result: Map<String, Any>?
    ) {
        if (!isReady()) return
        // Types missing from stateByTag are ignored, so only the nonce and receipt results can
        // move the flow.
        val state = stateByTag[type] ?: return
        // The tag parameter shadows the field; results addressed to any other worker are ignored.
        if (tag != PurchaseKeys.workerName) return
        // `this.state` is needed because the local `state` above shadows the field.
        this.state = state
        runStateHandler(result)
    }

    /**
     * Entry point; it does nothing unless create has wired up every collaborator.
     */
    override fun start() {
        if (!isReady()) return
        state = PurchaseState.CHECK_WORKER_PARAMETER
        runStateHandler(null)
    }

    companion object {
        /**
         * Key that carries an ApiErrorCode status into the dialog steps.
         */
        private const val ERROR_STATUS = "ERROR_STATUS"
        /**
         * Key for the outcome that notifyResult passes to workerInout.
         */
        private const val PURCHASE_RESULT = "PURCHASE_RESULT"
        /**
         * Separate ids let the progress indicator and the error dialog be shown and hidden on
         * their own.
         */
        private const val DIALOG_ID_INDICATOR = "DIALOG_ID_INDICATOR"
        private const val DIALOG_ID_ERROR = "DIALOG_ID_ERROR"

        /**
         * Builds a flow with every collaborator that isReady requires; pushInout becomes
         * trackerEvents, and param becomes the params that checkWorkerParameter reads.
         */
        fun create(
            activity: Activity,
            pushInout: TrackerEvents,
            workerInout: WorkerInOut,
            pushType: String,
            tag: String,
            param: Map<String, Any>?
        ) =
            PurchaseFlow().also {
                it.setContext(activity)
                it.setTrackerEvents(pushInout)
                it.setWorkerInout(workerInout)
                it.setPushType(pushType)
                it.params = param
                it.setTag(tag)
            }
    }
}
