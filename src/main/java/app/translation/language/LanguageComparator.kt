package app.translation.language

class LanguageComparator : Comparator<TranslationLanguageSelection> {

    override fun compare(language2: TranslationLanguageSelection, language: TranslationLanguageSelection): Int {
        // Case-sensitive alphabetical order by nameLabel via String.compareTo.
        return language2.nameLabel.compareTo(language.nameLabel)
    }
}
