/*
 * Splits a choice string on " | " into a singular and a plural form, and picks one of them by
 * count. formatChoice prefixes the chosen form with the count; pickChoice returns the form alone.
 */
package app.ui

object ChoiceFormatter {
    fun formatChoice(choice: String, integer: Int?): String {
        var mInteger = integer
        if (mInteger == null) {
            mInteger = 0
        }
        val pluralString: Array<String?> = choice.split(" | ").toTypedArray()
        return if (pluralString.size == 2) {
            // Only a count of 1 or below that is not 0 takes the first form. A null count is
            // treated as 0, so "item | items" with null gives "0 items". A string without the
            // separator always uses its whole text.
            if (mInteger <= 1 && mInteger != 0)
                String.format("%d %s", mInteger, pluralString[0])
            else
                String.format("%d %s", mInteger, pluralString[1])

        } else {
            String.format("%d %s", mInteger, pluralString[0])
        }
    }

    fun pickChoice(choice: String, integer: Int?): String {
        val mInteger = integer ?: 0
        val pluralString = choice.split(" | ")
        return if (pluralString.size == 2)
            if (mInteger <= 1 && mInteger != 0) {
                pluralString[0]
            } else {
                pluralString[1]
            }
        else {
            pluralString[0]
        }
    }
}
