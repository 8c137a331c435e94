/*
 * Shows the chat history screen. onCreateView inflates the layout, checks that each required view
 * exists and builds the binding, and onViewCreated, which runs after it and needs that binding,
 * wires the list, header buttons and search box. The list's click handler, the search listener and
 * the observer all get this fragment and read its viewModel, eventTracker, subscriptionManager and
 * selectionEnabled. History reloads with an empty query on each resume and with the typed text
 * after debounced search input.
 */
package app.ideas

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.analytics.AnalyticsLogger
import app.subscription.SubscriptionChecker
import app.chat.ui2.ChatListAdapter
import app.databinding.HistoryBinding
import app.ui.DialogClickListener
import app.ui.ActivityClickListener
import app.ui.ActionClickListener
import app.ui.ClickActionHandler
import app.menu.coroutine.loadHistory
import app.locale.Debouncer
import com.obdarel.R
import com.obdarel.screen.menu.viewModel.MenuSharedViewModel
import kotlinx.coroutines.launch

class HistoryFragment : BaseFragment() {

    /**
     * Set in onCreateView; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var binding: HistoryBinding
    /**
     * Lazy, so the adapter and its click handler are created on first use in onViewCreated rather
     * than when the fragment is constructed.
     */
    val adapter = lazy { ChatListAdapter(ChatItemClickHandler(this)) }
    /**
     * Scoped to the activity, so other fragments of the same activity share this view model and
     * its state.
     */
    val viewModel: MenuSharedViewModel by activityViewModels()
    lateinit var eventTracker: AnalyticsLogger
    /**
     * Read by ChatItemClickHandler on each tap to choose between toggling selection and opening
     * the chat.
     */
    var selectionEnabled = false
    lateinit var subscriptionManager: SubscriptionChecker

    // Looks up a required child view and fails like a generated view binding
    private fun <T : View> View.requireViewWithId(id: Int): T =
        ViewBindings.findChildViewById(this, id)
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val viewBinding = inflater.inflate(R.layout.fragment_history, container, false)
        // Header
        val headerView: View = viewBinding.requireViewWithId(R.id.Header)
        val subscribeIcon: ImageButton = viewBinding.requireViewWithId(R.id.SubscribeIcon)
        val menuButton: ImageButton = viewBinding.requireViewWithId(R.id.MenuButton)

        val newChatLayout: ConstraintLayout = viewBinding.requireViewWithId(R.id.NewChatLayout)
        val selectionLayout: ConstraintLayout = viewBinding.requireViewWithId(R.id.SelectionLayout)

        val newChatText: TextView = viewBinding.requireViewWithId(R.id.NewChatText)

        // These lookups keep no result; they only make view creation fail early when the layout
        // lacks the view.
        viewBinding.requireViewWithId<ImageView>(R.id.NewChatIcon)
        viewBinding.requireViewWithId<ImageView>(R.id.SearchIcon)
        viewBinding.requireViewWithId<ConstraintLayout>(R.id.SearchLayout)

        // List
        val recyclerView: RecyclerView = viewBinding.requireViewWithId(R.id.recyclerView)

        val searchEditText: EditText = viewBinding.requireViewWithId(R.id.SearchEditText)

        viewBinding.requireViewWithId<TextView>(R.id.TitleText)
        viewBinding.requireViewWithId<TextView>(R.id.SelectionText)
        viewBinding.requireViewWithId<TextView>(R.id.EmptyText)

        // The cast expects the layout's root to be a ConstraintLayout and throws
        // ClassCastException otherwise.
        val root = viewBinding as ConstraintLayout
        binding = HistoryBinding(
            root,
            headerView,
            subscribeIcon,
            menuButton,
            newChatLayout,
            selectionLayout,
            newChatText,
            recyclerView,
            searchEditText
        )
        return root
    }

    override fun onResume() {
        super.onResume()
        viewModel.viewModelScope.launch {
            // An empty query is passed on each resume, so the list reloads unfiltered whatever the
            // search box still holds.
            viewModel.loadHistory("")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val layoutManager = LinearLayoutManager(activity)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter.value
        // The observer runs only while the fragment is resumed and is suspended at other times.
        lifecycleScope.launchWhenResumed {
            HistoryInitObserver(this@HistoryFragment).observe()
        }
        binding.menuButton.setOnClickListener(ActionClickListener(this, 4))

        binding.subscribeIcon.setOnClickListener(ActivityClickListener(this, 5))

        binding.selectionLayout.setOnClickListener(ClickActionHandler(this, 4))

        binding.newChatLayout.setOnClickListener(DialogClickListener(this, 2))

        // Added as the edit text's text watcher; DebouncedSearchListener gets the debounced text
        // from it and reloads history with that text.
        val debouncer = Debouncer(1500, DebouncedSearchListener(this))

        binding.searchEditText.addTextChangedListener(debouncer)
    }
}
