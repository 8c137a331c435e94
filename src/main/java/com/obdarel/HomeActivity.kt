/*
 * Runs the home screen: a horizontal strip of topic chips above a vertical template list, both
 * filled from HomeViewModel state. onCreate binds the views and click listeners, asks for topics,
 * then collects state through HomeStateCollector, which writes into the adapters and lateinit
 * views bound here. The FeatureDialogLauncher gets this activity as its EventSink; when it reports
 * an ad closed, onAdClosed opens ChatActivity, resets the selection and sets shouldRefresh so the
 * launcher resumes on the next onResume.
 */
package com.obdarel

import app.analytics.AnalyticsLogger
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obdarel.screen.home.HomeViewModel
import dialogs.FeatureDialogLauncher
import events.AdEvent
import events.EventSink
import java.util.UUID
import app.chat.Template
import app.chat.Topic
import app.subscription.SubscriptionChecker
import app.ui.ScreenClickListener
import app.ui.ActivityClickListener
import ui.BaseActivity
import app.ui.ChipAdapter
import app.ui.ClickActionHandler
import app.ui.TemplateListAdapter
import app.ui.ViewClickListener

class HomeActivity : BaseActivity(), EventSink {

    lateinit var eventTracker: AnalyticsLogger
    lateinit var subscriptionManager: SubscriptionChecker

    lateinit var startChatContainer: ViewGroup
    var adService: FeatureDialogLauncher? = null

    companion object { const val initialIndex = 0 }

    /**
     * Created lazily; the first access is in initializeMessageChips, well before any state
     * emission reads it.
     */
    val categoryAdapter by lazy {
        ChipAdapter(HomeCategoryActivateLambda(this))
    }

    val topicAdapter by lazy {
        TemplateListAdapter(HomeTemplateClickLambda(this))
    }

    /**
     * ViewModelLazy builds the view model on first access from this activity's store, default
     * factory and default creation extras, each handed over through a getter object.
     */
    val viewModel: HomeViewModel by ViewModelLazy(
        HomeViewModel::class,
        ViewModelStoreGetter(this),
        ViewModelFactoryGetter(this),
        CreationExtrasGetter(this)
    )
    lateinit var charLimitText: TextView
    lateinit var sendButton: ImageView
    lateinit var subscriptionButton: CardView

    var selectedTopic: Topic? = null
    var selectedTemplate: Template? = null
    /**
     * Selection and message text read by onAdClosed to build the chat intent; all three are reset
     * there afterwards.
     */
    var pendingMessage = ""

    // Set once a chat has been opened; the launcher runs again on the next resume.
    var shouldRefresh = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_refactored)

        adService = FeatureDialogLauncher(this, true, this)

        initializeMessageChips()
        initializeTopicsList()
        initializeCharacterLimitText()
        sendMessageToAi()
        initSubcriptionBtn()
        // Topics are requested only after every view above is bound, since HomeStateCollector
        // writes into the lateinit views.
        viewModel.loadTopics()

        // launchWhenResumed suspends collection whenever the activity falls below resumed, so
        // state is rendered only while the screen is in front.
        lifecycleScope.launchWhenResumed {
            viewModel.state.collect(HomeStateCollector(this@HomeActivity))
        }
    }

    private fun initializeMessageChips() {
        startChatContainer = findViewById<ViewGroup>(R.id.start_chat_container).apply {
            setOnClickListener(ViewClickListener(this@HomeActivity, 1))
        }

        findViewById<RecyclerView>(R.id.chips_recycler_view).apply {
            layoutManager = LinearLayoutManager(
                this@HomeActivity,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            adapter = categoryAdapter
            // Without an animator, items swapped by submitList on each emission change without
            // animation.
            itemAnimator = null
        }
    }

    private fun initializeTopicsList() {
        findViewById<RecyclerView>(R.id.topics_recycler_view).apply {
            layoutManager = LinearLayoutManager(this@HomeActivity)
            adapter = topicAdapter
            itemAnimator = null
        }
    }

    private fun initializeCharacterLimitText() {
        findViewById<TextView>(R.id.input_char_limit).apply {
            setOnClickListener(ScreenClickListener(this@HomeActivity, 1))
        }
        charLimitText = findViewById<TextView>(R.id.char_limit_text).apply {
            text = "0/500"
        }
    }

    private fun sendMessageToAi() {
        sendButton = findViewById<ImageView>(R.id.send_mes).apply {
            setOnClickListener(ClickActionHandler(this@HomeActivity, 1))
        }
    }

    private fun initSubcriptionBtn() {
        subscriptionButton = findViewById<CardView>(R.id.card_premium).apply {
            setOnClickListener(ActivityClickListener(this@HomeActivity, 2))
        }
    }

    override fun onAdClosed(event: AdEvent) {
        // With a template chosen, the chat gets a fresh random room id, the topic and template ids
        // and the trimmed message, so "  hi " becomes "hi"; selectedTopic!! throws if a template
        // is set without a topic. Without a template, a bare ChatActivity intent is started.
        selectedTemplate?.let { template ->
            startActivity(Intent(this, ChatActivity::class.java).apply {
                putExtra("roomId", UUID.randomUUID().toString())
                putExtra("topicId", selectedTopic!!.id)
                putExtra("templateId", template.id)
                putExtra("message", pendingMessage.trim().toString())
            })
        } ?: startActivity(Intent(this, ChatActivity::class.java))

        // Clears the selection so the next chat starts empty, and marks that the launcher should
        // load its next ad on the next resume.
        selectedTopic = null
        selectedTemplate = null
        pendingMessage = ""
        shouldRefresh = true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the listener on the launcher's controller once the activity is gone.
        adService?.controller?.listener = null
    }

    override fun onResume() {
        super.onResume()
        viewModel.trackResume()
        // The launcher resumes only on the first resume after a chat was opened; the flag is
        // cleared either way, so later resumes skip it.
        if (shouldRefresh) adService?.resume()
        shouldRefresh = false
    }
}
