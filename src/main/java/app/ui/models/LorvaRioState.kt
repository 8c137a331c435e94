/*
 * Holds companion profiles for display; the list starts empty by default.
 */
package app.ui.models

data class LorvaRioState(
    val list: List<LorvaRio> = emptyList()
)
