/*
 * Builds a list row that takes an optional Spot from the SPOT key of its parameter map and keeps a
 * tap callback for callers to fetch.
 */
package spot

import app.model.Spot
import app.screen.list.PropertyItem
import app.spot2.SpotItemRegistry

class SpotItem(mParam: Map<String, Any?>, private val tappedFunc: (String, Map<String, Any?>) -> Unit): PropertyItem() {

	override fun getRegisterErrors(): Int = SpotItemRegistry.viewType

	private val params: Map<String, Any?> = mParam

	/**
	 * The safe cast leaves spot null when the key is missing or holds a non-Spot value.
	 */
	private var spot: Spot? = mParam["SPOT"] as? Spot

	companion object {
		fun create(param: Map<String, Any?>, tappedFunc: (String, Map<String, Any?>) -> Unit) = SpotItem(param, tappedFunc)
	}

	fun getSpot() = this.spot
	fun getTappedFunc() = tappedFunc
}
