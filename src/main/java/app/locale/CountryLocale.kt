/*
 * Pairs a country ISO code with a language; the empty constructor blanks both.
 */
package app.locale

data class CountryLocale(
    val countryIsoCode: String,
    val language: String
) {
    constructor() : this("", "")

    override fun toString(): String =
        "CountryLocale(countryIsoCode=$countryIsoCode, language=$language)"
}
