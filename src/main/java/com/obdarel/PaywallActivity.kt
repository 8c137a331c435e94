/*
 * Shows a paywall screen with a horizontal carousel of benefits and a vertical list of purchasable
 * tiers, both fed from PaywallViewModel's uiState flow. onCreate wires the click handlers and both
 * RecyclerViews, then collects uiState while the activity is resumed. Each state switches between
 * the loading, error and content sections, enables the action button only when a tier is selected,
 * shows one-shot messages and clears them, and on a successful purchase returns to MenuActivity.
 * The carousel loop runs while the state's autoScrollIsRunning flag is true, and onPause clears
 * that flag.
 */
package com.obdarel

import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.analytics.AnalyticsLogger
import app.ui.ActionClickListener
import app.ui.binding.DetailScrollBinding
import app.ui.BenefitsAdapter
import app.ui.PaywallBaseActivity
import app.ui.TierAdapter
import app.ui.renderBenefits

import com.obdarel.screen.paywall.PaywallViewModel

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import paywall.Benefit
import paywall.restore

class PaywallActivity : PaywallBaseActivity() {
    /**
     * Not assigned here; it must be set before closePaywall runs or an empty tier list arrives, or
     * access throws UninitializedPropertyAccessException.
     */
    lateinit var eventTracker: AnalyticsLogger
    private lateinit var binding: DetailScrollBinding
    internal val viewModel by viewModels<PaywallViewModel>()
    private val benefitListAdapter by lazy { BenefitsAdapter() }
    private val planListAdapter by lazy { TierAdapter(PaywallSelectTierReference(viewModel)) }
    /**
     * A missing extras bundle or key gives false.
     */
    private val isFirstLaunch by lazy { intent.extras?.getBoolean("firstLaunch") ?: false }
    /**
     * Lets the benefit list be submitted only on the first non-loading state, so later states
     * don't undo the carousel's rotated order.
     */
    private var initialListPending = true

    // Scrolls the benefit carousel; at the end, the items already scrolled past are moved to the back.
    internal suspend fun autoScrollBenefits() {
        // The flag is re-read after every 50 ms delay, so clearing it stops the loop within one
        // tick.
        while (viewModel.uiState.value.autoScrollIsRunning) {
            if (binding.recyclerView.canScrollHorizontally(1)) {
                // 15 px every 50 ms is about 300 px per second.
                binding.recyclerView.smoothScrollBy(15, 0)
            } else {
                val layoutManager = binding.recyclerView.layoutManager as LinearLayoutManager
                val position = layoutManager.findFirstVisibleItemPosition()
                // Example: with 8 items and first visible position 3, the new list is items 3..7
                // then 0..2, so the visible item becomes index 0 and there is room to scroll
                // again. An empty list gives NO_POSITION and is skipped.
                if (position != RecyclerView.NO_POSITION) {
                    val firstPart = benefitListAdapter.currentList.subList(0, position)
                    val secondPart = benefitListAdapter.currentList.subList(position, benefitListAdapter.currentList.size)
                    benefitListAdapter.submitList(secondPart + firstPart)
                }
            }
            delay(50)
        }
    }

    internal fun closePaywall() {
        // On first launch, SplashActivity is started with skipVersionCheck before this screen
        // finishes.
        if (isFirstLaunch) {
            startActivity(Intent(this, SplashActivity::class.java).apply {
                putExtra("skipVersionCheck", true)
            })
        }
        eventTracker.logEvent("PaywallClose")
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DetailScrollBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.avatarImage.setOnClickListener { closePaywall() }
        binding.actionButton.setOnClickListener(ActionClickListener(this, 2))
        binding.subtitleText.setOnClickListener { viewModel.showTierDialog() }
        // Makes link spans in these texts clickable.
        binding.captionText.movementMethod = LinkMovementMethod.getInstance()
        binding.titleText.movementMethod = LinkMovementMethod.getInstance()

        binding.recyclerView.apply {
            adapter = benefitListAdapter
            // No animator, so resubmitting the rotated list doesn't animate item moves.
            itemAnimator = null
            layoutManager = LinearLayoutManager(this@PaywallActivity, LinearLayoutManager.HORIZONTAL, false)
        }

        binding.secondRecyclerView.apply {
            adapter = planListAdapter
            itemAnimator = null
            layoutManager = LinearLayoutManager(this@PaywallActivity, LinearLayoutManager.VERTICAL, false)
        }

        binding.footerLayout.setOnClickListener { restore(viewModel, this) }

        // Collection is suspended whenever the activity is not resumed.
        lifecycleScope.launchWhenResumed {
            viewModel.uiState.collect { paywallState ->
                val isLoading = paywallState.isLoading
                val tiers = paywallState.tiers

                if (!isLoading) {
                    if (initialListPending) {
                        // Copies of the benefits so the carousel has items to rotate through
                        val extraList = paywallState.benefits.map { benefit ->
                            Benefit(
                                id = "${benefit.id}_duplicate",
                                title = benefit.title,
                                caption = benefit.caption,
                                iconRes = benefit.iconRes,

                            )
                        }
                        benefitListAdapter.submitList(paywallState.benefits+extraList)
                        initialListPending = false
                    }

                    // Starts a new coroutine on every non-loading state.
                    lifecycleScope.launch { renderBenefits() }

                    // An empty tier list after loading counts as a network error, and the event is
                    // logged on every such state.
                    if (tiers.isNotEmpty()) {
                        binding.sectionOne.visibility = View.VISIBLE
                        binding.sectionThree.visibility = View.VISIBLE
                        binding.sectionFour.visibility = View.VISIBLE
                        binding.sectionTwo.visibility = View.GONE
                        planListAdapter.submitList(tiers)
                    } else {
                        binding.sectionOne.visibility = View.GONE
                        binding.sectionThree.visibility = View.GONE
                        binding.sectionFour.visibility = View.GONE
                        binding.sectionTwo.visibility = View.VISIBLE
                        eventTracker.logEvent("NetworkError")
                    }
                }

                // Evaluated on every state, loading included, so the button stays disabled until a
                // tier is selected.
                binding.actionButton.isEnabled = tiers.any { it.isSelected }

                if (isLoading) {
                    binding.scrollView.visibility = View.GONE
                    binding.sectionFive.visibility = View.VISIBLE
                } else {
                    binding.scrollView.visibility = View.VISIBLE
                    binding.sectionFive.visibility = View.GONE
                }

                if (!isLoading && paywallState.message.isNotEmpty()) {
                    Toast.makeText(this@PaywallActivity, paywallState.message, Toast.LENGTH_SHORT).show()
                    // Clearing the message makes it one-shot: the state this update emits has an
                    // empty message and shows nothing.
                    viewModel.uiState.update { it.copy(message = "") }
                }

                if (paywallState.purchaseRequested) {
                    // The flag is cleared before the click is triggered, so the re-emitted state
                    // doesn't start the purchase again.
                    viewModel.uiState.update { it.copy(purchaseRequested = false) }
                    ActionClickListener(this@PaywallActivity, 2).onClick(binding.actionButton)
                }

                if (!isLoading && paywallState.isPurchaseSuccess) {
                    Toast.makeText(this@PaywallActivity, R.string.set_successfully, Toast.LENGTH_SHORT).show()
                    startActivity(
                        Intent(this@PaywallActivity, MenuActivity::class.java).apply {
                            // Brings back an existing MenuActivity in the task and clears the
                            // activities above it.
                            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                        }
                    )
                    finish()
                }
            }
        }

        // Back goes through closePaywall, so the first-launch redirect and the close event also
        // apply.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                closePaywall()
            }
        })
    }

    override fun onPause() {
        // Stops autoScrollBenefits at its next check.
        viewModel.setAutoScrollRunning(false)
        super.onPause()
    }
}
