// Stand-in for the help-desk messaging SDK's Messaging (zendesk.messaging.android), which is not
// served; it keeps the conversation fields and counts the requests to open the conversation.
package zendesk.messaging.android

import android.content.Context

interface Messaging {
    fun setConversationFields(fields: Map<String, Any>)
    fun showMessaging(context: Context)
}

/** Builds the [Messaging] of an initialized SDK. */
interface MessagingFactory {
    fun create(context: Context): Messaging
}

class DefaultMessagingFactory : MessagingFactory {
    override fun create(context: Context): Messaging = DefaultMessaging()
}

/** Messaging without a help-desk server: the fields set are kept for the next conversation. */
class DefaultMessaging : Messaging {
    var conversationFields: Map<String, Any> = emptyMap()
        private set
    var showCount = 0
        private set

    override fun setConversationFields(fields: Map<String, Any>) {
        conversationFields = fields.toMap()
    }

    override fun showMessaging(context: Context) {
        showCount++
    }
}
