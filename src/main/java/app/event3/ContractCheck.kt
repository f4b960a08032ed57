/*
 * One contract-check constant, whose id evaluates to "ContractCheck.CONTRACT_CHECK".
 */
package app.event3

enum class ContractCheck {
	CONTRACT_CHECK;

	val id: String
		get() = "${ContractCheck::class.simpleName}.$name"
}
