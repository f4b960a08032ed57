/*
 * Wraps the Play Billing client for subscription products and reports every outcome through a
 * BillingListener. create() builds the manager, and the init block opens the connection at once;
 * its result reaches onSetupFinished. purchase and upgrade query the catalogue, pick the requested
 * product and its first offer, then launch the billing flow. Errors found before launch are
 * reported directly, while the final outcome arrives later through the PurchasesUpdatedListener as
 * onPurchaseFinished. endConnection or a service disconnect clears the shared context and
 * listener, after which most callbacks are silently dropped.
 */
package app.billing

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams

class BillingManager private constructor(context: Context, listener: BillingListener) {

    /**
     * Each callback passes the manager as its first argument, so one listener can serve several
     * instances. Setup reports a PurchaseStatus, product loading a ProductDetailsResult, and both
     * purchase paths and the receipt query a PurchaseResponse.
     */
    interface BillingListener {
        fun onSetupFinished(request: BillingManager, result: PurchaseStatus)
        fun onProductDetailsLoaded(request: BillingManager, result: ProductDetailsResult)
        fun onPurchasesQueried(request: BillingManager, receipts: PurchaseResponse)
        fun onPurchaseFinished(request: BillingManager, result: PurchaseResponse)
    }

    companion object {
        /**
         * The constructor is private, so this is the only way to build one, and building it
         * already starts the connection.
         */
        fun create(context: Context, listener: BillingListener) : BillingManager {
            return BillingManager(context, listener)
        }
    }

    /**
     * Nullable so it can be released. Once it is null, isContextActivity is false and
     * buildProductParams falls back to an empty catalogue.
     */
    private var context: Context? = context
    /**
     * Cleared by endConnection and by a disconnect. The callbacks that use ?. then skip delivery.
     */
    private var listener: BillingListener? = listener
    /**
     * Assigned in startConnection, which init runs, so it is set before any public method can be
     * called.
     */
    private lateinit var billingClient: BillingClient

    private fun startConnection() {
        val stateListener: BillingClientStateListener = object : BillingClientStateListener {
            // The response code is mapped by mapBillingState, so setup reports OK, USER_CANCEL or
            // ERROR.
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                val status = mapBillingState(billingResult.responseCode)
                listener?.onSetupFinished(this@BillingManager, PurchaseStatus(status))
            }
            // A disconnect is reported as a setup ERROR first, and only then are the listener and
            // context dropped, so this last notice still reaches the caller.
            override fun onBillingServiceDisconnected() {
                listener?.onSetupFinished(this@BillingManager, PurchaseStatus(PurchaseStatus.ResultCode.ERROR))
                listener = null
                context = null
            }
        }
        // Receives the outcome of flows started by launchBillingFlow. A non-OK code is passed on
        // as mapped, for example USER_CANCELED becomes USER_CANCEL. OK with receipts becomes OK
        // with one PurchaseRecord each, and OK with a null or empty list is reported as ERROR.
        val purchasesUpdatedListener: PurchasesUpdatedListener =
            PurchasesUpdatedListener { billingResult: BillingResult, receipts: List<Purchase>? ->
                val code = mapBillingState(billingResult.responseCode)
                if (code != PurchaseStatus.ResultCode.OK) {
                    listener?.onPurchaseFinished(this, PurchaseResponse(code))
                } else if (receipts != null && receipts.isNotEmpty()) {
                    if (listener != null) {
                        val res = receipts.map { PurchaseRecord(it) }
                        listener!!.onPurchaseFinished(this, PurchaseResponse(PurchaseStatus.ResultCode.OK, res))
                    }
                }  else {
                    listener?.onPurchaseFinished(this, PurchaseResponse(PurchaseStatus.ResultCode.ERROR))
                }
            }
        // The init block sits after the property declarations, so context still holds the
        // constructor argument when this runs.
        billingClient = BillingClient.newBuilder(context!!)
            .setListener(purchasesUpdatedListener)
            .enablePendingPurchases()
            .build()
        // Connecting is asynchronous; its result comes back through stateListener rather than from
        // this call.
        billingClient.startConnection(stateListener)
    }

    /**
     * launchBillingFlow needs an Activity. A null context also gives false.
     */
    private fun isContextActivity(): Boolean {
        return context is Activity
    }

    // 停止処理
    fun endConnection() {
        // billingClient stays assigned after this, but the listener and context are released.
        billingClient.endConnection()
        listener = null
        context = null
    }

    /**
     * With productIds null, the catalogue ids for the current context are used, and every id is
     * requested as a subscription. A null context makes the catalogue return an empty list, so the
     * query asks for no products.
     */
    private fun buildProductParams(productIds: List<String>? = null) : QueryProductDetailsParams {
        val ids = productIds ?: ProductIdCatalog.getProductIds(context)
        val productList = mutableListOf<QueryProductDetailsParams.Product>()
        ids?.forEach {
            val builder = QueryProductDetailsParams.Product.newBuilder()
                .setProductId(it)
                .setProductType(BillingClient.ProductType.SUBS)
                .build()
            productList.add(builder)
        }
        val params = QueryProductDetailsParams.newBuilder().setProductList(productList).build()
        return params
    }

    // サブスクの場合のみ対応
    private fun buildProductDetailsParams(productDetail: ProductDetails) : List<BillingFlowParams.ProductDetailsParams> {
        // Only the first subscription offer's token is used. A product with a null or empty offer
        // list yields an empty list, which purchase and upgrade report as ERROR.
        if (productDetail.subscriptionOfferDetails != null
            && productDetail.subscriptionOfferDetails!!.isNotEmpty()) {
            val paramsList = listOf(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetail)
                    .setOfferToken(productDetail.subscriptionOfferDetails!![0].offerToken)
                    .build()
            )
            return paramsList
        }
        return listOf<BillingFlowParams.ProductDetailsParams>()
    }

    // 課金の応答コードを結果種別に変換
    private fun mapBillingState(state: Int): PurchaseStatus.ResultCode {
        // For example, USER_CANCELED maps to USER_CANCEL, while any code other than OK or
        // USER_CANCELED maps to ERROR.
        return when (state) {
            BillingClient.BillingResponseCode.OK -> {
                // 成功
                PurchaseStatus.ResultCode.OK
            }
            BillingClient.BillingResponseCode.USER_CANCELED -> {
                // ユーザー操作によるキャンセル
                PurchaseStatus.ResultCode.USER_CANCEL
            }
            else -> {
                // その他はエラーとする
                PurchaseStatus.ResultCode.ERROR
            }
        }
    }

    // 購入処理
    fun purchase(leaderId: String, productId: String, nonce: String) {
        // Product情報のクエリ
        if (!isContextActivity()) {
            // This check runs before any query, and its UNAVAILABLE result is reported
            // synchronously.
            listener!!.onPurchaseFinished(this, PurchaseResponse(PurchaseStatus.ResultCode.UNAVAILABLE))
            return
        }
        // The whole catalogue is queried, not just productId; the matching entry is picked from
        // the result.
        val queryParams = buildProductParams()
        billingClient.queryProductDetailsAsync(queryParams) { billingResult: BillingResult, productDetailsList: MutableList<ProductDetails> ->
            val code = mapBillingState(billingResult.responseCode)
            if (code != PurchaseStatus.ResultCode.OK
                || productDetailsList.isEmpty()) {
                // クエリ失敗 (an empty catalogue is a failure too, though the query itself was OK)
                if (listener != null) {
                    // A failed query keeps its mapped code, for example USER_CANCEL. A query that
                    // succeeds but returns no products is reported as ERROR instead of OK.
                    listener!!.onPurchaseFinished(this, PurchaseResponse(if (code == PurchaseStatus.ResultCode.OK) PurchaseStatus.ResultCode.ERROR else code))
                    return@queryProductDetailsAsync
                }
            }
            // The first entry whose productId equals the requested one is chosen.
            val productDetail = productDetailsList.firstOrNull { detail: ProductDetails -> detail.productId == productId }
            if (productDetail == null) {
                // 商品が見つからない
                if (listener != null) {
                    listener!!.onPurchaseFinished(this, PurchaseResponse(PurchaseStatus.ResultCode.ERROR))
                    return@queryProductDetailsAsync
                }
            }
            val productDetailsParamsList = buildProductDetailsParams(productDetail!!)
            if (productDetailsParamsList.isEmpty()) {
                //　指定プランが見つからない
                if (listener != null) {
                    listener!!.onPurchaseFinished(this, PurchaseResponse(PurchaseStatus.ResultCode.ERROR))
                    return@queryProductDetailsAsync
                }
            }
            // 決済処理開始
            val billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .setObfuscatedAccountId(leaderId)
                .setObfuscatedProfileId(nonce)
                .build()
            // The builder above attaches leaderId as the account id and nonce as the profile id.
            // The launch result only covers starting the flow: a non-OK code is reported here,
            // while OK means the real outcome comes later through purchasesUpdatedListener.
            val res = billingClient.launchBillingFlow(context!! as Activity, billingFlowParams)
            val cd = mapBillingState(res.responseCode)
            if (cd != PurchaseStatus.ResultCode.OK) {
                // 即時エラー発生
                listener!!.onPurchaseFinished(this, PurchaseResponse(cd))
            } else {
                // 購入/アップ処理に移行。結果はコールバックで
            }
        }
    }

    // アプグレ処理
    fun upgrade(leaderId: String, productId: String, oldReceipt: PurchaseRecord, nonce: String) {
        // Product情報のクエリ
        if (!isContextActivity()) {
            listener!!.onPurchaseFinished(this, PurchaseResponse(PurchaseStatus.ResultCode.UNAVAILABLE))
            return
        }
        val queryParams = buildProductParams()

        // Follows the same query, select and offer steps as purchase, with the same error codes at
        // each step.
        billingClient.queryProductDetailsAsync(queryParams) { billingResult: BillingResult, productDetailsList: MutableList<ProductDetails> ->
            val code = mapBillingState(billingResult.responseCode)
            if (code != PurchaseStatus.ResultCode.OK
                || productDetailsList.isEmpty()) {
                // クエリ失敗 (an empty catalogue is a failure too, though the query itself was OK)
                if (listener != null) {
                    listener!!.onPurchaseFinished(this, PurchaseResponse(if (code == PurchaseStatus.ResultCode.OK) PurchaseStatus.ResultCode.ERROR else code))
                    return@queryProductDetailsAsync
                }
            }
            val productDetail = productDetailsList.firstOrNull { detail: ProductDetails -> detail.productId == productId }
            if (productDetail == null) {
                // 商品が見つからない
                if (listener != null) {
                    listener!!.onPurchaseFinished(this, PurchaseResponse(PurchaseStatus.ResultCode.ERROR))
                    return@queryProductDetailsAsync
                }
            }
            val productDetailsParamsList = buildProductDetailsParams(productDetail!!)
            if (productDetailsParamsList.isEmpty()) {
                //　指定プランが見つからない
                if (listener != null) {
                    listener!!.onPurchaseFinished(this, PurchaseResponse(PurchaseStatus.ResultCode.ERROR))
                    return@queryProductDetailsAsync
                }
            }
            // 決済処理開始
            val billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .setObfuscatedAccountId(leaderId)
                .setObfuscatedProfileId(nonce)
                .setSubscriptionUpdateParams(
                    BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                        .setOldPurchaseToken(oldReceipt.purchaseToken)
                        .build()
                ).build()
            // Unlike purchase, the flow carries the old receipt's purchase token in
            // SubscriptionUpdateParams, so the new plan is launched as a change to that existing
            // subscription.
            val res = billingClient.launchBillingFlow(context!! as Activity, billingFlowParams)
            val cd = mapBillingState(res.responseCode)
            if (cd != PurchaseStatus.ResultCode.OK) {
                // 即時エラー発生
                listener!!.onPurchaseFinished(this, PurchaseResponse(cd))
            } else {
                // 購入処理に移行。結果はコールバックで
            }
        }
    }

    // 指定したID群で商品情報を取得する
    fun queryProductDetails(productIds: ArrayList<String>? = null) {
        // product情報の取得
        val queryParams = buildProductParams(productIds)
        // Without an argument, the full catalogue is queried. The result is the mapped status on
        // failure, ERROR for an empty list, or OK with one ProductItem per detail.
        billingClient.queryProductDetailsAsync(queryParams) { billingResult: BillingResult, productDetailsList: MutableList<ProductDetails> ->
            val status = mapBillingState(billingResult.responseCode)
            if (status != PurchaseStatus.ResultCode.OK) {
                // エラー。
                listener?.onProductDetailsLoaded(this, ProductDetailsResult(status))
            } else {
                if (productDetailsList.isNullOrEmpty()) {
                    listener?.onProductDetailsLoaded(this, ProductDetailsResult(PurchaseStatus.ResultCode.ERROR))
                } else {
                    val billingItems = productDetailsList.map {
                        ProductItem(it)
                    }
                    listener!!.onProductDetailsLoaded(this, ProductDetailsResult(PurchaseStatus.ResultCode.OK, billingItems))
                }
            }
        }
    }

    // レシート情報の取得（クエリ）
    fun queryPurchases() {
        // Only subscription purchases are queried; other product types never appear in the
        // receipts.
        val queryParams = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
        billingClient.queryPurchasesAsync(queryParams) { billingResult: BillingResult, purchaseList: MutableList<Purchase> ->
            val status = mapBillingState(billingResult.responseCode)
            // A failed query is reported with its status and no receipts.
            if (status != PurchaseStatus.ResultCode.OK) {
                if (listener != null) {
                    listener!!.onPurchasesQueried(this, PurchaseResponse(status))
                    return@queryPurchasesAsync
                }
            }
            // On OK, each Purchase is wrapped. An empty list is still reported as OK with no
            // receipts, unlike the purchase callback, which treats an empty list as ERROR.
            val receipts = mutableListOf<PurchaseRecord>()
            purchaseList.forEach { receipts.add(PurchaseRecord(it)) }
            listener?.onPurchasesQueried(this, PurchaseResponse(status, receipts))
        }
    }

    /**
     * Placed after all property initialisers, so context and listener are set before the
     * connection starts.
     */
    init {
        startConnection()
    }
}
