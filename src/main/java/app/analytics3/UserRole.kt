/*
 * Four user roles, each carrying a fixed text string separate from its constant name.
 */
package app.analytics3

enum class UserRole(val text: String) {
    GUEST("Guest"),
    FREE("Free"),
    PAID("Paid"),
    BAD_USER("BadUser")
}
