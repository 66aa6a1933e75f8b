/*
 * Packs many unrelated deferred tasks into one Runnable, whose integer kind selects in run() which
 * branch executes and how the untyped fields owner, target and data are cast. Callers fill the
 * four fields through whichever constructor matches their argument order, then hand the runner to
 * a handler, executor, thread or view to run later. Branches cover handing results back through
 * handlers and futures, work-scheduling steps, view ad refresh and VAST callbacks, lifecycle
 * replay, consent actions, and analytics calls that reach a remote service or write to SQLite.
 * Kind 2 builds a new kind 1 runner to deliver its result. Kind 8 reposts itself after a delay,
 * and the fling step passes itself to f0_2.m, so one instance can run many times.
 */
package app.tasks

import android.app.Activity
import android.app.job.JobParameters
import android.content.ComponentName
import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteException
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.RemoteException
import android.text.TextUtils
import android.view.View
import android.widget.OverScroller

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.work.impl.WorkDatabase
import androidx.work.o_2
import androidx.work.p_2

import com.appodeal.ads.a2_2
import com.appodeal.ads.a4_2
import com.appodeal.ads.c5_2
import com.appodeal.ads.e1_2
import com.appodeal.ads.f3_2
import com.appodeal.ads.g7_2
import com.appodeal.ads.networking.LoadingError
import com.appodeal.ads.q1_2
import com.appodeal.ads.utils.Log
import com.appodeal.ads.v5_2
import com.google.android.gms.common.api.internal.LifecycleCallback
import com.google.android.gms.common.api.internal.h0_2
import com.google.android.gms.common.internal.t_2
import com.google.android.gms.internal.measurement.h3_2
import com.google.android.gms.internal.measurement.i0_2
import com.google.android.gms.internal.measurement.k4_2
import com.google.android.gms.internal.measurement.l0_2
import com.google.android.gms.internal.measurement.m0_2
import com.google.android.gms.internal.measurement.n0_2
import com.google.android.gms.internal.measurement.x0_2
import com.google.android.gms.internal.measurement.x4_2
import com.google.android.gms.internal.measurement.x_2
import com.google.android.gms.measurement.internal.zzae
import com.google.android.gms.measurement.internal.zzbc
import com.google.android.gms.measurement.internal.zzbd
import com.google.android.gms.measurement.internal.zzno
import com.google.android.gms.measurement.internal.zzo
import com.google.android.material.appbar.AppBarLayout
import com.google.android.ump.ConsentInformation

import g2.m_2

import java.util.Locale
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.FutureTask
import java.util.concurrent.atomic.AtomicReference

import m7.r_2

import org.json.JSONException
import org.json.JSONObject

import r5.a0_2
import r5.v0_2
import r5.y0_2

import s0.f0_2

import app.dispatch2.g0_2
import app.dispatch2.g1_2
import app.dispatch2.j3
import app.dispatch2.l3_2
import app.dispatch2.m2_2
import app.dispatch2.r0_2
import app.dispatch2.y2

import vc.v_2

/**
 * Each of kind, owner, target and data is a val, so a runner's inputs are fixed once it is built.
 * Only kind decides which types the other three are cast to in run(). Kinds 0 to 28 have their own
 * branches, and any other value falls through to continueFling.
 */
class TaskRunner(
    @JvmField val kind: Int,
    @JvmField val owner: Any?,
    @JvmField val target: Any?,
    @JvmField val data: Any?,
) : Runnable {

    /**
     * Takes the same four values in the order target, data, owner, kind and forwards them to the
     * primary constructor, so only the argument order differs; for example TaskRunner(t, d, o, 5)
     * equals TaskRunner(5, o, t, d).
     */
    constructor(target: Any?, data: Any?, owner: Any?, kind: Int) : this(kind, owner, target, data)

    /**
     * Builds a kind 8 refresh runner with the renderer as owner and the controller as data; the
     * new x6.e_2 placed in target is never read by the kind 8 branch.
     */
    constructor(renderer: e1_2, controller: v5_2) : this(8, renderer, x6.e_2(), controller)

    /**
     * Reads the app info from target, the listener from data and the client from owner. The early
     * returns for denied consent and for an absent service, and a RemoteException, all still run
     * the finally block. Example: denied consent clears the id held through p().T and k().j.e,
     * returns, and the listener then receives null; a RemoteException thrown by U0 leaves the
     * local id null in the same way.
     */
    private fun fetchAppInstanceId() {
        val appInfo = target as zzo?
        val listener = data as x0_2?
        val client = owner as m2_2
        var returnedAppInstanceId: String? = null
        try {
            // Consent is checked before the service, so denied consent wipes any stored id even
            // while the service is connected.
            if (!client.k().A().s()) {
                client.zzj().m.d("Analytics storage consent denied; will not get app instance id")
                client.p().T(null as String?)
                client.k().j.e(null as String?)
                return
            }
            val remoteService = client.f
            if (remoteService == null) {
                client.zzj().h.d("Failed to get app instance id")
                return
            }
            x4_2.q(appInfo)
            returnedAppInstanceId = remoteService.U0(appInfo)
            // A null reply leaves both stored copies as they were rather than clearing them,
            // unlike the consent branch.
            if (returnedAppInstanceId != null) {
                client.p().T(returnedAppInstanceId)
                client.k().j.e(returnedAppInstanceId)
            }
            // I() runs after every completed U0 call, whether or not an id came back, but not
            // after an early return or an exception.
            client.I()
        } catch (e: RemoteException) {
            client.zzj().h.b(e, "Failed to get app instance id")
        } finally {
            // the listener always gets the id, or null when none was fetched
            client.l().L(returnedAppInstanceId, listener)
        }
    }

    /**
     * Blocking variant of fetchAppInstanceId that publishes the id through the AtomicReference in
     * target instead of a listener, with the app info in data. All work runs while holding the
     * reference's monitor, which lets the finally block call notify legally; notify without
     * holding that monitor would throw IllegalMonitorStateException.
     */
    private fun fetchAppInstanceIdSync() {
        @Suppress("UNCHECKED_CAST")
        val result = target as AtomicReference<String?>
        synchronized(result) {
            val client = owner as m2_2
            try {
                if (!client.k().A().s()) {
                    client.zzj().m.d("Analytics storage consent denied; will not get app instance id")
                    client.p().T(null as String?)
                    client.k().j.e(null as String?)
                    // Only this consent branch writes null explicitly; the missing-service return
                    // and a RemoteException leave whatever value the reference already held.
                    result.set(null)
                    return
                }
                val remoteService = client.f
                if (remoteService == null) {
                    client.zzj().h.d("Failed to get app instance id")
                    return
                }
                x4_2.q(data as zzo?)
                // The reply is stored in the reference first and then read back, so the copies
                // kept by p() and k() match exactly what a waiting thread will read.
                result.set(remoteService.U0(data as zzo?))
                val returnedAppInstanceId = result.get()
                if (returnedAppInstanceId != null) {
                    client.p().T(returnedAppInstanceId)
                    client.k().j.e(returnedAppInstanceId)
                }
                client.I()
            } catch (e: RemoteException) {
                client.zzj().h.b(e, "Failed to get app instance id")
            } finally {
                // wake the thread waiting on the reference
                (result as java.lang.Object).notify()
            }
        }
    }

    /**
     * Runs after the last upload request for a job: logs that fact through the logger in data,
     * then passes the JobParameters from owner to b on the y2 taken from the helper's c.
     */
    private fun finishJob() {
        val jobHelper = target as t_2
        val logger = data as g0_2
        val jobParameters = owner as JobParameters?
        logger.p.d("AppMeasurementJobService processed last upload request.")
        (jobHelper.c as y2).b(jobParameters)
    }

    /**
     * One step of an app bar fling, with the behavior in owner, the CoordinatorLayout in target
     * and the AppBarLayout in data; it does nothing when the view is null or the behavior's
     * scroller d is null.
     */
    private fun continueFling() {
        val view = data as View?
        if (view != null) {
            val behavior = owner as a6.k_2
            val scroller: OverScroller? = behavior.d
            if (scroller != null) {
                // computeScrollOffset returns true while the scroller's animation is still
                // running, so each such step applies the current Y through w and hands this same
                // runner to f0_2.m with the view. Once it returns false, the finishing branch runs
                // a single time.
                if (scroller.computeScrollOffset()) {
                    behavior.w(target as CoordinatorLayout, view, behavior.d.currY)
                    f0_2.m(view, this)
                } else {
                    val layout = target as CoordinatorLayout
                    // The finishing branch casts owner to AppBarLayout.BaseBehavior and data to
                    // AppBarLayout, so it needs those exact types, while the step branch needs
                    // only a6.k_2 and View.
                    val appBarBehavior = behavior as AppBarLayout.BaseBehavior
                    val appBar = view as AppBarLayout
                    appBarBehavior.C(layout, appBar)
                    // The value from f, computed from BaseBehavior.z of the layout, is applied
                    // through e only when appBar.n is set.
                    if (appBar.n) {
                        appBar.e(appBar.f(AppBarLayout.BaseBehavior.z(layout)))
                    }
                }
            }
        }
    }

    /**
     * Dispatches on kind. Each branch casts the fields with as, so a runner whose fields do not
     * match the types its kind expects throws ClassCastException inside that branch rather than
     * being skipped.
     */
    override fun run() {
        when (kind) {
            0 -> {
                // Hands the Typeface in data to the holder's callback c. A null callback makes
                // this a no-op, and a null typeface is passed on as it is.
                val holder = target as p2.f_2
                val typeface = data as Typeface?
                val callback = holder.c as v_2?
                callback?.x(typeface)
            }
            // Delivers data to the consumer in target. Kind 2 builds runners of this kind to
            // deliver its results on a handler's thread.
            1 -> {
                (target as r0.a_2).accept(data)
            }
            // Runs the Callable in target on the current thread, then posts the outcome to the
            // Handler in owner so that the consumer in data receives it on the handler's thread.
            // The posted runner is kind 1, with this runner as owner, the consumer as target and
            // the result as data, so a thrown Exception reaches the consumer as null.
            2 -> {
                var result: Any? = null
                try {
                    result = (target as Callable<*>).call()
                } catch (e: Exception) {
                    // a failed call delivers null
                }
                val consumer = data as r0.a_2?
                (owner as Handler).post(TaskRunner(1, this, consumer, result))
            }
            // Blocks on the future in owner and passes its Boolean, with the string in data, to e
            // on target. An interruption or an execution failure keeps the default true. A
            // CancellationException is not caught and leaves run().
            3 -> {
                var result = true
                try {
                    result = (owner as r_2).get() as Boolean
                } catch (e: InterruptedException) {
                    // keep the default when the future fails
                } catch (e: ExecutionException) {
                    // keep the default when the future fails
                }
                (target as g2.b_2).e(data as String?, result)
            }
            // Starts the worker only after the future in target completes without throwing, and
            // get() blocks this thread until then. Any Throwable, whether from that wait, the log
            // call or startWork, goes to i on the settable future in data instead of escaping. On
            // success, the future returned by startWork is kept in the wrapper's t and also passed
            // to j.
            4 -> {
                val settableFuture = data as q2.j_2
                val workerWrapper = owner as m_2
                try {
                    (target as r_2).get()
                    p_2.k().d(m_2.v, java.lang.String.format("Starting work for %s", workerWrapper.g.c))
                    workerWrapper.t = workerWrapper.h.startWork()
                    settableFuture.j(workerWrapper.t)
                } catch (e: Throwable) {
                    settableFuture.i(e)
                }
            }
            // Collects the worker's result from the future in target. A non-null result is stored
            // in the wrapper's j, while a null one is only logged as a failure and j keeps its
            // previous value. Cancellation, interruption and execution failures are logged with
            // the work name from data, and c() on the wrapper runs in the finally block on every
            // path, including the null result.
            5 -> {
                val workName = data as String?
                val workerWrapper = owner as m_2
                try {
                    val result = (target as q2.j_2).get() as o_2?
                    if (result == null) {
                        p_2.k().e(
                            m_2.v,
                            java.lang.String.format(
                                "%s returned a null result. Treating it as a failure.",
                                workerWrapper.g.c,
                            ),
                        )
                    } else {
                        p_2.k().d(
                            m_2.v,
                            java.lang.String.format("%s returned a %s result.", workerWrapper.g.c, result),
                        )
                        workerWrapper.j = result
                    }
                } catch (e: CancellationException) {
                    p_2.k().l(m_2.v, java.lang.String.format("%s was cancelled", workName), e)
                } catch (e: InterruptedException) {
                    p_2.k().e(
                        m_2.v,
                        java.lang.String.format("%s failed because it threw an exception/error", workName),
                        e,
                    )
                } catch (e: ExecutionException) {
                    p_2.k().e(
                        m_2.v,
                        java.lang.String.format("%s failed because it threw an exception/error", workName),
                        e,
                    )
                } finally {
                    workerWrapper.c()
                }
            }
            // Looks up the spec whose id is in data through the database in target and records it
            // in the scheduler in owner, but only when it exists and b() is true. The map i, the
            // collection j and the call to k.c all happen under the lock f, so code holding that
            // lock sees them updated together. A repeated id replaces its entry in the map.
            6 -> {
                val workSpec = (target as WorkDatabase).n().i(data as String?)
                if (workSpec != null && workSpec.b()) {
                    val scheduler = owner as n2.c_2
                    synchronized(scheduler.f) {
                        scheduler.i.put(data as String?, workSpec)
                        scheduler.j.add(workSpec)
                        scheduler.k.c(scheduler.j)
                    }
                }
            }
            // Passes the string in data and the g.c_2 in owner to h on the target's f; a null
            // owner is forwarded as null.
            7 -> {
                (target as g2.k_2).f.h(data as String?, owner as g.c_2?)
            }
            // Refreshes a view ad using the renderer and controller given to the secondary
            // constructor. It picks a running activity, then either skips, postpones by reposting
            // itself after 1000 ms, or asks the renderer to render or to reload. Every branch
            // except the postponement sets renderer.h to null when it is this very runner; the
            // postponement keeps it, because the same instance is queued again.
            8 -> {
                var activity: Activity? = null
                // The resumed activity is tried only when a4_2.m is set; otherwise, or when that
                // yields null, the activity from f_2 is used.
                if (a4_2.m) {
                    activity = com.appodeal.ads.context.h_2.b.getResumedActivity()
                }
                if (activity == null) {
                    activity = com.appodeal.ads.context.f_2.b.a.a()
                }

                val renderer = owner as e1_2
                if (activity == null) {
                    Log.debug("ViewAdRenderer", "Refresh", "skip: no running activities fund")
                    if (this === renderer.h) {
                        renderer.h = null
                    }
                } else {
                    val state = renderer.e(activity)
                    val controller = data as v5_2
                    // The refresh goes ahead only when all four hold: t() returned a request,
                    // renderer.b yields a view, that view is shown, and the state's b is VISIBLE.
                    // Any missing piece leads to the skip log at the end, which prints the state,
                    // request and view.
                    val adRequest: c5_2? = controller.t() as a2_2?
                    val view = renderer.b.get() as View?
                    if (adRequest != null && view != null && view.isShown && state.b === g7_2.VISIBLE) {
                        // When the check on the resumed activity passes, which the log reads as an
                        // ads activity being visible, the same runner is reposted on e1_2.l to try
                        // again in one second, and renderer.h is left as it is.
                        if (com.appodeal.ads.utils.c_2.c(com.appodeal.ads.context.h_2.b.getResumedActivity())) {
                            Log.debug(
                                "ViewAdRenderer",
                                "Refresh",
                                "postponed: ads activity is visible",
                            )
                            e1_2.l.postDelayed(this, 1000L)
                        } else {
                            val placement = controller.s()
                            // Renders when the request has w or x set, or has an entry under the
                            // placement's b, and has neither y nor E set. For example, w true with
                            // y and E false renders, while any request with E true takes the
                            // reload path.
                            if ((adRequest.w || adRequest.x || adRequest.p.containsKey(placement.b)) &&
                                !adRequest.y && !adRequest.E
                            ) {
                                Log.debug("ViewAdRenderer", "Refresh", "requesting render")
                                if (this === renderer.h) {
                                    renderer.h = null
                                }
                                val renderPlacement = controller.s()
                                // Position fallback order: the position from the activity state,
                                // then renderer.f, then renderer.e. The state is fetched again
                                // here rather than reusing state.
                                var position: com.appodeal.ads.r_2? = renderer.e(activity).a
                                if (position == null) {
                                    position = renderer.f
                                    if (position == null) {
                                        position = renderer.e
                                    }
                                }
                                renderer.l(
                                    activity,
                                    q1_2(renderPlacement, position, false, adRequest.g),
                                    controller,
                                )
                            } else {
                                Log.debug(
                                    "ViewAdRenderer",
                                    "Refresh",
                                    "skip: current ad request is loading or hasn't any loaded ad",
                                )
                                if (this === renderer.h) {
                                    renderer.h = null
                                }
                                // Calls the renderer's method h, which is separate from the field
                                // h cleared just above, with the activity, the controller and the
                                // result of f(controller, null).
                                renderer
                                    .h(activity, controller, renderer.f(controller, null))
                            }
                        }
                    } else {
                        Log.debug(
                            "ViewAdRenderer",
                            "Refresh",
                            java.lang.String.format(
                                "skip: %s / %s / %s",
                                state.b,
                                adRequest,
                                view,
                            ),
                        )
                        if (this === renderer.h) {
                            renderer.h = null
                        }
                    }
                }
            }
            // Reports a LoadingError.TimeoutError through l on the controller's g, for the request
            // in target and the f3_2 in data.
            9 -> {
                (owner as v5_2).g.l(
                    target as c5_2?,
                    data as f3_2?,
                    LoadingError.TimeoutError,
                )
            }
            // Forwards the ComponentName in target and the IBinder in data to c on owner, on
            // whatever thread runs this runner.
            10 -> {
                (owner as d3.b_2).c(target as ComponentName?, data as IBinder?)
            }
            11 -> {
                // Calls b on the controller with the view first and only then runs the optional
                // Runnable in data, so the follow-up always starts after b returns.
                val controller = owner as u3.g_2
                val view = target as View?
                controller.b(view)
                (data as Runnable?)?.run()
            }
            // Resolves a ComponentName from the string in data with v3.h_2.b and passes it with
            // the Context in target to d. It calls k with owner's Runnable only when owner is
            // non-null.
            12 -> {
                val componentName =
                    v3.h_2.b(data as String?)
                v3.h_2.d(target as Context?, componentName)
                val callback = owner as Runnable?
                if (callback != null) {
                    v3.h_2.k(callback)
                }
            }
            // Reports a load error from target to two listeners: first the loader's own h, then
            // the load listener in data. When loader.b is PartialLoad, loader.v is true and
            // loader.w is false, the load listener instead gets a new r3.b_2(6, ...) whose message
            // reads like "PartialLoad load failed after display - <error>". In every other case it
            // gets the original error.
            13 -> {
                val loader = owner as w3.i_2
                val errorListener = loader.h
                val error = target as r3.b_2?
                errorListener?.onError(error)
                val loadListener = data as w3.j_2?
                if (loadListener != null) {
                    if (loader.b === r3.a_2.PartialLoad && loader.v.get() && !loader.w.get()) {
                        loadListener.onVastLoadFailed(
                            loader,
                            r3.b_2(
                                6,
                                java.lang.String.format(
                                    "%s load failed after display - %s",
                                    loader.b,
                                    error,
                                ),
                            ),
                        )
                    } else {
                        loadListener.onVastLoadFailed(
                            loader,
                            error,
                        )
                    }
                }
            }
            // Forwards a show failure to the listener in target, with the loader from owner and
            // the error from data; a null listener makes this a no-op.
            14 -> {
                (target as w3.b_2?)
                    ?.onVastShowFailed(owner as w3.i_2?, data as r3.b_2?)
            }
            // Replays callbacks on the LifecycleCallback in target, in order, according to the
            // value of c on the fragment in owner. Example: c = 3 calls onCreate, onStart and
            // onResume; c = 5 also calls onStop and onDestroy; c = 0 calls nothing.
            15 -> {
                val fragment = owner as com.google.android.gms.common.api.internal.g0_2
                if (fragment.c > 0) {
                    val lifecycleCallback = target as LifecycleCallback
                    var bundle: Bundle? = null
                    val savedState = fragment.d
                    if (savedState != null) {
                        // The saved Bundle under the key in data becomes onCreate's argument. With
                        // no saved state, or no bundle under that key, onCreate gets null.
                        bundle = savedState.getBundle(data as String?)
                    }
                    lifecycleCallback.onCreate(bundle)
                }
                if (fragment.c >= 2) {
                    (target as LifecycleCallback).onStart()
                }
                if (fragment.c >= 3) {
                    (target as LifecycleCallback).onResume()
                }
                if (fragment.c >= 4) {
                    (target as LifecycleCallback).onStop()
                }
                if (fragment.c >= 5) {
                    (target as LifecycleCallback).onDestroy()
                }
            }
            // Performs the same replay as kind 15 for an h0_2 owner: onCreate when c is above 0,
            // then onStart, onResume, onStop and onDestroy as c reaches 2, 3, 4 and 5.
            16 -> {
                val fragment = owner as h0_2
                if (fragment.c > 0) {
                    val lifecycleCallback = target as LifecycleCallback
                    var bundle: Bundle? = null
                    val savedState = fragment.d
                    if (savedState != null) {
                        bundle = savedState.getBundle(data as String?)
                    }
                    lifecycleCallback.onCreate(bundle)
                }
                if (fragment.c >= 2) {
                    (target as LifecycleCallback).onStart()
                }
                if (fragment.c >= 3) {
                    (target as LifecycleCallback).onResume()
                }
                if (fragment.c >= 4) {
                    (target as LifecycleCallback).onStop()
                }
                if (fragment.c >= 5) {
                    (target as LifecycleCallback).onDestroy()
                }
            }
            // Runs the action named in target, with JSON arguments from the string in data,
            // against the handlers in owner. An empty name or unparseable arguments is logged and
            // ends the call, while empty arguments become an empty JSONObject. Handlers are tried
            // in array order, each on its own executor, and this thread blocks on each result in
            // turn.
            17 -> {
                val name = target as String?

                if (TextUtils.isEmpty(name)) {
                    android.util.Log.d(
                        "UserMessagingPlatform",
                        "Error on action: empty action name",
                    )
                    return
                }

                // The name is lowercased with the device's default locale before logging and
                // dispatch, so handlers always receive it in lowercase.
                val lowerCaseActionName = (name as String).lowercase(Locale.getDefault())

                val args = data as String?
                val arguments =
                    if (TextUtils.isEmpty(args)) JSONObject() else try {
                        JSONObject(args)
                    } catch (e: JSONException) {
                        android.util.Log.d(
                            "UserMessagingPlatform",
                            "Action[$lowerCaseActionName]: failed to parse args: " + args,
                        )
                        return
                    }

                val actions = owner as Array<a0_2>

                android.util.Log.d(
                    "UserMessagingPlatform",
                    "Action[$lowerCaseActionName]: " + arguments.toString(),
                )

                // the first action that reports it handled the call stops the loop
                for (action in actions) {
                    // Each attempt wraps s2.j_2, built from 3, the action, the name and the
                    // arguments, in a FutureTask, so that get() can collect its Boolean result or
                    // the exception it threw.
                    val futureTask =
                        FutureTask<Any?>(
                            s2.j_2(3, action, lowerCaseActionName, arguments),
                        )

                    action.zza()
                        .execute(
                            futureTask,
                        )

                    try {
                        // Only a true result returns. A false result, an ExecutionException or an
                        // interruption each move on to the next handler, and if no handler returns
                        // true the loop simply ends.
                        if (futureTask.get() as Boolean) {
                            return
                        }
                    } catch (e: ExecutionException) {
                        android.util.Log.d(
                            "UserMessagingPlatform",
                            com.mbridge.msdk.advanced.signal.c_2.j(
                                "Failed to run Action[",
                                lowerCaseActionName,
                                "]: ",
                            ),
                            e.cause,
                        )
                    } catch (e: InterruptedException) {
                        android.util.Log.d(
                            "UserMessagingPlatform",
                            "Thread interrupted for Action[" + lowerCaseActionName + "]: ",
                            e,
                        )
                    }
                }
            }
            18 -> {
                // Posts the success callback to b on the consent manager in target. Then, unless b
                // on the info in owner is NOT_REQUIRED, it calls b on the manager's e. Because
                // post only queues the callback, e.b() runs first when this runner is already on
                // that handler's thread.
                val consentManager = target as v0_2
                val listener = data as ConsentInformation.OnConsentInfoUpdateSuccessListener
                val consentInfo = owner as y0_2
                consentManager.b.post(Runnable { listener.onConsentInfoUpdateSuccess() })
                if (consentInfo.b !== ConsentInformation.PrivacyOptionsRequirementStatus.NOT_REQUIRED) {
                    consentManager.e.b()
                }
            }
            19 -> {
                // Asks the referrer service in target about the package name held by the client in
                // owner. The request Bundle carries package_name, is written into the parcel from
                // t() by i0_2.c, and is sent with C1(1, ...). The reply is read back as a Bundle
                // and recycled. A null service, a null reply and any Exception are only logged.
                val referrerClient = owner as r0_2
                val connection = referrerClient.c
                val packageName = referrerClient.b
                val referrerService = target as l0_2?
                val measurement = connection.a
                val worker = measurement.l
                u5.e1_2.d(worker)
                worker.m()
                val logger = measurement.k

                if (referrerService != null) {
                    val request = Bundle()
                    request.putString("package_name", packageName)
                    try {
                        val proxy = referrerService as n0_2
                        val requestParcel = proxy.t()
                        i0_2.c(requestParcel, request)
                        val reply = proxy.C1(1, requestParcel)
                        val response = i0_2.a(reply, Bundle.CREATOR) as Bundle?
                        reply.recycle()
                        if (response == null) {
                            u5.e1_2.d(logger)
                            logger.h.d("Install Referrer Service returned a null response")
                        }
                    } catch (e: Exception) {
                        u5.e1_2.d(logger)
                        logger.h.b(
                            e.message,
                            "Exception occurred while retrieving the Install Referrer",
                        )
                    }
                } else {
                    u5.e1_2.d(logger)
                    logger.k.d("Attempting to use Install Referrer Service while it is not initialized")
                }
                val worker2 = connection.a.l
                u5.e1_2.d(worker2)
                worker2.m()
                throw IllegalStateException("Unexpected call on client side")
            }
            // Stores default event parameters for the app id in data. The Bundle in owner is
            // copied with Bundle(Bundle) first, so dropping null names and null values leaves the
            // caller's Bundle unchanged; each remaining value is converted by g0 and handed to M
            // with its name and the copy. The surviving entries are serialized into one byte array
            // and written as a row with app_id and parameters. A null or empty Bundle still writes
            // a row that holds zero parameters.
            20 -> {
                val serviceImpl = target as g1_2
                val appId = data as String?
                val parameters = owner as Bundle?
                val store = serviceImpl.b.d
                j3.t(store)
                store.m()
                store.q()
                val measurement = store.b as u5.e1_2
                x4_2.l(appId)
                x4_2.l("dep")
                TextUtils.isEmpty("")
                val eventParams: zzbc
                if (parameters != null && !parameters.isEmpty) {
                    val bundle = Bundle(parameters)
                    val iterator = bundle.keySet().iterator()
                    while (iterator.hasNext()) {
                        val next = iterator.next()
                        if (next == null) {
                            val logger = measurement.k
                            u5.e1_2.d(logger)
                            logger.h.d("Param name can't be null")
                            iterator.remove()
                            continue
                        }
                        val utils = measurement.n
                        u5.e1_2.c(utils)
                        // When g0 returns null for a value, that parameter is logged, with its
                        // name formatted through o.f, and removed instead of being stored.
                        val value = utils.g0(bundle.get(next), next)
                        if (value == null) {
                            val logger = measurement.k
                            u5.e1_2.d(logger)
                            logger.k.b(measurement.o.f(next), "Param value can't be null")
                            iterator.remove()
                            continue
                        }
                        val utils2 = measurement.n
                        u5.e1_2.c(utils2)
                        utils2.M(next, value, bundle)
                    }
                    eventParams = zzbc(bundle)
                } else {
                    val bundle = Bundle()
                    eventParams = zzbc(bundle)
                }
                val serializer = store.n()
                val builder = h3_2.E()
                builder.f()
                h3_2.B(0L, builder.c as h3_2)
                // Each key of eventParams becomes one parameter entry named by that key, with its
                // value checked by x4_2.q and written by K.
                val keys = com.google.android.gms.internal.play_billing.q1_2(eventParams)
                while (keys.hasNext()) {
                    val key = keys.next() as String
                    val paramBuilder = com.google.android.gms.internal.measurement.l3_2.F()
                    paramBuilder.i(key)
                    val value = eventParams.b.get(key)
                    x4_2.q(value)
                    serializer.K(paramBuilder, value)
                    builder.h(paramBuilder)
                }
                val bytes = (builder.d() as h3_2).c()
                store.zzj().p.a(store.j().c(appId), bytes.size, "Saving default event parameters, appId, data size")
                val contentValues = ContentValues()
                contentValues.put("app_id", appId)
                contentValues.put("parameters", bytes)
                // insertWithOnConflict returns -1 when the row could not be written, and that case
                // is logged. Conflict value 5 is SQLiteDatabase.CONFLICT_REPLACE, so an existing
                // row that conflicts with the new one is replaced. An SQLiteException is logged
                // rather than rethrown.
                try {
                    if (store.t().insertWithOnConflict(
                            "default_event_params",
                            null as String?,
                            contentValues,
                            5,
                        ) ==
                        -1L
                    ) {
                        store.zzj().h.b(g0_2.s(appId), "Failed to insert default event parameters (got -1). appId")
                    }
                } catch (e: SQLiteException) {
                    val logger = store.zzj()
                    logger.h.a(g0_2.s(appId), e, "Error storing default event parameters. appId")
                }
            }
            // Handles a conditional entry. After T on the manager, a null from zza() on its d
            // sends it to k; otherwise it goes to B. Both calls also receive the app info in data.
            21 -> {
                val serviceImpl = owner as g1_2
                serviceImpl.b.T()
                val conditional = target as zzae
                val eventCopy = conditional.d
                val appInfo = data as zzo?
                if (eventCopy.zza() == null) {
                    serviceImpl.b.k(
                        conditional,
                        appInfo,
                    )
                } else {
                    serviceImpl.b.B(
                        conditional,
                        appInfo,
                    )
                }
            }
            // Calls T, then m, on the manager, with the event in target and the string in data.
            22 -> {
                val serviceImpl = owner as g1_2
                serviceImpl.b.T()
                serviceImpl.b.m(target as zzbd?, data as String?)
            }
            // Routes an event, with its app info in data, to G1, possibly through an evaluator
            // configured for the app. Every path calls G1 exactly once for the incoming event,
            // either as received or as edited by the evaluator. Only an applied evaluation adds
            // further G1 calls, one for each event it created.
            23 -> {
                val serviceImpl = owner as g1_2
                var event = target as zzbd

                // campaign events from the referrer are logged under another name
                var filtered = false
                if ("_cmp" == event.b) {
                    val params = event.c
                    // An event with no parameters keeps its name. Only a _cis value of exactly
                    // "referrer broadcast" or "referrer API" renames it.
                    if (params != null && params.b.size() != 0) {
                        val cisType = params.b.getString("_cis")
                        filtered = "referrer broadcast" == cisType || "referrer API" == cisType
                    }
                }
                if (filtered) {
                    serviceImpl.b.zzj().n.b(event.toString(), "Event has been filtered ")
                    // The renamed event keeps c, d and f of the original; only the name changes to
                    // _cmpx.
                    event = zzbd("_cmpx", event.c, event.d, event.f)
                }
                val name = event.b
                val appInfo = data as zzo
                val manager = serviceImpl.b
                val configStore = manager.b
                val serializer = manager.i

                j3.t(configStore)
                // When J reports no config for the package, the event goes straight to G1 and no
                // evaluator is consulted.
                if (!configStore.J(appInfo.b)) {
                    serviceImpl.G1(event, appInfo)
                } else {
                    val packageName = appInfo.b
                    manager.zzj().p.b(packageName, "EES config found for")
                    val configStore2 = manager.b
                    j3.t(configStore2)
                    var evaluator: x_2? = null
                    // An empty package name skips the lookup and leaves the evaluator null, so the
                    // event is passed on unchanged.
                    if (!TextUtils.isEmpty(packageName)) {
                        evaluator = configStore2.l.b(packageName) as x_2?
                    }
                    if (evaluator == null) {
                        manager.zzj().p.b(packageName, "EES not loaded for")
                        serviceImpl.G1(event, appInfo)
                    } else {
                        var applied = false
                        try {
                            j3.t(serializer)
                            // The name is mapped through H0 with k4_2.y and k4_2.w and falls back
                            // to the original when the mapping gives null. The mapped name goes
                            // only to the evaluator; the logs and G1 keep using name.
                            val eventParams = l3_2.F(true, event.c.j())
                            val mappedName = kotlin.jvm.internal.j_2.H0(name, k4_2.y, k4_2.w)
                            val evaluatedName = mappedName ?: name
                            applied = evaluator.b(
                                com.google.android.gms.internal.measurement.d_2(eventParams, event.f, evaluatedName),
                            )
                        } catch (e: m0_2) {
                            // An m0_2 thrown during evaluation is logged and leaves applied false,
                            // so the original event is still delivered.
                            manager.zzj().h.a(
                                appInfo.c,
                                name,
                                "EES error. appId, eventName",
                            )
                        }
                        if (!applied) {
                            manager.zzj().p.b(name, "EES was not applied to event")
                            serviceImpl.G1(event, appInfo)
                        } else {
                            val state = evaluator.c
                            // The event counts as edited when the state's d differs from its c by
                            // equals. Only then is d converted back with l3_2.A and sent in place
                            // of the original.
                            val edited = !(state.d as com.google.android.gms.internal.measurement.d_2)
                                .equals(state.c as com.google.android.gms.internal.measurement.d_2)
                            val state2 = evaluator.c
                            if (edited) {
                                manager.zzj().p.b(name, "EES edited event")
                                j3.t(serializer)
                                serviceImpl.G1(
                                    l3_2.A(state2.d as com.google.android.gms.internal.measurement.d_2),
                                    appInfo,
                                )
                            } else {
                                serviceImpl.G1(event, appInfo)
                            }
                            // Created events are delivered after the main event, in list order,
                            // each converted with l3_2.A.
                            if (!(evaluator.c.f as List<*>).isEmpty()) {
                                @Suppress("UNCHECKED_CAST")
                                val createdEvents =
                                    state2.f as List<com.google.android.gms.internal.measurement.d_2>
                                for (createdEvent in createdEvents) {
                                    manager.zzj().p.b(createdEvent.a, "EES logging created event")
                                    j3.t(serializer)
                                    serviceImpl.G1(l3_2.A(createdEvent), appInfo)
                                }
                            }
                        }
                    }
                }
            }
            // After T, a property whose zza() is null is passed by its c to q, and one with a
            // value is passed whole to n. Each call also receives the app info in data.
            24 -> {
                val serviceImpl = owner as g1_2
                serviceImpl.b.T()
                val property = target as zzno
                val propertyValue = property.zza()
                val appInfo = data as zzo?
                if (propertyValue == null) {
                    serviceImpl.b.q(
                        property.c,
                        appInfo,
                    )
                } else {
                    serviceImpl.b.n(property, appInfo)
                }
            }
            25 -> {
                fetchAppInstanceId()
            }
            26 -> {
                fetchAppInstanceIdSync()
            }
            // Sends the Bundle in data and the app info in target to the remote service through
            // n_3. A missing service or a RemoteException is only logged, and nothing here retries
            // the send.
            27 -> {
                val appInfo = target as zzo?
                val client = owner as m2_2
                val remoteService = client.f
                if (remoteService == null) {
                    client.zzj().h.d("Failed to send default event parameters to service")
                } else {
                    try {
                        x4_2.q(appInfo)
                        remoteService.n_3(data as Bundle?, appInfo)
                    } catch (e: RemoteException) {
                        client.zzj().h.b(e, "Failed to send default event parameters to service")
                    }
                }
            }
            28 -> {
                finishJob()
            }
            else -> {
                // Any kind outside 0 to 28 reaches continueFling, so every unlisted kind value
                // acts as a fling step.
                continueFling()
            }
        }
    }
}
