/*
 * Three plain outcome values with no fields or lookup helpers.
 */
package app.data

enum class ResultStatus {
    OK,
    FAIL,
    NEED_DELETE
    ;
}
