/*
 * Names two received-data kinds whose keys are their lowercased names.
 */
package app.data

import java.util.Locale

// 受信データ種別
enum class DataOrCallbackType : Keys.ValueProvider {
    DATA_TYPES,
    CALLBACK_TYPE,
    ;

    override val value: String get() {
        return this.name.lowercase(Locale.getDefault())
    }
}
