/*
 * Holds a search keyword with an optional, mutable number, compared by value.
 */
package app.search2

data class KeywordQuery(
        var number: Int? = null,
        val keyword: String
)
