// Stand-in for the help-desk SDK's conversation errors (not served).
package hn

/** The conversation asked for is not in the user's data. */
class ConversationNotFoundException : Exception("Conversation not found")

/** A message with the same content is already pending or sent. */
class DuplicateMessageException : Exception("Duplicate message")
