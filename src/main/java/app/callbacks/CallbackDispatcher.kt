package app.callbacks

import android.content.ClipData
import android.database.Cursor
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.inputmethod.InputContentInfo
import com.applovin.impl.adview.p_2
import com.applovin.impl.tl
import com.applovin.impl.vv
import com.appodeal.ads.adapters.admob.rewarded_video.UnifiedAdmobRewarded
import com.appodeal.ads.unified.UnifiedRewardedCallback
import com.appodeal.consent.ConsentManager
import com.appodeal.consent.ConsentManagerError
import com.appodeal.consent.OnConsentFormDismissedListener
import com.appodeal.consent.OnConsentFormLoadFailureListener
import com.example.myapplication2.MainActivity
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.google.android.play.core.review.ReviewInfo
import app.receivers.w0_2
import io.bidmachine.media3.common.AudioAttributes
import io.bidmachine.media3.common.FlagSet
import io.bidmachine.media3.common.Player
import io.bidmachine.media3.common.SimpleBasePlayer
import io.bidmachine.media3.common.TrackSelectionParameters
import io.bidmachine.media3.common.Tracks
import io.bidmachine.media3.common.VideoSize
import io.bidmachine.media3.common.text.CueGroup
import io.bidmachine.media3.common.util.ListenerSet
import io.bidmachine.media3.exoplayer.c0_2
import io.bidmachine.media3.exoplayer.z_2
import io.sentry.o3_2
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import m7.m_2
import org.bidon.sdk.config.InitializationCallback
import p4.h_2
import p4.i_2
import p4.j_2
import s0.g_2
import s0.x0_2
import t0.v_2
import app.callbacks.f_2

/**
 * Shared implementation of several callback interfaces; [kind] selects the behaviour
 * and [target] holds the object it works on.
 */
class CallbackDispatcher(@JvmField val target: Any?, @JvmField val kind: Int) :
    o.a_2, OnUserEarnedRewardListener, InitializationCallback, OnConsentFormDismissedListener,
    OnSuccessListener<Any?>, o3_2, OnConsentFormLoadFailureListener, OnCompleteListener<ReviewInfo>,
    q4.b_2, h_2, v_2, t0.d_2, SuccessContinuation<m8.d_2, m8.f_2>,
    m_2, ListenerSet.IterationFinishedEvent<Player.Listener>, ListenerSet.Event<Player.Listener> {

    override fun a(
        inputContentInfoCompat: w0_2,
        flags: Int,
        bundle: Bundle?,
    ): Boolean {
        var bundle = bundle
        val v = target as View
        val sdkInt = Build.VERSION.SDK_INT
        // On API 25 and up, a set low bit in flags means permission is requested before use. If
        // that request throws, the content is refused with false and never passed on.
        if (sdkInt >= 25 && (flags and 1) != 0) {
            try {
                (inputContentInfoCompat.c as f_2).e()
            } catch (e: Exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                return false
            }
            val inputContentInfo = (inputContentInfoCompat.c as f_2).c() as InputContentInfo
            // The copy keeps the caller's Bundle unchanged when the extra is added.
            bundle = if (bundle == null) Bundle() else Bundle(bundle)
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfo)
        }
        val clip = ClipData(
            (inputContentInfoCompat.c as f_2).getDescription(),
            ClipData.Item((inputContentInfoCompat.c as f_2).d()),
        )
        // API 31 and up uses one builder type and older releases another. Both get the same clip
        // and the same source value 2, so the payload is built the same way on every level.
        val builder: g_2 =
            if (sdkInt >= 31) s0.f_2(clip, 2)
            else s0.h_2(clip, 2)
        builder.a((inputContentInfoCompat.c as f_2).f())
        builder.setExtras(bundle)
        return x0_2.n(v, builder.build()) == null
    }

    /**
     * kind selects the work: 1 forwards to b_2.z, 10 sends an HTTP request, and any other value
     * groups cursor rows into the map in target.
     */
    override fun apply(input: Any?): Any? {
        return when (kind) {
            1 -> com.applovin.impl.sdk.ad.b_2.z(target as o.a_2, input as tl)
            10 -> {
                val backend = target as h4.d_2
                val request = input as h4.b_2
                val url = request.a
                val tag = r5.v_2.w("CctTransportBackend")
                if (Log.isLoggable(tag, 4)) {
                    Log.i(tag, String.format("Making request to: %s", url))
                }
                val connection = request.a.openConnection() as HttpURLConnection
                // The connect timeout is fixed at 30 s. The read timeout comes from backend.g.
                connection.connectTimeout = 30000
                connection.readTimeout = backend.g
                connection.doOutput = true
                // Redirects are not followed here. A 301, 302 or 307 is returned with its Location
                // so the caller decides where to resend.
                connection.instanceFollowRedirects = false
                connection.requestMethod = "POST"
                connection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.1.8"))
                connection.setRequestProperty("Content-Encoding", "gzip")
                connection.setRequestProperty("Content-Type", "application/json")
                connection.setRequestProperty("Accept-Encoding", "gzip")
                val apiKey = request.c
                if (apiKey != null) {
                    connection.setRequestProperty("X-Goog-Api-Key", apiKey)
                }
                // The body is gzip-compressed to match the Content-Encoding header set above. The
                // writers are closed before responseCode is read.
                try {
                    connection.outputStream.use { outputStream ->
                        GZIPOutputStream(outputStream).use { stream ->
                            backend.a.b(request.b, BufferedWriter(OutputStreamWriter(stream)))
                        }
                    }
                } catch (e: ConnectException) {
                    // Failing to connect or to resolve the host is reported as 500. Encoding and
                    // other I/O failures are reported as 400.
                    r5.v_2.t("CctTransportBackend", "Couldn't open connection, returning with 500", e)
                    return h4.c_2(500, null, 0L)
                } catch (e: UnknownHostException) {
                    r5.v_2.t("CctTransportBackend", "Couldn't open connection, returning with 500", e)
                    return h4.c_2(500, null, 0L)
                } catch (e: z7.b_2) {
                    r5.v_2.t("CctTransportBackend", "Couldn't encode request, returning with 400", e)
                    return h4.c_2(400, null, 0L)
                } catch (e: IOException) {
                    r5.v_2.t("CctTransportBackend", "Couldn't encode request, returning with 400", e)
                    return h4.c_2(400, null, 0L)
                }
                val responseCode = connection.responseCode
                val statusTag = r5.v_2.w("CctTransportBackend")
                if (Log.isLoggable(statusTag, 4)) {
                    Log.i(statusTag, String.format("Status Code: %d", responseCode))
                }
                r5.v_2.r(connection.getHeaderField("Content-Type"), "CctTransportBackend", "Content-Type: %s")
                r5.v_2.r(connection.getHeaderField("Content-Encoding"), "CctTransportBackend", "Content-Encoding: %s")
                if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
                    val location = connection.getHeaderField("Location")
                    h4.c_2(responseCode, URL(location), 0L)
                } else if (responseCode != 200) {
                    h4.c_2(responseCode, null, 0L)
                } else {
                    // Only a 200 reads the body. It is gunzipped only when the response header
                    // says gzip.
                    connection.inputStream.use { inputStream ->
                        val stream =
                            if ("gzip" == connection.getHeaderField("Content-Encoding")) GZIPInputStream(inputStream)
                            else inputStream
                        stream.use {
                            // The next-request wait in milliseconds is parsed from the response
                            // body.
                            val nextRequestMillis = i4.m_2.a(BufferedReader(InputStreamReader(it))).a
                            h4.c_2(responseCode, null, nextRequestMillis)
                        }
                    }
                }
            }
            else -> {
                // Rows are grouped by the id in column 0. Columns 1 and 2 form each entry. The map
                // is filled in place and null is returned.
                @Suppress("UNCHECKED_CAST")
                val map = target as MutableMap<Long, MutableSet<i_2>>
                val cursor = input as Cursor
                while (cursor.moveToNext()) {
                    val id = cursor.getLong(0)
                    var set = map[id]
                    // A set is created the first time an id is seen. Later rows with that id add
                    // to it.
                    if (set == null) {
                        set = HashSet()
                        map[id] = set
                    }
                    set.add(i_2(cursor.getString(1), cursor.getString(2)))
                }
                null
            }
        }
    }

    override fun execute(): Any? {
        return when (kind) {
            // The cutoff is the clock reading minus store.f.d. For example, a reading of 10000 and
            // a d of 3000 give 7000, which is passed to vv with the store.
            11 -> {
                val store = target as j_2
                val cutoff = (store.c as r4.b_2).a() - store.f.d
                store.c(vv(store, cutoff, 1)) as Int
            }
            12 -> {
                val store = (target as o4.i_2).i as j_2
                store.c(p4.f_2(store, 0))
                null
            }
            // The dropped-event counts are read inside a transaction. endTransaction runs in
            // finally, so a throwing query or callback ends it without marking it successful.
            13 -> {
                val store = target as j_2
                val builder = m2.h_2(10)
                val eventsDropped = HashMap<Any?, Any?>()
                val database = store.a()
                database.beginTransaction()
                val metrics = try {
                    val result = j_2.h(
                        database.rawQuery(
                            "SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                            arrayOf<String>(),
                        ),
                        com.appodeal.ads.adapters.admobnative.mrec.a_2(5, store, eventsDropped, builder),
                    ) as m4.a_2
                    database.setTransactionSuccessful()
                    result
                } finally {
                    database.endTransaction()
                }
                metrics
            }
            else -> {
                val uploader = target as o4.j_2
                val store = uploader.b as j_2
                @Suppress("UNCHECKED_CAST")
                for (transportContext in store.c(p_2(27)) as Iterable<j4.i_2>) {
                    (uploader.c as o4.c_2).a(transportContext, 1, false)
                }
                null
            }
        }
    }

    /**
     * kinds 24 to 28 each pass a different target type to the listener. Any other kind treats
     * target as a List.
     */
    override fun invoke(listener: Player.Listener) {
        when (kind) {
            24 -> SimpleBasePlayer.v(target as Tracks, listener)
            25 -> c0_2.o(target as TrackSelectionParameters, listener)
            26 -> c0_2.x(target as AudioAttributes, listener)
            27 -> z_2.c(target as CueGroup, listener)
            28 -> z_2.d(target as VideoSize, listener)
            else -> z_2.e(target as List<*>, listener)
        }
    }

    override fun o(view: View): Boolean = (target as BottomSheetDragHandleView).c()

    override fun onComplete(task: Task<ReviewInfo>) {
        val activity = target as MainActivity
        // The review flow is launched only when fetching the ReviewInfo succeeded.
        if (task.isSuccessful) {
            val reviewInfo = task.result
            val flowTask = activity.manager.launchReviewFlow(activity, reviewInfo)
            flowTask.addOnCompleteListener(p_2(23))
        } else {
            task.exception?.message
        }
    }

    /**
     * A null error means the form closed normally. Any error is wrapped and passed to the same
     * target.
     */
    override fun onConsentFormDismissed(consentManagerError: ConsentManagerError?) {
        if (consentManagerError == null) (target as androidx.appcompat.widget.z_2).a(com.appodeal.ads.regulator.a_2.a)
        else (target as androidx.appcompat.widget.z_2).a(com.appodeal.ads.regulator.c_2(consentManagerError))
    }

    override fun onConsentFormLoadFailure(consentManagerError: ConsentManagerError?) {
        ConsentManager.a(target as OnConsentFormDismissedListener, consentManagerError)
    }

    override fun onFinished() {
        (target as Function0<*>).invoke()
    }

    override fun onSuccess(p0: Any?) {
        @Suppress("UNCHECKED_CAST")
        (target as Function1<Any?, *>).invoke(p0)
    }

    override fun onUserEarnedReward(rewardItem: RewardItem) {
        UnifiedAdmobRewarded.g(target as UnifiedRewardedCallback, rewardItem)
    }

    /**
     * The incoming result is ignored. The returned task is always already complete with target.
     */
    override fun then(result: m8.d_2?): Task<m8.f_2> = Tasks.forResult(target as m8.f_2)

    override fun invoke(listener: Player.Listener, flags: FlagSet) {
        SimpleBasePlayer.Y(target as SimpleBasePlayer, listener, flags)
    }
}
