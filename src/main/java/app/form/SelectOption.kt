/*
 * Pairs an option id with its label; equality compares both strings.
 */
package app.form

data class SelectOption(val id: String, val label: String)
