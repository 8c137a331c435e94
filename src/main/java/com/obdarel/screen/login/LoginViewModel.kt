/*
 * Login screen view model; takes a UserRepository but stores nothing.
 */
package com.obdarel.screen.login

import androidx.lifecycle.ViewModel
import app.user.repository.UserRepository

class LoginViewModel(
    userRepository: UserRepository
) : ViewModel() {


}
