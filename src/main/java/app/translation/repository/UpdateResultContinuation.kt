package app.translation.repository

suspend fun TranslationRepository.updateTranslationResult(chatId: String, targetMessage: String) {
    // Passes both values unchanged; the DAO decides which stored rows are matched.
    translationDao.updateTargetMessage(chatId, targetMessage)
}
