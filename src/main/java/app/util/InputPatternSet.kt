package app.util

/**
 * Regular expressions an input has to match as a whole. The password pattern only allows
 * printable ASCII; its length is checked by the MIN/MAX rules.
 */
enum class InputPatternSet(val pattern: String?) {
    INVITE_CODE("^[0-9A-Za-z]+$"),
    EMAIL("^[A-Za-z0-9._%+\\-]+@[A-Za-z0-9.\\-]+\\.[A-Za-z]{2,}$"),
    PASSWORD("^[\\x21-\\x7E]+$"),
    PHONE_NUMBER("^[0-9\\-]+$"),
    SETTING_CODE("^[0-9A-Za-z]+$")
}
