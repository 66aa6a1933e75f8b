package app.callbacks

import com.example.myapplication2.MainActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo

/**
 * Shared implementation of several callback interfaces; [kind] selects the behaviour
 * and [target] holds the object it works on.
 */
class CallbackDispatcher(@JvmField val target: Any?, @JvmField val kind: Int) : OnCompleteListener<ReviewInfo> {

    override fun onComplete(task: Task<ReviewInfo>) {
        val activity = target as MainActivity
        // The review flow is launched only when fetching the ReviewInfo succeeded.
        if (task.isSuccessful) {
            val reviewInfo = task.result
            val flowTask = activity.reviewManager.launchReviewFlow(activity, reviewInfo)
            flowTask.addOnCompleteListener { }
        } else {
            task.exception?.message
        }
    }
}
