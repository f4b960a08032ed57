// Stand-in for com.android.billingclient.api.BillingClient (Google Play Billing), which the
// registry does not serve. Only the members the app calls.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import org.json.JSONObject
import java.util.concurrent.Executors

/**
 * A store that takes no payment: the connection succeeds, product queries return the asked-for
 * products of [products] (empty unless a test adds its catalog) and purchase queries return only
 * what [purchases] holds (empty unless a test adds a purchase). A billing flow answers unpaid, but
 * for a product that a test itself has paid for ([payments]). Listeners are called on a background
 * thread, as the library calls them asynchronously; a purchase is told on the main thread, as there.
 */
class BillingClient private constructor(private val listener: PurchasesUpdatedListener?) {

    object BillingResponseCode {
        const val SERVICE_TIMEOUT = -3
        const val FEATURE_NOT_SUPPORTED = -2
        const val SERVICE_DISCONNECTED = -1
        const val OK = 0
        const val USER_CANCELED = 1
        const val SERVICE_UNAVAILABLE = 2
        const val BILLING_UNAVAILABLE = 3
        const val ITEM_UNAVAILABLE = 4
        const val DEVELOPER_ERROR = 5
        const val ERROR = 6
        const val ITEM_ALREADY_OWNED = 7
        const val ITEM_NOT_OWNED = 8
        const val NETWORK_ERROR = 12
    }

    object ProductType {
        const val INAPP = "inapp"
        const val SUBS = "subs"
    }

    class Builder internal constructor(private val context: Context) {
        private var listener: PurchasesUpdatedListener? = null

        fun setListener(listener: PurchasesUpdatedListener): Builder = apply { this.listener = listener }

        fun enablePendingPurchases(): Builder = this

        fun build(): BillingClient = BillingClient(listener)
    }

    @Volatile
    private var connected = false

    fun isReady(): Boolean = connected

    fun startConnection(listener: BillingClientStateListener) {
        connected = true
        post { listener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK)) }
    }

    fun endConnection() {
        connected = false
    }

    fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) {
        if (!connected) {
            post { listener.onProductDetailsResponse(BillingResult(BillingResponseCode.SERVICE_DISCONNECTED), ArrayList()) }
            return
        }
        val asked = params.productList.map { it.productId to it.productType }.toSet()
        val found = synchronized(products) {
            products.filter { (it.productId to it.productType) in asked }.toMutableList()
        }
        post { listener.onProductDetailsResponse(BillingResult(BillingResponseCode.OK), found) }
    }

    fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) {
        if (!connected) {
            post { listener.onQueryPurchasesResponse(BillingResult(BillingResponseCode.SERVICE_DISCONNECTED), ArrayList()) }
            return
        }
        val owned = synchronized(purchases) {
            purchases.filter { it.productType == params.productType }.toMutableList()
        }
        post { listener.onQueryPurchasesResponse(BillingResult(BillingResponseCode.OK), owned) }
    }

    /** No payment can be made in this store: only a product of [payments] is bought, under its order id. */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        val productId = params.productDetailsParamsList.firstOrNull()?.productDetails?.productId
        val orderId = synchronized(payments) { payments.remove(productId) }
            ?: return BillingResult(BillingResponseCode.BILLING_UNAVAILABLE)
        val purchase = Purchase(JSONObject(mapOf("orderId" to orderId, "productId" to productId, "purchaseToken" to "token-$orderId",
            "purchaseTime" to System.currentTimeMillis(), "acknowledged" to false, "obfuscatedAccountId" to params.obfuscatedAccountId,
            "obfuscatedProfileId" to params.obfuscatedProfileId)).toString(), "")
        synchronized(purchases) { purchases.add(purchase) }
        Handler(Looper.getMainLooper()).post { listener?.onPurchasesUpdated(BillingResult(BillingResponseCode.OK), mutableListOf(purchase)) }
        return BillingResult(BillingResponseCode.OK)
    }

    companion object {
        private val executor = Executors.newSingleThreadExecutor()

        /** The store's catalog; empty unless a test adds its products. */
        @JvmStatic
        val products: MutableList<ProductDetails> = ArrayList()

        /** The purchases the store owns for this device; empty unless a test adds one. */
        @JvmStatic
        val purchases: MutableList<Purchase> = ArrayList()

        /** Payments a test itself makes: product id -> order id; a billing flow for that product is paid once. */
        @JvmStatic
        val payments: MutableMap<String, String> = HashMap()

        @JvmStatic
        fun newBuilder(context: Context): Builder = Builder(context)

        private fun post(block: () -> Unit) {
            executor.execute(block)
        }
    }
}

fun interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)
    fun onBillingServiceDisconnected() {}
}

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?)
}

fun interface ProductDetailsResponseListener {
    fun onProductDetailsResponse(billingResult: BillingResult, productDetailsList: MutableList<ProductDetails>)
}

fun interface PurchasesResponseListener {
    fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: MutableList<Purchase>)
}
