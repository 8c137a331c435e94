/*
 * Logs a category activation with the topic id, then launches SelectCategoryTask with that topic
 * and a null third argument in the home view model's scope.
 */
package com.obdarel

import androidx.lifecycle.viewModelScope
import home.SelectCategoryTask
import kotlinx.coroutines.launch
import app.chat.Topic

class HomeCategoryActivateLambda(private val c: HomeActivity) : (Topic) -> Unit {
    override fun invoke(topic: Topic) {
        c.eventTracker.logEvent("Home_Category_Activate", mapOf("category" to topic.id))
        val viewModel = c.viewModel
        viewModel.viewModelScope.launch(block = SelectCategoryTask(viewModel, topic, null))
    }
}
