/*
 * Models history list rows as either a date header label or a single translation selection entry.
 */
package com.obdarel.screen.translation

import app.translation.TranslationEntitySelection

// ---------------- Events ----------------
sealed interface HistoryListItem {
    class DateHeader(val label: String) : HistoryListItem
    class Entry(val selection: TranslationEntitySelection) : HistoryListItem
}
