/*
 * Orders language selections by comparing their nameLabel values with compareTo.
 */
package app.translation.language

class LanguageComparator : Comparator<TranslationLanguageSelection> {

    override fun compare(first: TranslationLanguageSelection, second: TranslationLanguageSelection): Int {
        return first.nameLabel.compareTo(second.nameLabel)
    }
}
