/*
 * Gives one shared SessionManager whose single SessionController receives every call, mostly
 * through its state holder. The controller runs on a background scope on the Default dispatcher
 * and uses the app context provider. Its repository is two nested SessionRepository layers over
 * SessionStorageImpl, and CreateSessionLambda and the save jobs depend on that exact nesting when
 * they cast repository.source.
 */
package com.appodeal.ads.utils.session

import com.appodeal.ads.context.AppContextProvider
import com.appodeal.ads.modules.common.internal.context.ActivityProvider
import com.appodeal.ads.storage.SessionStorageImpl
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import org.json.JSONObject

class SessionManagerImpl : SessionManager {

    companion object {
        /**
         * Created with the companion object; the constructor stays public, so any other instance
         * gets its own controller, scope and session state.
         */
        val instance = SessionManagerImpl()
    }

    private val sessionController: SessionController =
        SessionController(
            scope = CoroutineScope(Dispatchers.Default + CoroutineName("ApdSessionManager")),
            contextProvider = AppContextProvider,
            repository = SessionRepository(
                source = SessionRepository(
                    source = SessionStorageImpl
                )
            )
        )

    override fun registerLifecycleCallback(lifecycleCallback: ActivityProvider.LifecycleCallback) {
        sessionController.registerLifecycleCallback(lifecycleCallback)
    }

    override fun status(): StateFlow<Int> {
        return sessionController.stateHolder.status()
    }

    override fun pause() {
        sessionController.stateHolder.pause()
    }

    override fun uptime(): Long {
        return sessionController.stateHolder.uptime()
    }

    override fun sessions(): StateFlow<SessionSnapshot> {
        return sessionController.stateHolder.sessions()
    }

    override fun reset() {
        sessionController.stateHolder.reset()
    }

    override fun start() {
        sessionController.stateHolder.start()
    }

    override fun restore(json: JSONObject?) {
        sessionController.stateHolder.restore(json)
    }

    override fun currentSnapshot(): SessionSnapshot {
        // Unlike the other calls, this reads from the controller itself rather than its state
        // holder.
        return sessionController.currentSnapshot()
    }
}
