/*
 * Service brands; the only one, GV, carries its own string value.
 */
package app.data

enum class ServiceBrand(
    val value: String
) {
    GV("sugotoku"),
}
