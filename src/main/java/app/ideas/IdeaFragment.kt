/*
 * Shows a horizontal row of topic chips and a vertical topic list, and opens the chat screen
 * either directly or after an ad, depending on an asynchronous repository check. showAds either
 * asks adService to show an ad or calls openChat at once. When the ad closes, onAdClosed opens the
 * chat and marks the ad as pending, and the next onResume consumes that flag. openChat reads the
 * selected topic, template and message, then clears them, so each selection is used for one
 * launch.
 */
package app.ideas

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.chat.Template
import app.chat.Topic
import app.repository.AppRepository
import com.obdarel.ChatActivity
import com.obdarel.R
import com.obdarel.screen.menu.viewModel.MenuSharedViewModel
import app.analytics.AnalyticsLogger
import databinding.FragmentIdeaBinding
import kotlinx.coroutines.launch
import app.menu.coroutine.selectTopic
import java.util.UUID
import javax.inject.Inject
import events.AdEvent
import events.EventSink
import dialogs.FeatureDialogLauncher
import app.ui.ActionClickListener
import app.ui.DialogClickListener

class IdeaFragment : BaseFragment(),
    EventSink {

    internal val sharedViewModel: MenuSharedViewModel by activityViewModels()
    internal val categoryAdapter: TopicChipAdapter by lazy {
        // A chip tap logs the category id, then selects the topic in the activity-scoped view
        // model's own scope, so the selection is not cancelled with this fragment's view.
        TopicChipAdapter { topic ->
            eventTracker.logEvent(
                "Home_Category_Activate",
                mapOf(
                    Pair("category",topic.id)
                )
            )
            sharedViewModel.viewModelScope.launch {
                sharedViewModel.selectTopic(topic)
            }
        }
    }

    internal val topicAdapter : TopicListAdapter by lazy {
        TopicListAdapter(
            TemplateClickHandler(this)
        )
    }

    @Inject internal lateinit var appRepository : AppRepository
    @Inject internal lateinit var eventTracker : AnalyticsLogger
    /**
     * While true, onResume returns before it checks the repository flag.
     */
    internal var shouldShowAdOnResume = true

    lateinit var binding : FragmentIdeaBinding
    /**
     * These three values are read by openChat and reset after every launch.
     */
    var selectedTopic: Topic? = null
    var selectedTemplate: Template? = null
    var message: String = ""

    lateinit var adService: FeatureDialogLauncher
    /**
     * Set after an ad closes and cleared by the next onResume, so the ad service is resumed once
     * for that ad.
     */
    var adPending: Boolean = false

    companion object {

        const val ZERO_VALUE = 0
    }

    override fun onAdClosed(event: AdEvent) {
        // The chat is started before the flag is set, so the onResume that follows sees a pending
        // ad.
        openChat()
        adPending = true
    }

    private fun openChat() {
        // With no template and a blank message, the chat starts without extras. Otherwise
        // selectedTopic must be non-null, or the !! throws.
        if (selectedTemplate == null && message.isBlank()) {
            startActivity(Intent(activity, ChatActivity::class.java))
        } else {
            val topic = selectedTopic!!
            val msg = message
            val intent = Intent(activity, ChatActivity::class.java)
            // Each launch gets a new random room id.
            val roomId = UUID.randomUUID().toString()
            intent.putExtra("roomId", roomId)
            intent.putExtra("topicId", topic.id)
            intent.putExtra("templateId", selectedTemplate?.id)
            // Only surrounding whitespace is removed: "  hi there " is sent as "hi there".
            intent.putExtra("message", msg.trim())
            startActivity(intent)
        }
        selectedTopic = null
        selectedTemplate = null
        message = ""
    }
    internal fun showAds(placement: String) {
        // The repository check suspends, so it runs in a coroutine. If ads are enabled, the chat
        // opens later from onAdClosed; if not, it opens here.
        lifecycleScope.launch {
            if (appRepository.isAdsEnableAfterFirstMessage())
                adService.show(placement)
            else
                openChat()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_idea, container, false).also {
            // The binding is assigned here, before onViewCreated sets up the lists and buttons
            // through it.
            binding = FragmentIdeaBinding.bind(it)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // adService is lateinit, so it is only touched when it has been assigned.
        if (::adService.isInitialized) {
            adService.controller.listener = null
        }
    }


    override fun onResume() {
        super.onResume()
        viewLifecycleOwner.lifecycleScope.launch {
            // Without an initialized ad service a pending ad falls through to the regular checks.
            if (adPending && ::adService.isInitialized) {
                adPending = false
                adService.resume()
                return@launch
            }
            // This check comes after the pending-ad branch, so a closed ad is still resumed even
            // while this flag is true.
            if (shouldShowAdOnResume) {
                return@launch
            }
            if (appRepository.isAdsEnableAfterFirstMessage()) {
                if (::adService.isInitialized) {
                    adService.resume()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            observeTopics(
                this@IdeaFragment
            )
        }
        // Categories scroll horizontally, and topics use the default vertical layout.
        val manager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.categoryList.layoutManager = manager
        binding.categoryList.adapter = categoryAdapter
        val tagManager = LinearLayoutManager(context)
        binding.topicList.layoutManager = tagManager
        binding.topicList.adapter = topicAdapter
        val onAiElevatorClick =  ActionClickListener(
            this,
            5
        )
        binding.aiElevatorButton.setOnClickListener(onAiElevatorClick)
        val onYourAiClick =  DialogClickListener(
            this,
            3
        )
        binding.yourAiButton.setOnClickListener(onYourAiClick)
        // Starts on the view's lifecycle, so it ends with the view, and suspends while the
        // fragment is not resumed.
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            observeState(
                this@IdeaFragment
            )
        }
    }


}
