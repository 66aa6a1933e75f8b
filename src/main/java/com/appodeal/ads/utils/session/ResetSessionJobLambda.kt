/*
 * Restarts the controller's session job by cancelling any running one and launching a fresh
 * ActiveSessionJob in the controller's scope.
 */
package com.appodeal.ads.utils.session

import kotlinx.coroutines.launch

private class ResetSessionJobLambda(private val controller: SessionController) : suspend (Long) -> Unit {

    override suspend fun invoke(uptimeMillis: Long) {
        // Does nothing when no job exists yet.
        controller.job?.cancel()
        controller.job = controller.scope.launch(
            block = ActiveSessionJob(
                controller = controller
            )
        )
    }
}
