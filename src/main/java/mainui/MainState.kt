package mainui

import n3.User

/**
 * Null until a stored user is read.
 */
data class MainState(val user: User? = null)
