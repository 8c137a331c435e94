/*
 * Collects the menu view model's state flow and, for each MenuState emitted, shows either the ad
 * container or the pro badge based on paidVersion. When SmartManager tracking is off, both views
 * are hidden whatever the state. run returns only when the flow completes or collection is
 * cancelled.
 */
package app.ui

import android.view.View
import app.ui.models.MenuState
import com.obdarel.MenuActivity
import kotlinx.coroutines.flow.FlowCollector
import org.fentavik.SmartManager

class MenuInitCoroutine(private val activity: MenuActivity) {

    suspend fun run() {
        activity.viewModel.menuStateFlow.collect(MenuStateCollector(activity))
    }

    private class MenuStateCollector(private val activity: MenuActivity) :
        FlowCollector<MenuState> {
        override suspend fun emit(value: MenuState) {
            val root = activity.binding

            if (SmartManager.trackingEnabled) {
                // Example: with tracking on and paidVersion true, the ad container is GONE and the
                // pro badge is VISIBLE.
                root.adContainer.visibility = if (value.paidVersion) View.GONE else View.VISIBLE
                root.proBadge.visibility = if (!value.paidVersion) View.GONE else View.VISIBLE
            } else {
                root.adContainer.visibility = View.GONE
                root.proBadge.visibility = View.GONE
            }
        }
    }
}
