/*
 * Hosts the translation history list: it inflates the view binding, attaches the adapter and
 * collects the view model's history state through HistoryStateCollector, which does all the
 * rendering. Taps on the edit, delete and select-all controls and on list rows only call view
 * model methods. The resulting state changes come back through the same collection, and onResume
 * asks for a fresh load.
 */
package app.translation.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.AnalyticsLogger
import app.ui.binding.FragmentTranslationHistoryBinding
import com.obdarel.screen.translation.TranslationViewModel

class TranslationHistoryFragment : BaseTranslationHistoryFragment() {

    lateinit var eventTracker: AnalyticsLogger

    var binding: FragmentTranslationHistoryBinding? = null

    /**
     * The view model comes from the activity's store, so its state outlives this fragment's view
     * and is shared with anything else in the activity that requests TranslationViewModel the same
     * way.
     */
    private val viewModelDelegate = createViewModelLazy(TranslationViewModel::class, { requireActivity().viewModelStore }, factoryProducer = { requireActivity().defaultViewModelProviderFactory })

    val adapter: TranslationHistoryAdapter by lazy {
        TranslationHistoryAdapter { translation ->
            // In delete mode a tap toggles the entry's selection
            if (viewModel.historyState.value.isDeleteMode) {
                val selected = !translation.isSelected
                viewModel.selectChat(chatId = translation.translation.chatId, isSelected = selected)
            }
        }
    }

    val viewModel: TranslationViewModel
        get() = viewModelDelegate.value

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentTranslationHistoryBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the reference lets the destroyed views be released while the fragment itself
        // lives on.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        viewModel.loadHistory()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = binding!!
        binding.recyclerView.layoutManager = LinearLayoutManager(activity)
        binding.recyclerView.adapter = adapter

        // Collection pauses whenever the view is not resumed and ends with the view lifecycle,
        // which keeps emit from running after binding is cleared.
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            viewModel.historyState.collect(HistoryStateCollector(this@TranslationHistoryFragment))
        }

        binding.editButton.setOnClickListener {
            viewModel.toggleDeleteMode()
        }

        binding.deleteButton.setOnClickListener {
            viewModel.deleteSelected()
        }

        binding.selectAllLayout.setOnClickListener {
            viewModel.selectAll()
        }
    }
}
