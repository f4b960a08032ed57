package app.listitem

/** Parameters of a list row, as the list manager passes them. */
typealias PropertyParameter = Map<String, Any?>

/** Tap callback of a list row: action type and its payload. */
typealias ActionFunction = (String, Map<String, Any?>) -> Unit
