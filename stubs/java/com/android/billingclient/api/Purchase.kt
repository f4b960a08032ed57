// Stand-in for com.android.billingclient.api.Purchase (Google Play Billing), which the registry
// does not serve. Only the members the app reads, parsed from the purchase JSON as the library
// does.
package com.android.billingclient.api

import org.json.JSONObject

class Purchase(val originalJson: String, val signature: String) {

    private val json = JSONObject(originalJson)

    object PurchaseState {
        const val UNSPECIFIED_STATE = 0
        const val PURCHASED = 1
        const val PENDING = 2
    }

    class AccountIdentifiers internal constructor(
        val obfuscatedAccountId: String?,
        val obfuscatedProfileId: String?
    )

    val orderId: String? get() = json.optString("orderId").ifEmpty { null }

    val packageName: String get() = json.optString("packageName")

    val products: List<String>
        get() {
            val ids = json.optJSONArray("productIds")
            if (ids != null) return (0 until ids.length()).map { ids.optString(it) }
            return if (json.has("productId")) listOf(json.optString("productId")) else emptyList()
        }

    val purchaseTime: Long get() = json.optLong("purchaseTime")

    /** The stored state 4 means pending; any other is purchased. */
    val purchaseState: Int
        get() = if (json.optInt("purchaseState", 1) == 4) PurchaseState.PENDING else PurchaseState.PURCHASED

    val developerPayload: String get() = json.optString("developerPayload")

    val purchaseToken: String get() = json.optString("token", json.optString("purchaseToken"))

    val isAcknowledged: Boolean get() = json.optBoolean("acknowledged", true)

    val accountIdentifiers: AccountIdentifiers?
        get() {
            val account = json.optString("obfuscatedAccountId").ifEmpty { null }
            val profile = json.optString("obfuscatedProfileId").ifEmpty { null }
            return if (account == null && profile == null) null else AccountIdentifiers(account, profile)
        }

    /** Not part of the JSON the app reads: the type the purchase was bought as. */
    internal val productType: String get() = json.optString("productType", BillingClient.ProductType.SUBS)
}
