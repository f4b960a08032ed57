/*
 * Dialog kinds, each carrying an integer code; SIMPLE uses code 0.
 */
package app.dialog4

enum class DialogType(val code: Int) {

    /**
     * 単純ダイアログ
     */
    SIMPLE(0)

}
