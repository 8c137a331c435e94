/*
 * Keeps the user field of MenuState in step with the repository's user flow, which runs upstream
 * on Dispatchers.IO and is collected from init until the view model is cleared.
 */
package com.obdarel.screen.menu

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ui.models.MenuState
import app.user.repository.UserRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class MenuViewModel(
    userRepository: UserRepository
) : ViewModel() {

    val state = MutableStateFlow(MenuState())
    /**
     * flowOn only builds the flow here; nothing runs until init starts collecting it.
     */
    private val userFlow = userRepository.getUserFlow().flowOn(Dispatchers.IO)

    init {
        viewModelScope.launch {
            userFlow.collect { user ->
                state.update { state -> state.copy(user = user) }
            }
        }
    }
    
}
