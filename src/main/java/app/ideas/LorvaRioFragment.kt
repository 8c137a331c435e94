/*
 * Shows LorvaRio items in a RecyclerView fed by an activity-scoped MenuSharedViewModel, and opens
 * ChatActivity once an ad closes. onViewCreated starts three coroutines: one reads the repository
 * flag and builds a FeatureDialogLauncher with this fragment as its event sink, one collects the
 * state flow into the adapter, and one triggers load. When the launcher reports a closed ad,
 * onAdClosed marks a chat as requested and starts the chat. The next onResume then reads
 * chatRequested, tipsEnabled and adService to choose between resuming the launcher, doing nothing
 * and showing an ad.
 */
package app.ideas

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.AnalyticsLogger
import app.repository.AppRepository
import app.ui.binding.RecyclerBinding
import app.ui.models.LorvaRio
import app.ui.models.LorvaRioState
import com.obdarel.ChatActivity
import com.obdarel.R
import com.obdarel.screen.menu.viewModel.MenuSharedViewModel
import dialogs.FeatureDialogLauncher
import events.AdEvent
import events.EventSink
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class LorvaRioFragment : BaseLorvaRioFragment(), EventSink {
    internal var adService: FeatureDialogLauncher? = null
    /**
     * Lazy, so one adapter exists per fragment instance and is reused if the view is recreated.
     */
    private val adapter by lazy { AiProfileAdapter(LorvaRioClickHandler(this)) }
    private var chatRequested = false
    /**
     * Starts as true, so an onResume that runs before the onViewCreated coroutine has read the
     * repository returns early.
     */
    private var tipsEnabled = true
    /**
     * Set in onCreateView; onViewCreated dereferences it with !!, so it depends on that order.
     */
    var binding: RecyclerBinding? = null
    internal var aiProfile: LorvaRio? = null
    var eventTracker: AnalyticsLogger? = null
    /**
     * Must be assigned before onViewCreated, because both coroutines read it and would throw
     * UninitializedPropertyAccessException otherwise.
     */
    lateinit var appRepository: AppRepository
    /**
     * Scoped to the activity's ViewModelStore, so every fragment of that activity shares the same
     * instance and state.
     */
    val sharedViewModel: MenuSharedViewModel by createViewModelLazy(
        MenuSharedViewModel::class,
        storeProducer = { requireActivity().viewModelStore },
        factoryProducer = { requireActivity().defaultViewModelProviderFactory }
    )

    class AiFriendsCollector(private val fragment: LorvaRioFragment) : FlowCollector<LorvaRioState> {
        override suspend fun emit(value: LorvaRioState) {
            // Each emission replaces the whole list, and submitList diffs it with
            // AiProfileDiffCallback.
            fragment.adapter.submitList(value.list)
        }
    }

    /**
     * The flag makes the next onResume resume the launcher's ad service if it exists.
     */
    override fun onAdClosed(event: AdEvent) {
        chatRequested = true
        openChat()
    }

    internal fun openChat() {
        startActivity(Intent(context, ChatActivity::class.java).apply {
            // When aiProfile is null, the extra is an empty string instead of being left out.
            putExtra("aiProfileId", aiProfile?.id ?: "")
            putExtra("topicId", "ai_friends")
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.page_content, container, false)
        val newBinding = RecyclerBinding.bind(view)
        binding = newBinding
        return newBinding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // If adService or its controller is null, this line does nothing.
        adService?.controller?.listener = null
    }

    override fun onResume() {
        super.onResume()
        // Order matters: a pending chat with a launcher resumes it once and stops; otherwise, while
        // tipsEnabled is true nothing happens; only then is the repository asked again.
        viewLifecycleOwner.lifecycleScope.launch {
            if (chatRequested) {
                val launcher = adService
                if (launcher != null) {
                    chatRequested = false
                    launcher.resume()
                    return@launch
                }
            }
            if (tipsEnabled) {
                return@launch
            }
            // The repository is queried on each resume, so a value that changed since
            // onViewCreated is picked up here.
            if (appRepository.isAdsEnableAfterFirstMessage()) {
                adService?.show()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            // adService is created asynchronously and stays null until this finishes, which is why
            // onResume null-checks it.
            tipsEnabled = appRepository.isAdsEnableAfterFirstMessage()
            adService = FeatureDialogLauncher(activity, tipsEnabled, this@LorvaRioFragment)
        }
        val recyclerView = binding!!.recyclerView
        val context = recyclerView.context
        recyclerView.setLayoutManager(LinearLayoutManager(context))
        recyclerView.setAdapter(adapter)
        // Collection suspends whenever the view lifecycle drops below RESUMED and continues when
        // it returns.
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            sharedViewModel.lorvaRioStateFlow.collect(AiFriendsCollector(this@LorvaRioFragment))
        }
        // Uses the fragment's own scope, not the view's, so load is tied to the fragment lifecycle
        // rather than the view's.
        lifecycleScope.launch {
            sharedViewModel.load()
        }
    }

    companion object {
        private const val defaultIndex = 0
    }
}
