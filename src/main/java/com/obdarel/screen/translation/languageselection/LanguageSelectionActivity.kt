/*
 * Shows a searchable list of translation languages and returns the tapped language code to the
 * calling screen. onCreate sets up the toolbar, back handling, the list and a debounced search
 * box. It then starts coroutines that collect and select languages. A tap saves the choice through
 * the view model, sets an OK result carrying the list type and the code, and finishes. The toolbar
 * home button finishes with result code 0 instead.
 */
package com.obdarel.screen.translation.languageselection

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.ListToolbarBinding
import com.obdarel.R
import kotlinx.coroutines.launch
import app.translation.language.BackPressCallback
import language.BaseActivity
import app.translation.language.collectLanguages
import app.translation.language.LanguageListAdapter
import app.translation.language.saveSelectedLanguage
import app.translation.language.SearchTextListener
import app.translation.language.selectLanguages
import app.locale.Debouncer

class LanguageSelectionActivity : BaseActivity() {
    internal lateinit var binding: ListToolbarBinding

    companion object {
        const val NO_RESULT_CODE = 0
    }

    /**
     * This is a Lazy holder, so every use reads viewModel.value, and the view model is created on
     * first access.
     */
    internal val viewModel = viewModels<LanguageSelectionViewModel>()
    /**
     * Defaults to the source list when the launching intent carries no list_type extra.
     */
    internal val listType: String by lazy {
        intent?.extras?.getString("list_type") ?: "source_language"
    }
    internal val selectedLanguage: String by lazy {
        intent?.extras?.getString("selected_language") ?: ""
    }
    internal val adapter: LanguageListAdapter by lazy {
        LanguageListAdapter { item ->
            val selectedCode = item.language.code
            // The save is launched without waiting for it, so the result below is set and the
            // activity finishes right away.
            viewModel.value.viewModelScope.launch { viewModel.value.saveSelectedLanguage(listType, selectedCode) }
            val data = Intent().apply {
                putExtra("list_type", listType)
                putExtra("result", item.language.code)
            }
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ListToolbarBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        if (supportActionBar != null) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_arrow_back_24)
        }
        val backPressedCallback: OnBackPressedCallback = BackPressCallback(this)
        onBackPressedDispatcher.addCallback(this, backPressedCallback)

        val linearLayoutManager = LinearLayoutManager(this)
        binding.recyclerView.layoutManager = linearLayoutManager
        binding.recyclerView.adapter = adapter

        val textWatcher = SearchTextListener(this)
        val searchDebouncer: Debouncer = Debouncer(500, textWatcher)
        binding.searchInput.addTextChangedListener(searchDebouncer)

        // Collection runs only while the activity is resumed and is suspended in other lifecycle
        // states.
        lifecycleScope.launchWhenResumed { collectLanguages(this@LanguageSelectionActivity) }
        lifecycleScope.launch { selectLanguages(this@LanguageSelectionActivity) }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            val data = Intent()
            // Result code 0 equals Activity.RESULT_CANCELED, and the returned intent carries no
            // extras.
            setResult(NO_RESULT_CODE, data)
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
