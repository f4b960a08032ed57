/*
 * SHOW and HIDE, with ids like "VisibilityToggle.HIDE".
 */
package app.event3

// 表示切り替え
enum class VisibilityToggle {
    SHOW,
    HIDE,
    ;
    val id get() = VisibilityToggle::class.simpleName + "." + this.name
}
