/*
 * Callback every dialog class here uses to report its click events.
 */
package app.cytavo

interface ListDialogActionListener {
    fun onDialogAction(values:Map<String, Any>, type: String, tag:String)
}
