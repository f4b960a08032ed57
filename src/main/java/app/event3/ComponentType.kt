/*
 * Lists UI component kinds as plain constants, without the string id property the sibling enums
 * carry.
 */
package app.event3

enum class ComponentType { TOOL_BAR, SWITCHER, TAB_LAYOUT, LISTER, MAP }
