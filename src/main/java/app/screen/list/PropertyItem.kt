/*
 * Base type for list rows; getRegisterErrors supplies the adapter's view type.
 */
package app.screen.list

abstract class PropertyItem {

    abstract fun getRegisterErrors(): Int
}
