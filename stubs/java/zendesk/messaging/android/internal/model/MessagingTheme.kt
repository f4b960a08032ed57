// Stand-in for the help-desk SDK's messaging theme (not served): the colours of its screens.
package zendesk.messaging.android.internal.model

data class MessagingTheme(
    val primaryColor: Int = 0xFF1F73B7.toInt(),
    val onPrimaryColor: Int = 0xFFFFFFFF.toInt(),
    val messageColor: Int = 0xFF1F73B7.toInt(),
    val onMessageColor: Int = 0xFFFFFFFF.toInt(),
    val actionColor: Int = 0xFF1F73B7.toInt(),
    val onActionColor: Int = 0xFFFFFFFF.toInt()
) {
    companion object {
        fun defaultTheme() = MessagingTheme()
    }
}
