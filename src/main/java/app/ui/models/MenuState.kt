package app.ui.models

import model.User

/**
 * user stays null and paidVersion false until real values are supplied.
 */
data class MenuState(
    val user: User? = null,
    val paidVersion: Boolean = false
)
