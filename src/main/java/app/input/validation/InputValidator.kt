/*
 * Checks one input string against the rule map of a ValidationParameter and collects each broken
 * rule into a result object. validate first handles the required rule, then runs the format,
 * max-length and min-length checks for whichever of those keys the rule map holds.
 */
package app.input.validation

import app.input.validation.ValidationParameter.Entry
import app.input.validation.InputValidator2 as ValidationResult
import org.apache.commons.lang.StringUtils

class InputValidator(mParameter: ValidationParameter) {

    val parameter: ValidationParameter
    /**
     * Maps each checkable rule key to its check. IS_REQUIRE has no entry here and is handled by
     * checkRequired instead.
     */
    private var validators: Map<Entry, (String, Entry, Any, ValidationResult) -> Unit>? = null

    companion object ValidatorFactory {
        fun create(parameter: ValidationParameter): InputValidator {
            return InputValidator(parameter)
        }
    }

    init {
        parameter = mParameter
        validators = mapOf<Entry, (String, Entry, Any, ValidationResult) -> Unit>(
            Entry.FORMAT to this::validateFormat,
            Entry.MAX to this::validateMax,
            Entry.MIN to this::validateMin
        )
    }

    fun validate(target: String): ValidationResult {
        val result = ValidationResult()
        if (validators == null) return result

        val isRequired = parameter.rules!!.get(Entry.IS_REQUIRE) as Boolean
        // An empty target that is not required returns an empty result at once, so no other rule
        // is checked; for example, an empty string for PASSWORD_NO_RQ passes.
        if (checkRequired(target, result, isRequired)) return result

        // Rules run in the rule map's iteration order, which for the HashMap built in
        // ValidationParameter is not insertion order.
        for ((key, value) in parameter.rules!!.entries) {
            val v = validators!!.get(key) ?: continue
            v(target, key, value, result)
        }

        return result
    }

    private fun checkRequired(target: String, result: ValidationResult, isRequired: Boolean?): Boolean {
        val check = isRequired ?: false
        if (StringUtils.isEmpty(target) && !check) return true
        // An empty required target records IS_REQUIRE but still falls through to the other checks,
        // so with MIN 6 an empty password also records MIN.
        if (StringUtils.isEmpty(target) && check) result.recordStatus(Entry.IS_REQUIRE, parameter.mInputKind)
        return false
    }

    private fun validateFormat(target: String, key: Entry, value: Any, result: ValidationResult) {
        val pattern = value as? String ?: return
        val matcher = Regex(pattern)
        // Regex.matches needs the whole target to match the pattern, not just a part of it.
        if (!matcher.matches(target)) result.recordStatus(key, parameter.mInputKind)
    }

    private fun validateMax(target: String, key: Entry, value: Any, result: ValidationResult) {
        val max = value as? Int ?: return
        // With max 20, a 20-character name passes and a 21-character name is recorded.
        if (max < target.length) result.recordStatus(key, parameter.mInputKind)
    }

    private fun validateMin(target: String, key: Entry, value: Any, result: ValidationResult) {
        val min = value as? Int ?: return
        if (target.length < min) result.recordStatus(key, parameter.mInputKind)
    }
}
