package app.translation.repository

suspend fun TranslationRepository.updateTranslationResult(sourceText: String, translatedText: String) {
    // Passes both texts unchanged; the DAO decides which stored rows are matched.
    translationDao.updateTargetMessage(sourceText, translatedText)
}
