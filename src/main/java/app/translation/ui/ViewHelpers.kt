package app.translation.ui

import android.view.View

/** Disables the view (and dims it) when [disable] is true. */
fun View.setDisable(disable: Boolean) {
    isEnabled = !disable
    // Disabling halves the alpha. Enabling always restores full opacity, whatever alpha was set
    // before.
    alpha = if (disable) 0.5f else 1f
}

fun View.setVisible(isVisible: Boolean) {
    visibility = if (isVisible) View.VISIBLE else View.GONE
}

/** Runs [action] for a click on [view], ignoring further clicks on it until the action has returned and the view's queue has run. */
fun onClickAndDeactivate(view: View, action: () -> Unit) {
    // Set before action runs, so a second tap during the action is ignored.
    view.isClickable = false
    try {
        action()
    } finally {
        // Posted rather than set directly, so clicks already queued behind this one are still
        // ignored. The finally block runs even if action throws.
        view.post { view.isClickable = true }
    }
}

