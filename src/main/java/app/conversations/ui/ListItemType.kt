/*
 * The two kinds of row the conversations list can show.
 */
package app.conversations.ui

enum class ListItemType {
    CONVERSATION,
    LOAD_MORE
}
