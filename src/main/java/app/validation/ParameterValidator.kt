/*
 * Validates each entry of the VALIDATE_PARAMETERS list and reports through dispatchResult. When
 * any entry fails, it sends the failing results with an INVALIDATE_INPUT status map; otherwise it
 * sends null.
 */
package app.validation

import app.data.ErrorCodes.ApiErrorCode
import app.event3.ExtraKey
import app.event3.InputValidation
import app.input.validation.InputValidator
import app.input.validation.InputValidator2
import app.input.validation.ValidationParameter
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

fun bMainActivity.validateParameters(param: Map<String, Any?>?, tag: String) {
    // A null param or a missing list returns without dispatching anything.
    if (param == null) return

    // パラメータの存在確認
    val validateParam = param[ExtraKey.VALIDATE_PARAMETERS.name]
    val validateList = validateParam as? List<Map<String, Any?>> ?: return

    val errorList = ArrayList<InputValidator2>()
    var hasErrors = false

    // Entries missing a target string, free-field map or input kind are skipped rather than
    // failing, so a list of only malformed entries reports success.
    validateList.forEach { queue ->
        val target = queue[ExtraKey.TARGET_STRING.name] as? String ?: return@forEach
        val freeData = queue[ExtraKey.FREE_FIELD.name] as? Map<String, Any?> ?: return@forEach
        val kind = queue[ExtraKey.INPUT_KIND.name] as? ValidationParameter.InputKind ?: return@forEach

        // バリデーション実行
        val parameter = ValidationParameter.create(kind, (freeData) as Map<ValidationParameter.Entry, Any>)
        val validator = InputValidator.create(parameter)
        val check = validator.validate(target)

        // Only failing results are collected, and hasErrors mirrors whether errorList is
        // non-empty.
        if (check.hasErrors()) {
            errorList.add(check)
            hasErrors = true
        }
    }

    if (hasErrors) {
        val statusMap = errorResult(ApiErrorCode.INVALIDATE_INPUT.status)
        dispatchResult(InputValidation.VALIDATE.id, tag, errorList, statusMap)
    } else {
        dispatchResult(InputValidation.VALIDATE.id, tag, null)
    }
}
