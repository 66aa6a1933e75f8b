/*
 * Builds the first session snapshot when the lambda is invoked. It reads stored app times and
 * saved sessions from the storage layer beneath the controller's repository, then opens a new
 * session. It launches an asynchronous save of the whole snapshot on the IO dispatcher and returns
 * a new MutableStateFlow holding that snapshot.
 */
package com.appodeal.ads.utils.session

import android.os.SystemClock
import com.appodeal.ads.ext.asList
import com.appodeal.ads.ext.logInternal
import com.appodeal.ads.storage.SessionStorage
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import java.util.UUID

private class CreateSessionLambda(
    private val controller: SessionController
) : () -> MutableStateFlow<SessionSnapshot> {

    override fun invoke(): MutableStateFlow<SessionSnapshot> {
        val repository: SessionRepository = controller.repository
        val stateHolder: SessionStateHolder = controller.stateHolder

        // The current value of the status flow is used as the number of sessions to keep; takeLast
        // below throws on a negative count.
        val sessionsLimit: Int = stateHolder.status().value
        // The outer repository wraps the one that talks to the storage
        val storageRepository = repository.source as SessionRepository
        // Both casts throw ClassCastException unless the repository is nested exactly as storage
        // inside a repository inside a repository.
        val storage = storageRepository.source as SessionStorage
        // No stored start time is treated as a first launch: the current time is saved and the
        // counts and uptimes start at zero.
        val appTime: AppTimes = storage.getAppStartTime()?.let { startTime: Long ->
            AppTimes(
                storage.getSessionsCount(),
                storage.getAppUptime(),
                storage.getAppUptimeMonotonic(),
                startTime
            )
        } ?: run {
            val currentTime = System.currentTimeMillis()
            storage.saveAppStartTime(currentTime)
            AppTimes(0, 0L, 0L, currentTime)
        }

        // The new session takes the next number, so a stored count of 4 gives session id 5, and 0
        // on first launch gives 1.
        val initialAppTime: AppTimes = appTime.copy(
            sessionCount = appTime.sessionCount + 1
        ).also { appTime ->
            logInternal("SessionsInteractor", "Initial $appTime")
        }

        val sessionsList: List<Session> = run {
            // Holds at most one entry, the session that was current when the app last saved.
            val currentSession = storage.getSession()?.let(::listOf).orEmpty()
            // Malformed or absent stored text makes this an empty list instead of throwing.
            val previousSessions: List<Session> = runCatching {
                val sessions = JSONArray(storage.getSessions())
                    .asList<JSONObject>()
                    .mapNotNull { SessionRepository.parseSession(it) }
                logInternal("SessionStorageInteractor", "Sessions list retrieved: $sessions")
                sessions
            }.getOrNull().orEmpty()
            // Stored sessions come first and the last saved current session goes at the end.
            // takeLast keeps the newest sessionsLimit entries, so 4 stored plus 1 current with a
            // limit of 3 keeps the last two stored and the current one.
            previousSessions
                .plus(currentSession)
                .takeLast(sessionsLimit)
        }

        val startTimestamp: Long = System.currentTimeMillis()
        val startUptime: Long = SystemClock.elapsedRealtime()
        // Wall-clock fields take currentTimeMillis and the Millis fields take elapsedRealtime;
        // start and last values are equal and all uptimes start at zero.
        val session = Session(
            id = initialAppTime.sessionCount,
            uuid = UUID.randomUUID().toString(),
            startTs = startTimestamp,
            startTsMillis = startUptime,
            uptime = 0L,
            uptimeMillis = 0L,
            lastTs = startTimestamp,
            lastTsMillis = startUptime,
            lastUptime = 0L
        )

        val snapshot = SessionSnapshot(
            appTimes = initialAppTime,
            session = session,
            sessions = sessionsList
        )

        // A new scope is made on every call, so the save runs on its own and the returned flow can
        // exist before storage is written.
        val saveScope = CoroutineScope(Dispatchers.IO + CoroutineName("ApdSessionsInteractor"))
        saveScope.launch(block = SaveSnapshotJob(repository, snapshot))
        return MutableStateFlow(snapshot)
    }
}
