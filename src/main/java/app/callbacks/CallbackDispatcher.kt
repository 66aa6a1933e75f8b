package app.callbacks

import com.example.myapplication2.MainActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo

/**
 * Launches the review flow on [target], the main screen, once its ReviewInfo has come.
 */
class CallbackDispatcher(@JvmField val target: Any?, @JvmField val kind: Int) : OnCompleteListener<ReviewInfo> {

    override fun onComplete(task: Task<ReviewInfo>) {
        val activity = target as MainActivity
        // The review flow is launched only when fetching the ReviewInfo succeeded.
        if (task.isSuccessful) {
            val reviewInfo = task.result
            activity.reviewManager.launchReviewFlow(activity, reviewInfo)
        }
    }
}
