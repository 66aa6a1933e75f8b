/*
 * Coroutine body that writes the app times, then the current session, through the inner repository
 * wrapped by the given one.
 */
package com.appodeal.ads.utils.session

import kotlinx.coroutines.CoroutineScope

private class SaveAppTimesAndSessionJob(
    private val repository: SessionRepository,
    private val appTimes: AppTimes,
    private val session: Session
) : suspend CoroutineScope.() -> Unit {

    /**
     * The scope receiver is not read; both writes run in order inside the launching coroutine.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        (repository.source as SessionRepository).saveAppTimes(appTimes)
        (repository.source as SessionRepository).saveSession(session)
    }
}
