/*
 * Hosts the chat history screen. onCreate binds the search bar layout and gives the RecyclerView a
 * ChatListAdapter whose item taps go to ChatOpenHandler. It starts loading the history in the view
 * model's scope and starts observing once the activity is resumed. Search input reaches its
 * listener through a debouncer, and back presses go to a custom callback. selectMode and
 * eventTracker are shared with ChatOpenHandler, which reads them on each tap. The subscription is
 * checked again on every resume.
 */
package com.obdarel.screen.chathistory.ui

import android.os.Bundle
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.AnalyticsLogger
import app.ui.ChatBaseActivity
import app.chat.ui.ChatHistoryBackCallback
import app.chat.ui.ChatHistorySearchListener
import app.chat.ui.initObserver
import app.chat.ui2.ChatListAdapter
import app.chathistory.checkSubscription
import app.chathistory.initChatHistory
import app.locale.Debouncer
import app.subscription.SubscriptionChecker
import app.ui.ActionClickListener
import app.ui.ScreenClickListener
import app.ui.ActivityClickListener
import app.ui.ClickActionHandler
import app.ui.ViewClickListener
import app.ui.binding.SearchBarBinding
import com.obdarel.R
import com.obdarel.screen.chathistory.ChatHistoryViewModel
import kotlinx.coroutines.launch

class ChatHistoryActivity : ChatBaseActivity() {
    val viewModel: ChatHistoryViewModel by viewModels()
    internal lateinit var binding: SearchBarBinding
    /**
     * Built on the first read of value in onCreate, after binding exists; the handler keeps a
     * reference to this activity.
     */
    val adapter = lazy { ChatListAdapter(ChatOpenHandler(this)) }
    /**
     * ChatOpenHandler reads this on every tap: true toggles the item's selection and false opens
     * the chat.
     */
    var selectMode: Boolean = false
    lateinit var subscriptionManager: SubscriptionChecker
    /**
     * Both lateinit fields must be assigned before use, since reading one first throws
     * UninitializedPropertyAccessException; ChatOpenHandler uses eventTracker whenever it opens a
     * chat.
     */
    lateinit var eventTracker: AnalyticsLogger

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SearchBarBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.ic_menu)
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter.value
        // Launched in viewModelScope, so loading outlives activity recreation and is cancelled
        // only when the view model is cleared.
        viewModel.viewModelScope.launch { initChatHistory(viewModel) }
        // launchWhenResumed suspends the observer whenever the activity is not resumed.
        lifecycleScope.launchWhenResumed { initObserver(this@ChatHistoryActivity) }
        binding.searchButton.setOnClickListener(ViewClickListener(this, 4))
        binding.backButton.setOnClickListener(ScreenClickListener(this, 4))
        binding.contentLayout.setOnClickListener(ClickActionHandler(this, 3))
        binding.headerLayout.setOnClickListener(ActivityClickListener(this, 4))
        binding.cardView.setOnClickListener(ActionClickListener(this, 3))
        // Search text changes reach ChatHistorySearchListener through a Debouncer set to 1500 ms.
        val debouncer = Debouncer(1500L, ChatHistorySearchListener(this))
        binding.searchInput.addTextChangedListener(debouncer)
        // Registered with this activity as lifecycle owner, so the callback is removed when the
        // activity is destroyed.
        onBackPressedDispatcher.addCallback(this, ChatHistoryBackCallback(this))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The up button closes the screen and returns true to consume the event.
            android.R.id.home -> {
                finish()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        // Also runs on the first resume right after onCreate.
        viewModel.viewModelScope.launch { checkSubscription(viewModel) }
    }

    companion object {
        const val DEFAULT_ZERO = 0
    }
}
