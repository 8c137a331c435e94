/*
 * Holds the consent screen's state and, as soon as it is created, launches fetchVersion with the
 * view model itself.
 */
package com.obdarel.screen.consent

import app.analytics.AnalyticsLogger
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.consent.ConsentState
import app.consent.fetchVersion
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.repository.AppRepository

class ConsentViewModel(
    internal val repository: AppRepository,
    internal val analytics: AnalyticsLogger
) : ViewModel() {

    private val uiState = MutableStateFlow(ConsentState())
    val state = uiState

    init {
        viewModelScope.launch {
            // The call runs in viewModelScope, so it is cancelled if the view model is cleared
            // before it finishes.
            fetchVersion(this@ConsentViewModel)
        }
    }
}
