package app.translation.ui

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow

/** Counts the rating requests of the translate tab's footer; the host reads [ratingRequests]. */
class AppPromotionViewModel : ViewModel() {
    val ratingRequests = MutableStateFlow(0)

    fun callGiveRating() {
        // Each call stores a new, larger value, so StateFlow collectors see every request.
        ratingRequests.value += 1
    }
}
