package mainui

import model.User

/**
 * Null until a stored user is read.
 */
data class MainState(val user: User? = null)
