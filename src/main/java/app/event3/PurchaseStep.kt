/*
 * Purchase step constants; the id getter gives, for example, "PurchaseStep.POST_NONCE".
 */
package app.event3

enum class PurchaseStep {
	VERIFY_ITEM, POST_NONCE, POST_RECEIPT;

	val id: String
		get() = "${PurchaseStep::class.simpleName}.$name"
}
