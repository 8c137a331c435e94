/*
 * Handles a template tap only when the shared state has a selected topic. It stores that topic,
 * the template and its prompt on the fragment, logs the click with the locale's language, and then
 * passes the topic id to showAds.
 */
package app.ideas

import app.chat.Template

class TemplateClickHandler(val ideaFragment: IdeaFragment) : Function1<Template, Unit> {

    override fun invoke(templateItem: Template) {
        val curListTopic = ideaFragment.sharedViewModel.topicListStateFlow.value.selectedTopic
        if (curListTopic != null) {
            ideaFragment.selectedTopic = curListTopic
            ideaFragment.selectedTemplate = templateItem
            ideaFragment.message = templateItem.prompt

            // Null when the fragment has no activity, and logged as null then.
            val currentLang = ideaFragment.activity?.run {
                resources.configuration.locales[0].language
            }

            ideaFragment.eventTracker.logEvent("Home_Template_Click", mapOf("category" to curListTopic.id, "template" to templateItem.id, "lang" to currentLang))

            ideaFragment.selectedTopic?.id?.let {
                ideaFragment.showAds(it)
            }
        }
    }
}
