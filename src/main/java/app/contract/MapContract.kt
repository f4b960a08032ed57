package app.contract

/** Broadcast actions the app sends to its own receivers. */
enum class MapContract(val action: String) {
    LOCAL_NOTIFICATION("jp.pririvel.consumer.android.action.LOCAL_NOTIFICATION")
}
