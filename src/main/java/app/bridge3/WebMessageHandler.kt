/*
 * Contract: a handler reports which action types it accepts and receives raw JSON message strings.
 */
package app.bridge3

import app.data.Keys

interface WebMessageHandler {
    fun canHandle(type: Keys.ActionType): Boolean
    fun onMessage(json: String)
}
