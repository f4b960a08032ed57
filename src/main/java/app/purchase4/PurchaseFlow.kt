/*
 * Runs a course-change purchase as a state machine in which each PurchaseStep maps to a handler,
 * and each handler checks its inputs, does its work, sets `state` and calls dispatchState to run
 * the next step. The path goes from reading the parameters given to create, through a capacity
 * check, a nonce request through pushInout, a BillingManager connection, a query of owned
 * purchases and the upgrade, to posting the receipt; every branch is meant to end in notifyResult,
 * which reports to workerInout. Asynchronous replies come back by two routes: BillingListener
 * callbacks set the step themselves, while onResult looks up the pushed event type in tagStates.
 * Handlers share the fields filled by earlier steps and return silently when isReady or their own
 * null checks fail, so create must set every BaseFlow field before start is called.
 */
package app.purchase4

import android.app.Activity
import android.os.Handler
import app.billing.BillingManager
import app.billing.ProductDetailsResult
import app.billing.PurchaseRecord
import app.billing.PurchaseResponse
import app.billing.PurchaseStatus
import app.data.ErrorCodes.ApiErrorCode
import app.dialog4.DialogCreator
import app.event3.DialogShowEvent
import app.event3.PurchaseStep as PurchaseApiRequest
import app.event3.PurchaseWarningDialog
import app.event3.ReportRequest
import app.event3.TrackerEvents
import app.event3.ExtraKey as WorkerArgument
import app.model.Group
import app.purchase4.PurchaseConstants.PurchaseStep
import app.resource.StringResourceIds
import app.util.DateConverter
import app.activity.BaseFlow
import app.activity.WorkerInOut
import java.util.Date

/**
 * Registers itself as the listener of the BillingManager made in startCreateRequest, so setup,
 * query and purchase outcomes come back through the overrides below.
 */
class PurchaseFlow : BaseFlow(), BillingManager.BillingListener {
    // Handler for each step; dispatchState runs the one for the current state.
    private var stateHandlers: Map<PurchaseStep, (Map<String, Any?>?) -> Unit>? = null
    /**
     * dispatchState reads this field instead of taking a step argument, so every transition
     * assigns it first. NONE and INITIALIZED have no handler, so a dispatch in either state does
     * nothing.
     */
    private var state: PurchaseStep = PurchaseStep.NONE
    /**
     * productId, groupId, productCapacity and purchaseGroup are filled together by
     * checkWorkerParameter; most later handlers return at once while any of the four is null.
     */
    private var productId: String? = null
    private var groupId: String? = null
    private var productCapacity: Int? = null
    private var purchaseGroup: Group? = null
    /**
     * String taken from the nonce reply's KEY_PUSH_RESULT; passed to upgrade and later compared
     * with each receipt's profile id in endCourseChange.
     */
    private var pushResult: String? = null
    /**
     * Connected manager from onSetupFinished, used by getReceipt and startCourseChange;
     * notifyResult ends its connection and clears it.
     */
    private var pushRequest: BillingManager? = null
    // Push event type -> step to continue with when that event comes back.
    private var tagStates: Map<String, PurchaseStep>? = null
    /**
     * Raw parameters handed to create; only checkWorkerParameter reads them.
     */
    private var courseChangeParams: Map<String, Any?>? = null
    /**
     * Failed billing response kept for showFailCourseChangeDialog, which builds its report message
     * from the status and stops if this is null.
     */
    private var receiptResult: PurchaseResponse? = null
    /**
     * Receipt matched in endCourseChange; startSendReceipt posts its fields to the server.
     */
    private var purchasedReceipt: PurchaseRecord? = null
    /**
     * Acknowledged purchase of the group's current product, found by checkReceipt and passed to
     * upgrade as the purchase being replaced.
     */
    private var courseChangeItem: PurchaseRecord? = null

    /**
     * State stays INITIALIZED, which has no handler, until start moves it to
     * CHECK_WORKER_PARAMETER.
     */
    init {
        state = PurchaseStep.INITIALIZED

        stateHandlers = mapOf(
            PurchaseStep.CHECK_WORKER_PARAMETER to this::checkWorkerParameter,
            PurchaseStep.VALIDATE_PRODUCT_ITEM to this::validateProductItem,
            PurchaseStep.SHOW_INVALIDATE_PRODUCT_ITEM_DIALOG to this::showInvalidateProductItem,
            PurchaseStep.START_CREATE_NONCE to this::startCreateNonce,
            PurchaseStep.END_CREATE_NONCE to this::endCreateNonce,
            PurchaseStep.SHOW_FAIL_NONCE_DIALOG to this::showFailNonceDialog,
            PurchaseStep.START_CREATE_REQUEST to this::startCreateRequest,
            PurchaseStep.END_CREATE_REQUEST to this::endCreateRequest,
            PurchaseStep.SHOW_FAIL_CREATE_REQUEST_DIALOG to this::showFailCreateRequestDialog,
            PurchaseStep.GET_RECEIPT to this::getReceipt,
            PurchaseStep.CHECK_RECEIPT to this::checkReceipt,
            PurchaseStep.SHOW_WARNING_DOUBLE_PURCHASE to this::showWarningDoublePurchase,
            PurchaseStep.ON_OK_WARNING_DOUBLE_PURCHASE to this::onOkWarningDoublePurchase,
            PurchaseStep.START_COURSE_CHANGE to this::startCourseChange,
            PurchaseStep.END_COURSE_CHANGE to this::endCourseChange,
            PurchaseStep.SHOW_FAIL_COURSE_CHANGE_DIALOG to this::showFailCourseChangeDialog,
            PurchaseStep.START_SEND_RECEIPT to this::startSendReceipt,
            PurchaseStep.END_SEND_RECEIPT to this::endSendReceipt,
            PurchaseStep.SHOW_FAIL_SEND_RECEIPT_DIALOG to this::showFailSendReceipt,
            PurchaseStep.NOTIFY_RESULT to this::notifyResult
        )

        // onResult acts only on these three event types; any other type returns before the state
        // changes.
        tagStates = mapOf(
            PurchaseApiRequest.POST_NONCE.id to PurchaseStep.END_CREATE_NONCE,
            PurchaseApiRequest.POST_RECEIPT.id to PurchaseStep.END_SEND_RECEIPT,
            PurchaseWarningDialog.WARNING_DOUBLE_PURCHASE.id to PurchaseStep.ON_OK_WARNING_DOUBLE_PURCHASE
        )
    }

    /**
     * Runs after onPurchasesQueried and decides, from the purchases already owned, whether the
     * upgrade may go ahead.
     */
    private fun checkReceipt(params: Map<String, Any?>?) {
        if (!isReady()) return
        val response: PurchaseResponse = params?.get(PurchaseConstants.resultRequestKey) as? PurchaseResponse ?: return

        // A failed query goes to the course-change failure dialog with PURCHASE_ERROR; the
        // response is stored first because that handler requires receiptResult.
        if (response.status.isError) {
            receiptResult = response
            state = PurchaseStep.SHOW_FAIL_COURSE_CHANGE_DIALOG
            dispatchState(mapOf("ERROR_STATUS" to ApiErrorCode.PURCHASE_ERROR.status))
            return
        }

        // A null or empty purchase list is handled the same way as a list with no match: the
        // double-purchase warning is shown.
        val purchases: List<PurchaseRecord> = response.receipts?.takeIf { it.isNotEmpty() } ?: run {
            state = PurchaseStep.SHOW_WARNING_DOUBLE_PURCHASE
            dispatchState(null)
            return
        }

        // Matches on the group's current product (purchaseGroup.productId), not the new productId.
        // Example: a group on product A changing to B needs an owned receipt for A.
        purchases.find { it.productId == purchaseGroup!!.productId }?.let {
            // An unacknowledged match ends the flow with NEED_NEW_BUY instead of upgrading; that
            // dispatch is posted to the main looper, so it runs after this callback has returned.
            if (!it.acknowledged) {
                state = PurchaseStep.NOTIFY_RESULT
                Handler(activity!!.mainLooper).post {
                    dispatchState(mapOf("PURCHASE_RESULT" to app.response.PurchaseStatus.NEED_NEW_BUY.status))
                }
                return
            }
            courseChangeItem = it
            state = PurchaseStep.START_COURSE_CHANGE
            dispatchState(null)
        } ?: run {
            state = PurchaseStep.SHOW_WARNING_DOUBLE_PURCHASE
            dispatchState(null)
        }
    }

    /**
     * Copies the four COURSE_CHANGE_* values into fields. A missing key or a value of another
     * type, such as a capacity passed as a Long rather than an Int, stops the flow here with no
     * result reported.
     */
    private fun checkWorkerParameter(params: Map<String, Any?>?) {
        if (!isReady()) return
        val changeParams: Map<String, Any?> = courseChangeParams ?: return
        val groupId: String = changeParams["COURSE_CHANGE_GROUP_ID"] as? String ?: return
        val group: Group = changeParams["COURSE_CHANGE_GROUP"] as? Group ?: return
        val productId: String = changeParams["COURSE_CHANGE_PRODUCT_ID"] as? String ?: return
        val capacity: Int = changeParams["COURSE_CHANGE_PRODUCT_CAPACITY"] as? Int ?: return

        this.productId = productId
        this.groupId = groupId
        this.productCapacity = capacity
        this.purchaseGroup = group
        state = PurchaseStep.VALIDATE_PRODUCT_ITEM
        dispatchState(null)
    }

    /**
     * Runs the current step's handler synchronously, so a chain of steps runs as nested calls on
     * the caller's thread until a step waits for an asynchronous reply.
     */
    private fun dispatchState(result: Map<String, Any?>?) {
        if (!isReady()) return
        val step: PurchaseStep = state
        val handler = stateHandlers!![step] ?: return
        handler(result)
    }

    /**
     * Handles the POST_NONCE reply that onResult routes here.
     */
    private fun endCreateNonce(params: Map<String, Any?>?) {
        if (!isReady()) return
        if (params == null) return
        // Hides the indicator shown by startCreateNonce before the reply is examined, so it is
        // hidden on success and on error alike.
        val map: Map<String, Any?> = mapOf(WorkerArgument.DIALOG_ID.name to "DIALOG_ID_INDICATOR")
        pushInout!!.register(DialogShowEvent.HIDE.id, PurchaseConstants.CHANGE_COURSE_WORKER_NAME, map)

        // KEY_ERROR must be present as a map: an empty map means success, and a non-empty one is
        // passed whole to showFailNonceDialog, which reads ERROR_STATUS from it.
        val error: Map<String, Any?> = params["KEY_ERROR"] as? Map<String, Any?> ?: return
        if (error.isNotEmpty()) {
            state = PurchaseStep.SHOW_FAIL_NONCE_DIALOG
            dispatchState(error)
            return
        }

        // If KEY_PUSH_RESULT is missing or not a String, the flow stops here.
        pushResult = params["KEY_PUSH_RESULT"] as? String ?: return
        state = PurchaseStep.START_CREATE_REQUEST
        dispatchState(null)
    }

    /**
     * Reached from onSetupFinished with the new BillingManager and its setup status.
     */
    private fun endCreateRequest(params: Map<String, Any?>?) {
        if (!isReady()) return
        if (groupId == null || purchaseGroup == null || productCapacity == null || productId == null) return
        if (params == null) return
        val map: Map<String, Any?> = mapOf(WorkerArgument.DIALOG_ID.name to "DIALOG_ID_INDICATOR")
        pushInout!!.register(DialogShowEvent.HIDE.id, PurchaseConstants.CHANGE_COURSE_WORKER_NAME, map)

        val request: BillingManager = params[PurchaseConstants.instanceRequestKey] as? BillingManager ?: return
        val result: PurchaseStatus = params[PurchaseConstants.resultRequestKey] as? PurchaseStatus ?: return

        // Any failed setup is reported as NETWORK_ERROR, whatever the actual status was.
        if (!result.isOk) {
            state = PurchaseStep.SHOW_FAIL_CREATE_REQUEST_DIALOG
            dispatchState(mapOf("ERROR_STATUS" to ApiErrorCode.NETWORK_ERROR.status))
            return
        }
        pushRequest = request
        state = PurchaseStep.GET_RECEIPT
        dispatchState(null)
    }

    /**
     * Checks the requested product against the group before any server or billing work starts.
     */
    private fun validateProductItem(params: Map<String, Any?>?) {
        if (!isReady()) return
        if (groupId == null || purchaseGroup == null || productCapacity == null || productId == null) return
        val members: List<Map<String, Any>> = purchaseGroup!!.members ?: return

        // Capacity may equal the member count but not be below it. Example: capacity 5 with 6
        // members fails with PURCHASE_OVER_CAPACITY; with 5 members it passes.
        if (productCapacity!! < members.size) {
            state = PurchaseStep.SHOW_INVALIDATE_PRODUCT_ITEM_DIALOG
            dispatchState(mapOf("ERROR_STATUS" to ApiErrorCode.PURCHASE_OVER_CAPACITY.status))
            return
        }
        // Choosing the product the group already has, while it is still available, is rejected
        // with PURCHASE_YET.
        if (purchaseGroup!!.isProductAvailable && purchaseGroup!!.productId == productId) {
            state = PurchaseStep.SHOW_INVALIDATE_PRODUCT_ITEM_DIALOG
            dispatchState(mapOf("ERROR_STATUS" to ApiErrorCode.PURCHASE_YET.status))
            return
        }
        state = PurchaseStep.START_CREATE_NONCE
        dispatchState(null)
    }

    /**
     * Handles the POST_RECEIPT reply under the same KEY_ERROR rule as endCreateNonce, but success
     * ends the flow with SUCCESS.
     */
    private fun endSendReceipt(params: Map<String, Any?>?) {
        if (!isReady()) return
        if (params == null) return
        val map: Map<String, Any?> = mapOf(WorkerArgument.DIALOG_ID.name to "DIALOG_ID_INDICATOR")
        pushInout!!.register(DialogShowEvent.HIDE.id, PurchaseConstants.CHANGE_COURSE_WORKER_NAME, map)
        val error: Map<String, Any?> = params["KEY_ERROR"] as? Map<String, Any?> ?: return

        if (error.isNotEmpty()) {
            state = PurchaseStep.SHOW_FAIL_SEND_RECEIPT_DIALOG
            dispatchState(error)
        } else {
            state = PurchaseStep.NOTIFY_RESULT
            dispatchState(mapOf("PURCHASE_RESULT" to app.response.PurchaseStatus.SUCCESS.status))
        }
    }

    /**
     * Only starts the query; the flow resumes when onPurchasesQueried calls back. Nothing happens
     * if pushRequest is null.
     */
    private fun getReceipt(params: Map<String, Any?>?) {
        if (!isReady()) return
        if (groupId == null || purchaseGroup == null || productCapacity == null || productId == null || pushResult == null) return
        pushRequest?.queryPurchases()
    }

    /**
     * Every handler and callback checks this first; the handler map and the five BaseFlow fields
     * set in create must all be non-null.
     */
    private fun isReady(): Boolean {
        if (stateHandlers == null) return false
        if (activity == null) return false
        if (pushType == null) return false
        if (pushInout == null) return false
        if (workerInout == null) return false
        if (tag == null) return false
        return true
    }

    /**
     * Ends the billing connection before the null check on result, so the connection is released
     * even when no result is sent. It then reports to workerInout under pushType and tag and moves
     * to NONE, whose missing handler ends the chain.
     */
    private fun notifyResult(result: Map<String, Any?>?) {
        if (!isReady()) return
        val finalTag: String = tag ?: return
        pushRequest?.run {
            endConnection()
            pushRequest = null
        }
        result ?: return
        workerInout!!.notifyResult(pushType!!, finalTag, result)
        state = PurchaseStep.NONE
        dispatchState(null)
    }

    /**
     * Handles the upgrade outcome that onPurchaseFinished routes here.
     */
    fun endCourseChange(params: Map<String, Any?>?) {
        if (!isReady()) return
        if (groupId == null || purchaseGroup == null || productCapacity == null || productId == null) return
        params ?: return

        val receipts: PurchaseResponse = params[PurchaseConstants.resultRequestKey] as? PurchaseResponse ?: return
        val map = mapOf(WorkerArgument.DIALOG_ID.name to "DIALOG_ID_INDICATOR")
        pushInout!!.register(DialogShowEvent.HIDE.id, PurchaseConstants.CHANGE_COURSE_WORKER_NAME, map)

        // User cancel is checked before the general error so that it gets its own code; both
        // branches store the response for the report.
        if (receipts.status.isUserCancel) {
            receiptResult = receipts
            state = PurchaseStep.SHOW_FAIL_COURSE_CHANGE_DIALOG
            dispatchState(mapOf("ERROR_STATUS" to ApiErrorCode.PURCHASE_USER_CANCEL.status))
            return
        }
        if (receipts.status.isError) {
            receiptResult = receipts
            state = PurchaseStep.SHOW_FAIL_COURSE_CHANGE_DIALOG
            dispatchState(mapOf("ERROR_STATUS" to ApiErrorCode.PURCHASE_ERROR.status))
            return
        }

        // A receipt counts only if its profile id equals pushResult and its product is the new
        // productId. If none matches or the list is empty, nothing is dispatched and the state
        // stays END_COURSE_CHANGE.
        val purchases = receipts.receipts?.takeIf { it.isNotEmpty() } ?: return
        purchases.find { it.obfuscatedProfileId == pushResult && it.productId == productId }?.apply {
            purchasedReceipt = this
            state = PurchaseStep.START_SEND_RECEIPT
            dispatchState(null)
        }
    }

    /**
     * Billing callbacks set the next step themselves instead of going through tagStates, and pass
     * their arguments under instanceRequestKey and resultRequestKey.
     */
    override fun onSetupFinished(request: BillingManager, result: PurchaseStatus) {
        val map = mapOf(
            PurchaseConstants.instanceRequestKey to request,
            PurchaseConstants.resultRequestKey to result
        )
        state = PurchaseStep.END_CREATE_REQUEST
        dispatchState(map)
    }

    /**
     * Product details play no part in this flow.
     */
    override fun onProductDetailsLoaded(request: BillingManager, result: ProductDetailsResult) {}

    override fun onPurchasesQueried(request: BillingManager, receipts: PurchaseResponse) {
        val result: Map<String, Any?> = mapOf(
            PurchaseConstants.instanceRequestKey to request,
            PurchaseConstants.resultRequestKey to receipts
        )
        state = PurchaseStep.CHECK_RECEIPT
        dispatchState(result)
    }
    /**
     * Reached through onResult when the warning dialog reports back; the flow ends as FAILED.
     */
    fun onOkWarningDoublePurchase(params: Map<String, Any?>?) {
        if (!isReady()) return
        state = PurchaseStep.NOTIFY_RESULT
        dispatchState(mapOf("PURCHASE_RESULT" to app.response.PurchaseStatus.FAILED.status))
    }

    override fun onPurchaseFinished(request: BillingManager, result: PurchaseResponse) {
        val map = mapOf(
            PurchaseConstants.instanceRequestKey to request,
            PurchaseConstants.resultRequestKey to result
        )
        state = PurchaseStep.END_COURSE_CHANGE
        dispatchState(map)
    }

    /**
     * Shows the mapped error dialog, posts a failure report and ends the flow as FAILED.
     */
    fun showFailCourseChangeDialog(params: Map<String, Any?>?) {
        if (!isReady()) return
        if (params == null) return
        if (receiptResult == null) return

        val errorCode: Int = params["ERROR_STATUS"] as? Int ?: return
        // An error code missing from statusCodeMap stops the flow here, with no dialog, report or
        // result.
        val resourceId: Int = PurchaseConstants.statusCodeMap[errorCode] ?: return

        val config = mapOf(DialogCreator.ConfigKey.CONTENT to resourceId)
        val args = mapOf(
            WorkerArgument.DIALOG_PARAMETER.name to config,
            WorkerArgument.DIALOG_ID.name to "DIALOG_ID_ERROR"
        )
        // Only the dialog registration is posted to the main looper; the report and the result
        // below run at once, so they come before the dialog is registered.
        Handler(activity!!.mainLooper).post {
            pushInout!!.register(
                DialogShowEvent.SHOW_ERROR.id,
                PurchaseConstants.CHANGE_COURSE_WORKER_NAME,
                args
            )
        }

        // The report title is the string resource formatted with the current time in
        // DateConverter's hyphenated pattern.
        val feedback = String.format(
            activity!!.getString(StringResourceIds.report_title_purchase_failure),
            DateConverter(DateConverter.DatePattern.YYYYMMDDHHMISS_HYPHENED).formatDate(Date())
        )
        // A cancellation uses a fixed message string, and any other failure uses the billing
        // status message.
        val message = if (receiptResult!!.status.isUserCancel) {
            activity!!.getString(StringResourceIds.report_message_purchase_cancel)
        } else {
            receiptResult!!.status.message
        }

        pushInout!!.register(
            ReportRequest.POST_REPORT.id,
            PurchaseConstants.CHANGE_COURSE_WORKER_NAME,
            mapOf(
                WorkerArgument.API_FEEDBACK_TITLE.name to feedback,
                WorkerArgument.API_FEEDBACK_MESSAGE.name to message
            )
        )
        state = PurchaseStep.NOTIFY_RESULT
        dispatchState(mapOf("PURCHASE_RESULT" to app.response.PurchaseStatus.FAILED.status))
    }

    /**
     * Entry point of the flow; it does nothing unless create has set every field that isReady
     * needs.
     */
    override fun start() {
        if (!isReady()) return
        state = PurchaseStep.CHECK_WORKER_PARAMETER
        dispatchState(null)
    }

    /**
     * The event type chooses the next step, and the tag must be CHANGE_COURSE_WORKER_NAME, which
     * every register call in this class uses, so replies addressed to other workers are ignored.
     */
    override fun onResult(type: String, tag: String, result: Map<String, Any>?) {
        if (!isReady()) return
        val nextState: PurchaseStep = tagStates!![type] ?: return
        if (tag != PurchaseConstants.CHANGE_COURSE_WORKER_NAME) return
        state = nextState
        dispatchState(result)
    }

    /**
     * Only shows the dialog: the state stays SHOW_WARNING_DOUBLE_PURCHASE until onResult receives
     * WARNING_DOUBLE_PURCHASE and moves to ON_OK_WARNING_DOUBLE_PURCHASE.
     */
    fun showWarningDoublePurchase(params: Map<String, Any?>?) {
        if (!isReady()) return
        val config: Map<DialogCreator.ConfigKey, Any> = mapOf(
            DialogCreator.ConfigKey.CONTENT to StringResourceIds.purchase_warning_double_purchase,
            DialogCreator.ConfigKey.POSITIVE_BUTTON_TEXT to StringResourceIds.dialog_btn_ok
        )
        val args: Map<String, Any> = mapOf(
            WorkerArgument.DIALOG_PARAMETER.name to config,
            WorkerArgument.DIALOG_ID.name to "DIALOG_ID_PURCHASE_WARNING_DOUBLE_PURCHASE"
        )

        Handler(activity!!.mainLooper).post {
            pushInout!!.register(
                PurchaseWarningDialog.WARNING_DOUBLE_PURCHASE.id,
                PurchaseConstants.CHANGE_COURSE_WORKER_NAME,
                args
            )
        }
    }

    /**
     * Needs every value gathered so far, including courseChangeItem from checkReceipt and
     * pushRequest from setup; any null stops the flow without a result.
     */
    fun startCourseChange(params: Map<String, Any?>?) {
        if (!isReady()) return
        if (groupId == null) return
        if (purchaseGroup == null) return
        if (productCapacity == null) return
        if (courseChangeItem == null) return
        if (productId == null) return
        if (pushResult == null) return
        if (pushRequest == null) return

        val indicatorArgs: Map<String, Any> = mapOf(
            WorkerArgument.DIALOG_PARAMETER.name to mapOf(
                DialogCreator.ConfigKey.CONTENT to StringResourceIds.purchasing_do
            ),
            WorkerArgument.DIALOG_ID.name to "DIALOG_ID_INDICATOR"
        )
        Handler(activity!!.mainLooper).post {
            pushInout!!.register(
                DialogShowEvent.SHOW_INDICATOR.id,
                PurchaseConstants.CHANGE_COURSE_WORKER_NAME,
                indicatorArgs
            )
        }

        // Starts the upgrade from courseChangeItem to productId, and the outcome arrives through
        // onPurchaseFinished. leaderId must be non-null here, or the call throws.
        pushRequest!!.upgrade(
            purchaseGroup!!.leaderId!!,
            productId!!,
            courseChangeItem!!,
            pushResult!!
        )
    }

    /**
     * Same pattern as the other failure dialogs: ERROR_STATUS is mapped through statusCodeMap to a
     * string resource, the error dialog is registered on the main looper and the flow ends as
     * FAILED.
     */
    private fun showFailCreateRequestDialog(params: Map<String, Any?>?) {
        if (!isReady()) return
        params ?: return
        val errorCode: Int = params["ERROR_STATUS"] as? Int ?: return
        val resourceId: Int = PurchaseConstants.statusCodeMap[errorCode] ?: return

        val config = mapOf(DialogCreator.ConfigKey.CONTENT to resourceId)
        val args: Map<String, Any?> = mapOf(
            WorkerArgument.DIALOG_PARAMETER.name to config,
            WorkerArgument.DIALOG_ID.name to "DIALOG_ID_ERROR"
        )
        Handler(activity!!.mainLooper).post {
            pushInout!!.register(
                DialogShowEvent.SHOW_ERROR.id,
                PurchaseConstants.CHANGE_COURSE_WORKER_NAME,
                args
            )
        }
        state = PurchaseStep.NOTIFY_RESULT
        dispatchState(mapOf("PURCHASE_RESULT" to app.response.PurchaseStatus.FAILED.status))
    }

    /**
     * Unlike showFailCreateRequestDialog, registers the dialog directly instead of posting it to
     * the main looper.
     */
    private fun showFailNonceDialog(params: Map<String, Any?>?) {
        if (!isReady()) return
        params ?: return
        val errorCode: Int = params["ERROR_STATUS"] as? Int ?: return
        val resourceId: Int = PurchaseConstants.statusCodeMap[errorCode] ?: return

        val config = mapOf(DialogCreator.ConfigKey.CONTENT to resourceId)
        val args= mapOf(
            WorkerArgument.DIALOG_PARAMETER.name to config,
            WorkerArgument.DIALOG_ID.name to "DIALOG_ID_ERROR"
        )

        pushInout!!.register(
            DialogShowEvent.SHOW_ERROR.id,
            PurchaseConstants.CHANGE_COURSE_WORKER_NAME,
            args
        )
        state = PurchaseStep.NOTIFY_RESULT
        dispatchState(mapOf("PURCHASE_RESULT" to app.response.PurchaseStatus.FAILED.status))
    }

    /**
     * Receives the non-empty KEY_ERROR map from endSendReceipt and shows its ERROR_STATUS before
     * ending as FAILED.
     */
    private fun showFailSendReceipt(params: Map<String, Any?>?) {
        if (!isReady()) return
        params ?: return
        val errorCode: Int = params["ERROR_STATUS"] as? Int ?: return
        val resourceId: Int = PurchaseConstants.statusCodeMap[errorCode] ?: return

        val config = mapOf(DialogCreator.ConfigKey.CONTENT to resourceId)
        val args = mapOf(
            WorkerArgument.DIALOG_PARAMETER.name to config,
            WorkerArgument.DIALOG_ID.name to "DIALOG_ID_ERROR"
        )
        pushInout!!.register(
            DialogShowEvent.SHOW_ERROR.id,
            PurchaseConstants.CHANGE_COURSE_WORKER_NAME,
            args
        )

        state = PurchaseStep.NOTIFY_RESULT
        dispatchState(mapOf("PURCHASE_RESULT" to app.response.PurchaseStatus.FAILED.status))
    }

    /**
     * Serves both validation failures, over capacity and already purchased, told apart only by the
     * ERROR_STATUS passed in.
     */
    private fun showInvalidateProductItem(params: Map<String, Any?>?) {
        if (!isReady()) return
        params ?: return
        val errorCode: Int = params["ERROR_STATUS"] as? Int ?: return
        val resourceId: Int = PurchaseConstants.statusCodeMap[errorCode] ?: return

        val config = mapOf(DialogCreator.ConfigKey.CONTENT to resourceId)
        val args = mapOf(
            WorkerArgument.DIALOG_PARAMETER.name to config,
            WorkerArgument.DIALOG_ID.name to "DIALOG_ID_ERROR"
        )
        pushInout!!.register(
            DialogShowEvent.SHOW_ERROR.id,
            PurchaseConstants.CHANGE_COURSE_WORKER_NAME,
            args
        )

        state = PurchaseStep.NOTIFY_RESULT
        dispatchState(mapOf("PURCHASE_RESULT" to app.response.PurchaseStatus.FAILED.status))
    }

    /**
     * Shows an indicator and requests a nonce for the group and product; the reply comes back
     * through onResult as POST_NONCE and leads to endCreateNonce.
     */
    private fun startCreateNonce(params: Map<String, Any?>?) {
        if (!isReady()) return
        if (groupId == null || purchaseGroup == null || productCapacity == null || productId == null) return

        pushInout!!.register(
            DialogShowEvent.SHOW_INDICATOR.id,
            PurchaseConstants.CHANGE_COURSE_WORKER_NAME,
            mapOf(
                WorkerArgument.DIALOG_PARAMETER.name to mapOf(
                    DialogCreator.ConfigKey.CONTENT to StringResourceIds.purchasing_process
                ),
                WorkerArgument.DIALOG_ID.name to "DIALOG_ID_INDICATOR"
            )
        )
        pushInout!!.register(
            PurchaseApiRequest.POST_NONCE.id,
            PurchaseConstants.CHANGE_COURSE_WORKER_NAME,
            mapOf(
                WorkerArgument.API_NONCE_GROUP_ID.name to groupId!!,
                WorkerArgument.API_NONCE_PRODUCT_ID.name to productId!!
            )
        )
    }

    /**
     * Creates a BillingManager with this flow as its listener; setup ends in onSetupFinished.
     */
    private fun startCreateRequest(params: Map<String, Any?>?) {
        if (!isReady()) return
        if (groupId == null || purchaseGroup == null || productCapacity == null || productId == null) return

        pushInout!!.register(
            DialogShowEvent.SHOW_INDICATOR.id,
            PurchaseConstants.CHANGE_COURSE_WORKER_NAME,
            mapOf(
                WorkerArgument.DIALOG_PARAMETER.name to mapOf(
                    DialogCreator.ConfigKey.CONTENT to StringResourceIds.purchase_connecting
                ),
                WorkerArgument.DIALOG_ID.name to "DIALOG_ID_INDICATOR"
            )
        )
        BillingManager.create(activity!!, this)
    }

    /**
     * Posts the matched receipt's purchase time, transaction id, original JSON and signature,
     * together with the group and product; the reply comes back as POST_RECEIPT.
     */
    private fun startSendReceipt(params: Map<String, Any?>?) {
        if (!isReady()) return
        if (groupId == null || purchaseGroup == null || productCapacity == null || productId == null) return
        if (pushResult == null || pushRequest == null || purchasedReceipt == null) return

        pushInout!!.register(
            DialogShowEvent.SHOW_INDICATOR.id,
            PurchaseConstants.CHANGE_COURSE_WORKER_NAME,
            mapOf(
                WorkerArgument.DIALOG_PARAMETER.name to mapOf(
                    DialogCreator.ConfigKey.CONTENT to StringResourceIds.progress_please_wait
                ),
                WorkerArgument.DIALOG_ID.name to "DIALOG_ID_INDICATOR"
            )
        )

        // Inside run, a bare productId would mean the receipt's own property, so the flow's
        // productId is reached through this@PurchaseFlow.
        purchasedReceipt!!.run {
            pushInout!!.register(
                PurchaseApiRequest.POST_RECEIPT.id,
                PurchaseConstants.CHANGE_COURSE_WORKER_NAME,
                mapOf(
                    WorkerArgument.API_PURCHASE_GROUP_ID.name to groupId!!,
                    WorkerArgument.API_PURCHASE_PRODUCT_ID.name to this@PurchaseFlow.productId!!,
                    WorkerArgument.API_PURCHASE_DATE.name to purchaseTime,
                    WorkerArgument.API_PURCHASE_ORDER_ID.name to transactionId,
                    WorkerArgument.API_PURCHASE_DATA.name to originalJson,
                    WorkerArgument.API_PURCHASE_SIGNATURE.name to signature
                )
            )
        }
    }

    /**
     * Builds a flow ready for start; param becomes courseChangeParams and must hold the
     * COURSE_CHANGE_* keys that checkWorkerParameter reads.
     */
    companion object {
        fun create(
            activity: Activity,
            pushInout: TrackerEvents,
            workerInout: WorkerInOut,
            pushType: String,
            tag: String,
            param: Map<String, Any?>?
        ): PurchaseFlow = PurchaseFlow().apply {
            this.activity = activity
            this.pushInout = pushInout
            this.workerInout = workerInout
            this.pushType = pushType
            this.courseChangeParams = param
            this.tag = tag
        }
    }
}
