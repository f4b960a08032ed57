/*
 * Seven request actions, one fetch and six posts; each id is "PostAction." plus the name, e.g.
 * "PostAction.POST_HELP".
 */
package app.event3

enum class PostAction {
	GET_PREVIOUS,
	POST_HELP,
	POST_SHELTER,
	POST_LOCATION,
	POST_MESSAGE,
	POST_HERE_BUTTON_MESSAGE,
	POST_HEAVY_RAIN_CONFIRM;

	val id: String
		get() = "${PostAction::class.simpleName}.$name"
}
