/*
 * Evaluation kinds, each id formed as "EvaluateType." before the constant name, e.g.
 * "EvaluateType.EVALUATE_HEAVY_RAIN".
 */
package app.event3

enum class EvaluateType {
	EVALUATE_HEAVY_RAIN, EVALUATE_WEIRDO;

	val id: String
		get() = "${EvaluateType::class.simpleName}.$name"
}
