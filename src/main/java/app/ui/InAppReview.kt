package app.ui

import android.app.Activity
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.obdarel.TranslationActivity
import kotlinx.coroutines.launch

/** Shows the Play in-app review for a successful [task] of requestReviewFlow, then records when it was shown. */
internal fun InAppReview(activity: Activity, task: Task<ReviewInfo>, host: TranslationActivity) {
    // task.result throws unless task succeeded. The listener runs on any completion, including a
    // failed launch, so the time is recorded either way.
    host.reviewManager.launchReviewFlow(activity, task.result).addOnCompleteListener {
        // Runs in host's lifecycle scope, so the save is cancelled if host is destroyed before it
        // finishes.
        host.lifecycleScope.launch { host.userRepository.saveReviewDialog() }
    }
}
