/*
 * Coroutine body that suspends until the SDK core reports ready, then sets the state holder's
 * status flow to Idle.
 */
package com.appodeal.ads.utils.session

import com.appodeal.ads.SdkCore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

private class SetIdleStateJob(
    private val stateHolder: SessionStateHolder
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        SdkCore.awaitReady()
        // The new value replaces whatever status was current.
        stateHolder.statusFlow.update { SessionStatus.Idle }
    }
}
