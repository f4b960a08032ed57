package go

import mp.Event
import oo.ChannelEntry
import zendesk.conversationkit.android.model.Field
import zendesk.conversationkit.android.model.MessageAction
import zendesk.ui.android.conversation.form.DisplayedField

// Default callbacks that do nothing.

internal val messageHandler: (Event) -> Unit = {
    // do nothing
}

internal val stringHandler: (String) -> Unit = { _ ->
    // do nothing
}

/**
 * Shared no-op default; the receiver can keep a non-null handler and call it unconditionally
 * instead of null-checking before each use.
 */
internal val fieldsHandler: (List<Field>, ChannelEntry.Channel) -> Unit = { _, _ ->
    // do nothing
}

/**
 * Ignores both the displayed field and its string value, so a missing handler drops the edit
 * silently.
 */
internal val displayedFieldHandler: (DisplayedField, String) -> Unit = { _, _ ->
    // do nothing
}

internal val booleanHandler: (Boolean) -> Unit = {
    // do nothing
}

internal val channelHandler: (ChannelEntry.Channel) -> Unit = { _ ->
    // do nothing
}

internal val replyActionHandler: (MessageAction.Reply) -> Unit = { _ ->
    // do nothing
}

/**
 * Zero-argument placeholder, invoked without effect.
 */
internal val voidHandler: () -> Unit = {
    // do nothing
}

internal val stringPairHandler: (String, String) -> Unit = { _, _ ->
    // do nothing
}
