/*
 * Coroutine body, launched by CreateSessionLambda on the IO dispatcher, that persists a whole
 * snapshot through the inner repository. It saves the app times first, then the previous sessions
 * list, then the new current session.
 */
package com.appodeal.ads.utils.session

import kotlinx.coroutines.CoroutineScope

private class SaveSnapshotJob(
    private val repository: SessionRepository,
    private val snapshot: SessionSnapshot,
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        (repository.source as SessionRepository).saveAppTimes(snapshot.appTimes)
        val storageRepository = repository.source as SessionRepository
        storageRepository.saveSessionsList(snapshot.sessions)
        storageRepository.saveSession(snapshot.session)
    }
}
