/*
 * Forwards each tutorial dialog action to a replaceable lambda; after clearListener, actions are
 * dropped until another is set.
 */
package app.tutorial

class TutorialDialogController : TutorialDialogFragment.TutorialActionListener {

    var listener : ((Map<String, Any>, String, String) -> Unit)? = null

    override fun onTutorialAction(values: Map<String, Any>, type: String, tag: String) {
        listener?.invoke(values, type, tag)
    }

    fun clearListener(){
        listener = null
    }
}
