package app.translation.repository

import app.data.history.HistoryEntry

/**
 * The translated rows, newest first.
 */
suspend fun TranslationRepository.loadHistory(): List<HistoryEntry> = translationDao.getTranslatedMessages()
