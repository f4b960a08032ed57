/*
 * Copies a Play Billing Purchase into mutable fields at construction, putting empty defaults where
 * the purchase has no products or account identifiers.
 */
package app.billing

import com.android.billingclient.api.Purchase
import java.util.Locale
import java.util.UUID

class PurchaseRecord(purchase: Purchase) {
	var originalJson = ""
	var signature = ""
	var acknowledged = false
	var transactionId = ""
	var orderId: String? = ""
	var packageName = ""
	var productId = ""
	var purchaseTime: Long = 0
	var purchaseState = 0
	var developerPayload = ""
	var purchaseToken = ""
	var obfuscatedAccountId = ""
	var obfuscatedProfileId = ""

	init {
		originalJson = purchase.originalJson
		acknowledged = purchase.isAcknowledged
		this.orderId = purchase.orderId
		// With a null or empty order id, transactionId is a random UUID; otherwise it is the order
		// id, a colon and the current time in milliseconds, so order "A" at clock 5000 gives
		// "A:5000".
		this.transactionId = if (this.orderId.isNullOrEmpty())
			UUID.randomUUID().toString()
		else
			String.format(Locale.getDefault(), "%1\$s:%2\$d", this.orderId, System.currentTimeMillis())
		packageName = purchase.packageName
		val products = purchase.products
		// Only the first product is kept; with an empty product list productId stays empty.
		if (products.isNotEmpty()) productId = purchase.products[0]
		purchaseTime = purchase.purchaseTime
		purchaseState = purchase.purchaseState
		developerPayload = purchase.developerPayload
		purchaseToken = purchase.purchaseToken
		// Missing account identifiers become empty strings rather than null.
		obfuscatedAccountId = purchase.accountIdentifiers?.obfuscatedAccountId ?: ""
		obfuscatedProfileId = purchase.accountIdentifiers?.obfuscatedProfileId ?: ""
		signature = purchase.signature
	}
}
