/*
 * Renders each TopicListState emission onto HomeActivity's adapters and views, which must already
 * be bound; the template list empties when no topic is selected, and a hidden subscription card
 * takes no layout space.
 */
package com.obdarel

import android.view.View
import androidx.core.content.ContextCompat
import kotlinx.coroutines.flow.FlowCollector
import topic.TopicListState

class HomeStateCollector(
    private val activity: HomeActivity
) : FlowCollector<TopicListState> {
    override suspend fun emit(value: TopicListState) {
        activity.categoryAdapter.submitList(value.topics)
        activity.topicAdapter.submitList(value.selectedTopic?.templates ?: emptyList())
        // Counts raw characters, so a whitespace-only "   " shows 3/500 while the button stays
        // disabled and grey.
        activity.charLimitText.text = "${value.message.length}/500"
        activity.sendButton.apply {
            isEnabled = !value.message.isBlank()
            setColorFilter(
                ContextCompat.getColor(
                    activity,
                    if (value.message.isBlank()) R.color.grey
                    else R.color.colorPrimary
                )
            )
        }
        activity.subscriptionButton.visibility =
            if (value.showSubscription) View.VISIBLE else View.GONE
    }
}
