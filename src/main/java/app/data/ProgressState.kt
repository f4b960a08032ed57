/*
 * Two progress states: still running (InProgress) or finished (End).
 */
package app.data

enum class ProgressState {
    InProgress, End
}
