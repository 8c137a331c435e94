package model

/**
 * The user stored as JSON under the "user" key.
 */
data class User(val username: String)
