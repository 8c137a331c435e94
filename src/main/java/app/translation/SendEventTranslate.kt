/*
 * Sends translation analytics, gated by a user-repository check of the language pair. When the
 * check returns false, only a unique-pair event with both language codes is logged and the method
 * stops. Otherwise it logs a first-message event, marks the first message in the user repository,
 * then collects locale and country data into a first-use event. Repository calls run on the IO
 * dispatcher, while logging runs in the caller's context.
 */
package app.translation

import com.obdarel.screen.translation.TranslationViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.translation.model.Language

internal class SendEventTranslate(
    private val viewModel: TranslationViewModel,
    private val sourceLanguage: Language,
    private val targetLanguage: Language,
) {
    suspend operator fun invoke() {
        val canProcess: Boolean = withContext(Dispatchers.IO) {
            viewModel.userRepository.checkLanguagePairCoroutine()
        }
        if (!canProcess) {
            viewModel.analyticsLogger.logEvent("Translator_UniqueLanguagePair", mapOf(
                "source_lang" to sourceLanguage.code,
                "target_lang" to targetLanguage.code
            ))
            return
        }
        viewModel.analyticsLogger.logEvent("Chat_First_Message", mapOf("feature" to "translate"))
        withContext(Dispatchers.IO) {
            viewModel.userRepository.markFirstMessageCoroutine()
        }
        // Language of the first locale in the current resource configuration, for example "en".
        val uiLanguage = viewModel.context.resources.configuration.locales[0].language

        // Missing Apphud info yields empty strings instead of nulls in the event map.
        val apphudLanguage = viewModel.apphudInfo?.language ?: ""
        val apphudCountry = viewModel.apphudInfo?.countryIsoCode ?: ""
        val applovinCountry = withContext(Dispatchers.IO) {
            viewModel.userRepository.appLovinCountryCoroutine()
        }

        viewModel.analyticsLogger.logEvent("Translator_FirstUse", mapOf(
            "ui_lang" to uiLanguage,
            "apphud_lang" to apphudLanguage,
            "apphud_country" to apphudCountry,
            "applovin_country" to applovinCountry,
            "source_lang" to sourceLanguage.code,
            "target_lang" to targetLanguage.code,
        ))
    }
}
