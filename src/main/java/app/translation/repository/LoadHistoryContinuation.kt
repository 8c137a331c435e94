package app.translation.repository

/**
 * Result is typed Any?, so callers must cast the history themselves.
 */
suspend fun TranslationRepository.loadHistory(): Any? = translationDao.getHistory()
