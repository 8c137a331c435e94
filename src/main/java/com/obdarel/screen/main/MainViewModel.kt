/*
 * Mirrors the current user into MainState: the init block collects the repository's user flow,
 * with its upstream moved to Dispatchers.IO, for as long as viewModelScope is alive.
 */
package com.obdarel.screen.main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import mainui.MainState
import app.user.repository.UserRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class MainViewModel(
    userRepository: UserRepository
) : ViewModel() {


    val state = MutableStateFlow(MainState())

    init {
        val userFlow = userRepository.getUserFlow().flowOn(Dispatchers.IO)
        viewModelScope.launch {
            // Each emitted user replaces only the user field, so the rest of the state is kept.
            userFlow.collect { user ->
                state.update { state -> state.copy(user = user) }
            }
        }
    }

}
