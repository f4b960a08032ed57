/*
 * Wraps a ResultCode with an empty message; isOk, isError and isUserCancel each compare code
 * against a single enum value.
 */
package app.billing

class PurchaseStatus(status: ResultCode) {
	var code: ResultCode
	var message = ""

	val isUserCancel: Boolean
		get() = this.code == ResultCode.USER_CANCEL

	val isError: Boolean
		get() = this.code == ResultCode.ERROR

	val isOk: Boolean
		get() = this.code == ResultCode.OK

	@Suppress("unused")
	enum class ResultCode {
		OK, // 成功
		UNAVAILABLE, // 利用不可
		UNSUPPORTED, // サポートされていない
		CANNNOT_PURCHASE, // 購入できない
		USER_CANCEL, // ユーザーキャンセル
		ERROR // エラー
	}

	init {
		this.code = status
	}
}
