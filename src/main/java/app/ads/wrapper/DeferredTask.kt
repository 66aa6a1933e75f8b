/*
 * Bundles three deferred jobs into one Runnable: starting an ad load with breadcrumbs, analytics
 * and failure reporting; moving work to the foreground; and requesting a consent info update. Each
 * constructor fixes kind and spreads its arguments over the same five untyped slots. run() casts
 * those slots back according to kind, so each slot must be read only by the branch matching the
 * constructor used. Results leave only through the loggers, callbacks and listeners the task was
 * given.
 */
package app.ads.wrapper

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.text.TextUtils

import androidx.work.i_2
import androidx.work.y_2

import com.appodeal.ads.analytics.AppodealAnalytics
import com.appodeal.ads.analytics.breadcrumbs.b_2
import com.appodeal.ads.analytics.breadcrumbs.k_2
import com.appodeal.ads.analytics.models.AdUnitsEvent
import com.appodeal.ads.analytics.models.GeneralAdUnitParams
import com.appodeal.ads.analytics.models.WaterfallType
import com.appodeal.ads.c5_2
import com.appodeal.ads.f3_2
import com.appodeal.ads.k2_2
import com.appodeal.ads.networking.LoadingError
import com.appodeal.ads.q_2
import com.appodeal.ads.v5_2
import com.appodeal.ads.z5_2
import com.google.android.gms.internal.measurement.x5_2
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters

import consent.ConsentInfoRequester
import consent.ConsentRequestException
import consent.ConsentUpdateResult
import consent.DeviceIds
import consent.FailureNotifier
import consent.ResponseParser

import foreground.ForegroundIntents

import java.util.UUID

import org.json.JSONException

import processing.WorkProcessor

import app.tasks.TaskRunner

import updates.UpdateRunner

class DeferredTask : Runnable {

    /**
     * All kinds share these slots, and run() casts them unchecked, so an instance whose slots
     * don't match its kind fails with ClassCastException.
     */
    @JvmField
    val target: Any?
    @JvmField
    val request: Any?
    @JvmField
    val context: Any?
    @JvmField
    val callback: Any?
    @JvmField
    val identifier: Any?

    // Selects which job run() performs.
    @JvmField
    val kind: Int

    /**
     * Kind 1 (ad load): target is the v5_2 owner, request the f3_2 params, context the c5_2
     * context, callback ownerKey and identifier listener.
     */
    constructor(owner: v5_2, ownerKey: c5_2, listener: f3_2, params: f3_2, context: c5_2) {
        kind = 1
        target = owner
        request = params
        this.context = context
        callback = ownerKey
        identifier = listener
    }

    /**
     * Kind 2 (consent): callback is the requester, identifier the activity, request the
     * parameters, context the success listener and target the failure listener.
     */
    constructor(helper: ConsentInfoRequester, activity: Activity, consentInfo: ConsentRequestParameters?, onCanRequest: ConsentInformation.OnConsentInfoUpdateSuccessListener?, onFailed: ConsentInformation.OnConsentInfoUpdateFailureListener?) {
        kind = 2
        callback = helper
        identifier = activity
        request = consentInfo
        context = onCanRequest
        target = onFailed
    }

    /**
     * Kind 0 (foreground): target is the updater, callback ownerKey, identifier the work UUID,
     * request the token and context the Context that sends the service intent.
     */
    constructor(owner: ForegroundUpdater, ownerKey: q2.j_2, userData: UUID, token: i_2?, params: Context) {
        kind = 0
        target = owner
        callback = ownerKey
        identifier = userData
        request = token
        context = params
    }

    /**
     * Logs a Request Failed breadcrumb, then passes the context, the request and the error, in
     * that order, to the owner's g.l.
     */
    fun reportFailure(error: LoadingError) {
        k_2.c.b(
            b_2(
                "Request Failed", (target as v5_2).f,
                request as f3_2
            )
        )
        (target as v5_2).g.l(context as c5_2, request as f3_2, error)
    }

    /**
     * Logs a breadcrumb, hands a k2_2 to x5_2.n1, logs AdUnitStart when the unit's c is non-empty,
     * and always finishes with Load Start.
     */
    fun startLoad() {
        val loader = target as v5_2
        val adObject = request as f3_2
        k_2.c.b(
            b_2(
                "Request start", loader.f,
                adObject
            )
        )
        val tracker = q_2.f()
        x5_2.n1(
            tracker.a(), null,
            k2_2(
                tracker, loader.f, adObject, null
            ), 3
        )
        val logger = loader.g
        val adRequest = context as c5_2
        val adUnit = adObject.c
        if (!TextUtils.isEmpty(adUnit.c)) {
            val currentTimeMillis = System.currentTimeMillis()
            // getAndSet ensures only the first load of a unit stores its timestamp in p; later
            // loads find r already true.
            if (!adUnit.r.getAndSet(true)) {
                adUnit.p = currentTimeMillis
            }
            // e true gives Precache whatever the chain. Otherwise, no F gives Main and any F gives
            // PostBid with the chain length.
            val type: WaterfallType = if (adUnit.e) {
                WaterfallType.Precache
            } else {
                var parent = adRequest.F
                if (parent == null) {
                    WaterfallType.Main
                } else {
                    // Depth of the chain of earlier requests this one follows.
                    var depth = 0
                    // Example: adRequest.F is A and A.F is null, so the loop runs once and gives
                    // PostBid(1); a chain A then B gives PostBid(2).
                    while (parent != null) {
                        parent = parent.F
                        depth++
                    }
                    WaterfallType.PostBid(depth)
                }
            }
            val params = GeneralAdUnitParams(
                type,
                adRequest.g(),
                adRequest.j ?: "",
                adRequest.f(),
                adUnit.d,
                adUnit.c,
                adUnit.k ?: "",
                adUnit.f
            )
            AppodealAnalytics.log(AdUnitsEvent.AdUnitStart(params))
        }
        logger.a().j("Load Start", adObject, null)
    }

    /**
     * Any Exception from the start step or from scheduling the follow-up becomes a reported
     * failure instead of escaping run().
     */
    fun runLoad() {
        try {
            startLoad()
            z5_2.a(androidx.activity.b_2(this, 16))
        } catch (e: Exception) {
            com.appodeal.ads.utils.Log.log(e)
            reportFailure(
                if (e is JSONException) {
                    LoadingError.IncorrectAdunit
                } else {
                    LoadingError.InternalError
                }
            )
        }
    }

    override fun run() {
        // Kinds 0 and 1 have their own branches, and every other value, including 2, takes the
        // consent path.
        when (kind) {
            0 -> {
                // Any Throwable from the lookup, the foreground start or the service start goes to
                // callback.i. Success, including the skipped case, ends in callback.h(null).
                try {
                    // When b is an a_2, the foreground start and service intent are skipped.
                    if ((callback as q2.j_2).b !is q2.a_2) {
                        val key: String = (identifier as UUID).toString()
                        val state: y_2? = (target as ForegroundUpdater).workSpecs.getState(key)
                        // A missing state, or one whose e() is true, throws; the catch turns this
                        // into callback.i with that message.
                        if (state == null || state.e()) {
                            throw IllegalStateException(
                                "Calls to setForegroundAsync() must complete before a ListenableWorker signals completion " + "of work by returning an instance of Result."
                            )
                        }
                        ((target as ForegroundUpdater).foregroundProcessor as WorkProcessor).startForeground(
                            key,
                            request as i_2?
                        )
                        (context as Context).startService(
                            ForegroundIntents.notifyIntent(
                                context as Context?,
                                key,
                                request as i_2?
                            )
                        )
                    }
                    (callback as q2.j_2).h(null)
                } catch (throwable: Throwable) {
                    (callback as q2.j_2).i(throwable)
                }
            }

            1 -> {
                runLoad()
            }

            else -> {
                val helper: ConsentInfoRequester = callback as ConsentInfoRequester
                val activity: Activity = identifier as Activity
                val consentRequestParameters: ConsentRequestParameters = request as ConsentRequestParameters
                val onCanRequest: ConsentInformation.OnConsentInfoUpdateSuccessListener =
                    context as ConsentInformation.OnConsentInfoUpdateSuccessListener
                val onFailed: ConsentInformation.OnConsentInfoUpdateFailureListener =
                    target as ConsentInformation.OnConsentInfoUpdateFailureListener
                val store = helper.consentStore
                val handler: Handler = helper.mainHandler
                try {
                    val debugSettings: ConsentDebugSettings? = consentRequestParameters.consentDebugSettings
                    // Without test-device settings, logs the hashed device id in the exact call
                    // needed to mark this device for debugging.
                    if (debugSettings == null || !debugSettings.isTestDevice) {
                        android.util.Log.i(
                            "UserMessagingPlatform",
                            "Use new ConsentDebugSettings.Builder()" +
                                    ".addTestDeviceHashedId(\"" + DeviceIds.hashedId(
                                helper.context
                            ) +
                                    "\") to set this as a debug device."
                        )
                    }
                    // Building, fetching and parsing run on whatever thread runs this task. Only
                    // the listener calls move to the main executor or handler.
                    val response = helper.fetch(
                        helper.requestBuilder.build(
                            activity,
                            consentRequestParameters
                        )
                    )
                    val updateRunner: UpdateRunner = helper.updateRunner
                    val updateResult: ConsentUpdateResult = ResponseParser(
                        updateRunner,
                        response
                    ).parse()
                    // Status, privacy options status name and form config are all stored before
                    // the success task is queued.
                    store.preferences.edit()
                        .putInt(
                            "consent_status",
                            updateResult.consentStatus
                        )
                        .apply()
                    store.preferences.edit()
                        .putString(
                            "privacy_options_requirement_status",
                            updateResult.privacyOptionsStatus.name
                        )
                        .apply()
                    helper.formConfigHolder.current.set(updateResult.formConfig)
                    helper.executors.main.execute(
                        TaskRunner(
                            helper, onCanRequest, updateResult, 18
                        )
                    )
                } catch (e: ConsentRequestException) {
                    // A ConsentRequestException reaches onFailed unchanged, posted on mainHandler.
                    handler.post(
                        FailureNotifier(
                            onFailed, e, 0
                        )
                    )
                } catch (e: RuntimeException) {
                    // Any other RuntimeException is wrapped in a ConsentRequestException with code
                    // 1, whose message holds the full stack trace.
                    handler.post(
                        FailureNotifier(
                            onFailed, ConsentRequestException(
                                1, "Caught exception when trying to request " + "consent info update: " +
                                        android.util.Log.getStackTraceString(e)
                            ), 1
                        )
                    )
                }
            }
        }
    }
}
