/*
 * Pairs a result code, wrapped in a new PurchaseStatus, with optional purchase records.
 */
package app.billing

/**
 * 購入レスポンス
 */
class PurchaseResponse(status: PurchaseStatus.ResultCode, receipts: List<PurchaseRecord>? = null) {
	val status: PurchaseStatus
	val receipts: List<PurchaseRecord>?

	init {
		this.status = PurchaseStatus(status)
		this.receipts = receipts
	}
}
