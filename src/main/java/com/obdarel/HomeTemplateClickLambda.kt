package com.obdarel

import app.chat.Template

class HomeTemplateClickLambda(private val c: HomeActivity) : (Template) -> Unit {
    override fun invoke(template: Template) {
        // Without a loaded topic the click is ignored and nothing is selected or logged.
        val t = c.viewModel.state.value.selectedTopic ?: return
        c.selectedTopic = t
        c.selectedTemplate = template
        c.pendingMessage = template.prompt
        c.eventTracker.logEvent(
            "Home_Template_Click", mapOf(
                "category" to t.id,
                "template" to template.id,
                "lang" to c.resources.configuration.locales[0].language
            )
        )
        // selectedTopic was just set to t, so this prepares with t.id.
        c.adService?.prepare(c.selectedTopic?.id)
    }
}
