/*
 * Drives the home menu screen. onCreateView inflates the layout and builds the binding, and
 * onViewCreated attaches menuAdapter, starts HomeConfigLoader and, while resumed, HomeUiObserver,
 * and wires two click listeners. A feature request goes through showAds, which either shows
 * adService or calls openFeature at once, depending on a repository setting. onAdClosed opens the
 * feature and sets adRequested, which the next onResume consumes. adService is lateinit, so
 * onResume and onDestroy check isInitialized before using it.
 */
package app.ideas

import events.AdEvent
import events.EventSink
import dialogs.FeatureDialogLauncher
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.analytics.AnalyticsLogger
import app.chat.Topic
import app.repository.AppRepository
import app.ui.ScreenClickListener
import app.ui.ClickActionHandler
import app.ui.binding.RelativeListBinding
import com.obdarel.ChatActivity
import com.obdarel.R
import com.obdarel.TranslationActivity
import com.obdarel.screen.menu.viewModel.MenuSharedViewModel
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.launch

class HomeFragment : InitCallback(), EventSink {

    @Inject
    lateinit var eventTracker: AnalyticsLogger

    @Inject
    lateinit var appRepository: AppRepository

    lateinit var adService: FeatureDialogLauncher

    /**
     * Both the store and the factory come from the activity, so fragments of the same activity
     * share one instance.
     */
    val sharedViewModel: MenuSharedViewModel by createViewModelLazy(MenuSharedViewModel::class, { requireActivity().viewModelStore }, factoryProducer = { requireActivity().defaultViewModelProviderFactory })

    lateinit var binding: RelativeListBinding

    /**
     * Read only by the default branch of openFeature, and cleared at the end of every openFeature
     * call.
     */
    var pendingTopic: Topic? = null
    /**
     * Set once an ad closes and cleared by the next onResume, which then resumes adService and
     * skips the other checks.
     */
    var adRequested = false
    /**
     * While true, onResume does nothing unless adRequested is set.
     */
    var firstLaunch = true

    /**
     * Built on first access, so the listener gets this fragment only when the list or openFeature
     * first touches the adapter.
     */
    val menuAdapter by lazy {
        LorvaRioAdapter(
            MenuEventListener(this))
    }
    /**
     * Sent as the "message" extra by both chat branches of openFeature.
     */
    val initialMessage = ""

    /** Opens per topic in this session, logged with each ChatOpen event. */
    val topicCounts = mutableMapOf<String, Int>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.layout_menu_list, container, false)
        // Each lookup returns early through missingId, which throws, so binding is assigned only
        // when every required view exists.
        val textView = ViewBindings.findChildViewById<TextView>(rootView, R.id.browse_link) ?: return rootView.missingId(R.id.browse_link)

        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(rootView, R.id.recyclerView) ?: return rootView.missingId(R.id.recyclerView)

        // Required by the layout, but not kept in the binding
        ViewBindings.findChildViewById<RelativeLayout>(rootView, R.id.trailing_container) ?: return rootView.missingId(R.id.trailing_container)

        val bottomSpacer = ViewBindings.findChildViewById<RelativeLayout>(rootView, R.id.bottom_spacer) ?: return rootView.missingId(R.id.bottom_spacer)

        return rootView.let {
            // The root must be a ConstraintLayout, or this cast throws.
            binding = RelativeListBinding(it as ConstraintLayout, textView, recyclerView, bottomSpacer)
            it
        }
    }

    /**
     * "translator" logs and opens the translation screen, and "grammar_correction" opens a chat
     * for the first menu topic. Any other value opens a chat for pendingTopic, or does nothing
     * when it is null.
     */
    fun openFeature(feature: String) {
        when (feature) {
            "translator" -> {
                eventTracker.logEvent("Translate_Open", emptyMap())
                startActivity(Intent(activity, TranslationActivity::class.java))
            }
            "grammar_correction" -> {
                // First topic of the first menu row, if the menu is loaded
                val firstTopic = menuAdapter.currentList.getOrNull(0)?.getOrNull(0) as Topic?

                val intent = Intent(activity, ChatActivity::class.java).apply {
                    // A new random room id on every open, so no two opens share a room.
                    putExtra("roomId", UUID.randomUUID().toString())
                    putExtra("topicId", firstTopic?.id)
                    putExtra("templateId", firstTopic?.templates?.get(0)?.id)
                    putExtra("message", initialMessage)
                }
                startActivity(intent)
            }

            else -> {
                pendingTopic?.let { topic ->
                    val intent = Intent(activity, ChatActivity::class.java).apply {
                        putExtra("roomId", UUID.randomUUID().toString())
                        putExtra("topicId", topic.id)
                        putExtra("message", initialMessage)
                    }
                    startActivity(intent)
                }
            }
        }
        // Cleared on every branch, so a pending topic is used by at most one call.
        pendingTopic = null
    }

    fun showAds(feature: String) {
        // Runs in the fragment's scope, not the view's. When ads are enabled, the feature opens
        // later, from onAdClosed.
        lifecycleScope.launch {
            if (appRepository.isAdsEnableAfterFirstMessage()) {
                adService.show(feature)
            } else {
                openFeature(feature)
            }
        }
    }

    override fun onAdClosed(event: AdEvent) {
        openFeature(event.feature)
        // Set after the activity start, so the resume on returning from that screen sees it.
        adRequested = true
    }

    override fun onResume() {
        super.onResume()
        viewLifecycleOwner.lifecycleScope.launch {
            // Coming back from a feature opened through the ad flow
            if (adRequested && ::adService.isInitialized) {
                adRequested = false
                adService.resume()
                return@launch
            }
            if (firstLaunch) {
                return@launch
            }
            // In other cases adService is resumed only when the ad setting is on and the service
            // was assigned.
            if (appRepository.isAdsEnableAfterFirstMessage() && ::adService.isInitialized) {
                adService.resume()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (::adService.isInitialized) {
            // Guarded because adService may never have been assigned, and touching an unset
            // lateinit property throws.
            adService.controller.listener = null
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tied to the view lifecycle, so loading is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            HomeConfigLoader(this@HomeFragment).load()
        }

        binding.recyclerView.run {
            layoutManager = LinearLayoutManager(this@HomeFragment.context, RecyclerView.VERTICAL, false)
            adapter = menuAdapter
        }

        // Collection is suspended whenever the view lifecycle drops below RESUMED.
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            HomeUiObserver(this@HomeFragment).observe()
        }

        binding.titleText.setOnClickListener(ScreenClickListener(this, 5))
        binding.footerLayout.setOnClickListener(ClickActionHandler(this, 5))
    }
}

// Fails the way generated view bindings do when a required child view is absent
private fun View.missingId(id: Int): Nothing =
    throw NullPointerException("Missing required view with ID: ".plus(resources.getResourceName(id)))
