/*
 * The shape shared by the group1 and group2 purchase item enums.
 */
package app.data

interface PurchaseItem {
    val itemText: String
    val productId: String
    val capacity: Int
}
