/*
 * Handles a template tap on the home screen by storing the selected topic, the template and its
 * prompt as the pending message on the activity, logging the click and asking the ad service to
 * prepare.
 */
package com.obdarel

import app.chat.Template

class HomeTemplateClickLambda(private val activity: HomeActivity) : (Template) -> Unit {
    override fun invoke(template: Template) {
        // Nothing is stored, logged or prepared when the view model has no selected topic.
        val topic = activity.viewModel.state.value.selectedTopic ?: return
        activity.selectedTopic = topic
        activity.selectedTemplate = template
        activity.pendingMessage = template.prompt
        activity.eventTracker.logEvent(
            "Home_Template_Click", mapOf(
                "category" to topic.id,
                "template" to template.id,
                "lang" to activity.resources.configuration.locales[0].language
            )
        )
        // selectedTopic was just set to topic, so this prepares with topic.id.
        activity.adService?.prepare(activity.selectedTopic?.id)
    }
}
