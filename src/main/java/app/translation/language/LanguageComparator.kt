package app.translation.language

class LanguageComparator : Comparator<HistoryItem> {

    override fun compare(language2: HistoryItem, language: HistoryItem): Int {
        // Case-sensitive alphabetical order by nameLabel via String.compareTo.
        return language2.nameLabel.compareTo(language.nameLabel)
    }
}
