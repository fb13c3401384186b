/*
 * Builds a regex of lookaheads from the username or password rules held by DataManager, builds the
 * matching hint sentence, and tests an input against the regex. Each enabled condition adds one
 * lookahead group holding its compile text and adds one phrase to the hint, and only the first
 * phrase is preceded by the tag prefix. The result pairs whether the input matched with the hint
 * text.
 */
package com.talsazo.hrd.util

import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.register.Validate
import kotlin.Pair

object PasswordRuleBuilder {

    fun buildValidationRule(
        mDataManager: DataManager,
        textVal: String?,
        isPassword: Boolean
    ): Pair<Boolean, String> {
        val config: Validate = if (isPassword) {
            mDataManager.getConfigAccountConditionPassword()
        } else {
            mDataManager.getConfigAccountConditionUsername()
        }

        var compilePattern = "^"
        val tagPrefix = if (isPassword) {
            mDataManager.getDict("your_password_must_contains")
        } else {
            mDataManager.getDict("your_username_must_contains")
        }
        var fieldText = ""

        if (config.condition_lower != null && config.condition_lower.is_use) {
            // Assigns rather than appends because it runs first while the pattern is still just
            // the anchor, e.g. compile [a-z] gives ^(?=.*?[a-z]).
            compilePattern = "^(?=.*?" + config.condition_lower.compile + ")"
            fieldText = "$tagPrefix ${mDataManager.getDict("password_lower")},  "
        }

        if (config.condition_upper != null && config.condition_upper.is_use) {
            compilePattern += "(?=.*?" + config.condition_upper.compile + ")"
            // An empty hint means this is the first enabled rule, so it carries the tag prefix.
            if (fieldText.isEmpty()) {
                fieldText = fieldText + tagPrefix + " " +
                    mDataManager.getDict("password_upper") + ", "
            } else {
                fieldText += "${mDataManager.getDict("password_upper")},  "
            }
        }

        if (config.condition_number != null && config.condition_number.is_use) {
            compilePattern += "(?=.*?" + config.condition_number.compile + ")"
            if (fieldText.isEmpty()) {
                fieldText = fieldText + tagPrefix + " " +
                    mDataManager.getDict("password_number") + ", "
            } else {
                fieldText += "${mDataManager.getDict("password_number")},  "
            }
        }

        if (config.condition_symbol != null && config.condition_symbol.is_use) {
            compilePattern += "(?=.*?" + config.condition_symbol.compile + ")"
            if (fieldText.isEmpty()) {
                fieldText = fieldText + tagPrefix + " " +
                    mDataManager.getDict("password_symbol") + ", "
            } else {
                fieldText += "${mDataManager.getDict("password_symbol")},  "
            }
        }

        if (config.condition_length != null && config.condition_length.is_use) {
            compilePattern += "(?=.*?" + config.condition_length.compile + ")"
            // Reads the minimum length out of the rule's own regex, e.g. .{8} gives 8 and .{8,}
            // gives 8, while text with no .{ keeps the whole compile string.
            val lengthLeast = config.condition_length.compile
                .substringAfter(".{")
                .substringBefore('}')

            if (fieldText.isEmpty()) {
                // length_at_least is a format string taking the length as its one argument, and
                // this phrase ends the hint with no trailing comma.
                val lengthText = String.format(
                    mDataManager.getDict("length_at_least"),
                    lengthLeast
                )
                fieldText = fieldText + tagPrefix + " " + lengthText
            } else {
                val lengthText = String.format(
                    mDataManager.getDict("length_at_least"),
                    lengthLeast
                )
                fieldText += lengthText
            }
        }

        // find is enough because the pattern is anchored lookaheads that match only at the start,
        // and only when every enabled rule holds; with no enabled rules the bare ^ matches any
        // input, even an empty one, while a null input fails with an empty hint.
        return if (textVal != null) {
            val regex = Regex(compilePattern)
            val isMatch = regex.find(textVal) != null
            Pair(isMatch, fieldText)
        } else {
            Pair(false, "")
        }
    }
}
