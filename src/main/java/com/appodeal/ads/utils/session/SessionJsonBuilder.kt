/*
 * Copies a session's id, uuid, uptimes and start times into a JSON object builder under fixed
 * keys.
 */
package com.appodeal.ads.utils.session

import com.appodeal.ads.ext.JsonObjectBuilder

private class SessionJsonBuilder(
    private val session: Session
) : (JsonObjectBuilder) -> Unit {

    override fun invoke(builder: JsonObjectBuilder) {
        builder.hasValue("session_uuid", session.uuid)
        builder.hasValue("session_id", session.id)
        builder.hasValue("session_uptime", session.uptime)
        // Keys ending in _m carry the Millis fields; for a new session built by
        // CreateSessionLambda, startTsMillis holds elapsedRealtime, not wall time.
        builder.hasValue("session_uptime_m", session.uptimeMillis)
        builder.hasValue("session_start_ts", session.startTs)
        builder.hasValue("session_start_ts_m", session.startTsMillis)
    }
}
