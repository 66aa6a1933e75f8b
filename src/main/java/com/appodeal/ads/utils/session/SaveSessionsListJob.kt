/*
 * Coroutine body that stores a list of sessions through the inner repository wrapped by the given
 * one, not through the outer repository.
 */
package com.appodeal.ads.utils.session

import kotlinx.coroutines.CoroutineScope

private class SaveSessionsListJob(
    private val repository: SessionRepository,
    private val sessions: List<Session>
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        (repository.source as SessionRepository).saveSessionsList(sessions)
    }
}
