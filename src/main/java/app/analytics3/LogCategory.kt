/*
 * Two log categories; MONITOR_LOG's name matches the literal event name MonitorLogger sends.
 */
package app.analytics3

enum class LogCategory {
    PRIRIVEL_EVENT,
    MONITOR_LOG
}
