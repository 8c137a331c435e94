/*
 * Handles home menu clicks by logging analytics events through the fragment's tracker, then
 * opening a feature by key. Selecting a topic also bumps an in-memory per-topic counter. It then
 * reads stored counts from the shared view model, blocking the caller, and logs numbered milestone
 * events for the first five topic and chat openings.
 */
package app.ideas

import app.chat.Topic
import kotlinx.coroutines.runBlocking

class MenuEventListener(private val homeFragment: HomeFragment) : LorvaRioAdapter.LorvaRioListener {

    override fun onFirstButtonClick() {
        homeFragment.eventTracker.logEvent(
            "FeatureOpen",
            mapOf("name" to "translator")
        )
        homeFragment.openFeature("translator")
    }

    override fun onSecondButtonClick() {

        homeFragment.eventTracker.logEvent(
            "GrammarCheck_Use",
            emptyMap()
        )
        homeFragment.eventTracker.logEvent(
            "FeatureOpen",
            mapOf("name" to "grammar_correction")
        )
        homeFragment.openFeature("grammar_correction")
    }

    override fun onTopicSelected(topic: Topic) {
        val id = topic.id
        // The in-memory count starts at 1 on the first selection and is kept apart from the stored
        // counts read below.
        homeFragment.topicCounts[id] = (homeFragment.topicCounts[id] ?: 0) + 1
        homeFragment.eventTracker.logEvent(
            "ChatOpen",
            mapOf("count" to homeFragment.topicCounts[id].toString(), "topic" to id)
        )

        val openedTopic = runBlocking {
            homeFragment.sharedViewModel.getTopicOpened(topic)
        }
        val params = mapOf<String, String>()
        // Uses the stored count for this topic: for example, a stored 2 logs TopicOpened_<id>_3
        // and saves 3, while a count of 5 or more logs nothing.
        if (openedTopic < 5) {
            // Only on a topic's first opening is the shared count of opened topics advanced, also
            // capped at five events.
            if (openedTopic == 0) {
                val openedRefreshed = runBlocking {
                    homeFragment.sharedViewModel.getTopicOpenedRefresh()
                }
                if (openedRefreshed < 5) {
                    homeFragment.eventTracker.logEvent("TopicOpened_${openedRefreshed + 1}", params)
                    homeFragment.sharedViewModel.saveTopicOpenedAlt(openedRefreshed + 1)
                }
            }
            homeFragment.eventTracker.logEvent("TopicOpened_${id}_${openedTopic + 1}", params)
            homeFragment.sharedViewModel.saveTopicOpened(topic, openedTopic + 1)
        }

        val chatOpened = runBlocking {
            homeFragment.sharedViewModel.getChatOpened()
        }
        // The same five-event cap applies to chat openings across all topics.
        if (chatOpened < 5) {
            homeFragment.eventTracker.logEvent("ChatOpened_${chatOpened + 1}", params)
            homeFragment.sharedViewModel.saveChatOpened(chatOpened + 1)
        }
        homeFragment.pendingTopic = topic
        // The topic id doubles as the feature key, and pendingTopic is set before the feature
        // opens.
        homeFragment.openFeature(id)
    }

}
