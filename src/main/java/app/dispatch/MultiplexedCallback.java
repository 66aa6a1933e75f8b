/*
 * Packs many small callbacks into one class. The constructor stores a kind code and two captured
 * objects, and each interface method casts those objects to the types it expects before running
 * its body. Where several bodies share one method, a switch on kind picks the body, and the
 * default branch takes every kind not listed. Methods with no switch ignore kind entirely. Callers
 * must pair each kind with objects of the matching runtime types, since every cast is unchecked
 * and a mismatch fails with ClassCastException only when the callback runs.
 */
package app.dispatch;

import android.app.Activity;
import android.util.Log;

import com.applovin.impl.sdk.ad.AppLovinAdImpl;
import com.applovin.impl.tl;
import com.applovin.impl.xv;
import com.appodeal.ads.initializing.i_2;
import com.appodeal.ads.u2_2;
import com.appodeal.consent.ConsentForm;
import com.appodeal.consent.ConsentManager;
import com.appodeal.consent.OnConsentFormDismissedListener;
import com.appodeal.consent.OnConsentFormLoadSuccessListener;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import io.bidmachine.media3.common.AudioAttributes;
import io.bidmachine.media3.common.DeviceInfo;
import io.bidmachine.media3.common.FlagSet;
import io.bidmachine.media3.common.Metadata;
import io.bidmachine.media3.common.PlaybackParameters;
import io.bidmachine.media3.common.Player;
import io.bidmachine.media3.common.TrackGroup;
import io.bidmachine.media3.common.TrackSelectionParameters;
import io.bidmachine.media3.common.Tracks;
import io.bidmachine.media3.common.VideoSize;
import io.bidmachine.media3.common.text.CueGroup;
import io.bidmachine.media3.common.util.ListenerSet;
import io.bidmachine.media3.exoplayer.analytics.AnalyticsListener;
import io.bidmachine.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import io.bidmachine.media3.exoplayer.trackselection.DefaultTrackSelector;
import io.bidmachine.media3.exoplayer.trackselection.DefaultTrackSelector$TrackInfo$Factory;
import io.sentry.android.core.SentryAndroidOptions;
import io.sentry.android.core.internal.gestures.f_2;
import io.sentry.android.core.v_2;
import io.sentry.c1_2;
import io.sentry.c_2;
import io.sentry.h2_2;
import io.sentry.h4_2;
import io.sentry.i1_2;
import io.sentry.i2_2;
import io.sentry.k3_2;
import io.sentry.o0_2;
import io.sentry.protocol.d0_2;
import io.sentry.protocol.t_2;
import io.sentry.t0_2;
import io.sentry.y3_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import configerrors.FetchException;
import configerrors.ServerStatusException;

import eventlog.DropReason;

import eventstore.EventDatabase;

import functions.Mapper;

import guards.GuardedAction;

import realtimeconfig.FetchCoordinator;
import realtimeconfig.FetchMetadata;
import realtimeconfig.RealtimeConnectionManager;

import uploads.EventUploader;

/**
 * One instance can be registered with any of these interfaces; the method that gets called decides
 * which group of bodies applies, and kind narrows it further.
 */
public final class MultiplexedCallback implements Mapper, OnConsentFormLoadSuccessListener, GuardedAction, Continuation, ListenerSet.Event, ListenerSet.IterationFinishedEvent, DefaultTrackSelector$TrackInfo$Factory, c1_2, i2_2, io.sentry.util.a_2 {
    // Selects which callback body runs.
    public final int kind;
    /**
     * Captured values whose runtime types depend on kind and on the method invoked; nothing checks
     * them until a method casts them.
     */
    public final Object first;
    public final Object second;

    public MultiplexedCallback(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    // Handles the result of opening the realtime connection and decides how to continue.
    private Task handleFetchResponse() {
        int i;
        // Runs as a Task continuation whose task carries the opened HttpURLConnection. The finally
        // block always clears the in-progress flag and then chooses between backoff with
        // reconnect, a plain reconnect, or reporting a server error.
        RealtimeConnectionManager manager = (RealtimeConnectionManager) this.first;
        Task task = (Task) this.second;
        int[] table = RealtimeConnectionManager.INT_TABLE;
        manager.getClass();
        HttpURLConnection httpURLConnection = null;
        Integer num = null;
        try {
            try {
                // A failed task is turned into an IOException so it takes the same logged path as
                // a connection failure, leaving num null.
                if (!task.isSuccessful()) {
                    Exception exception = task.getException();
                    throw new IOException(exception);
                }
                manager.setRequestInProgress(true);
                httpURLConnection = (HttpURLConnection) task.getResult();
                num = Integer.valueOf(httpURLConnection.getResponseCode());
                // Only a 200 sets the manager state, resets the stored backoff and starts the
                // stream reader; other codes leave the whole decision to the finally block.
                if (num.intValue() == 200) {
                    synchronized (manager) {
                        manager.state = 8;
                    }
                    manager.metadata.setBackoff(0, FetchMetadata.DEFAULT_TIME);
                    manager.openStream(httpURLConnection).start();
                }
            } catch (IOException e) {
                Log.d("FirebaseRemoteConfig", "Exception connecting to real-time RC backend. Retrying the connection...", e);
            }
        } finally {
            RealtimeConnectionManager.closeConnection(httpURLConnection);
            manager.setRequestInProgress(false);
            // A null num means no response code was read, so the attempt counts as retryable. For
            // example, a failed task leaves num null, so i is 1, backoff is applied from the
            // current time and a reconnect is scheduled.
            if (num == null || RealtimeConnectionManager.isRetryableStatus(num)) {
                i = 1;
            } else {
                i = 0;
            }
            if (i != 0) {
                manager.clock.getClass();
                manager.applyBackoff(new Date(System.currentTimeMillis()));
            }
            // When i is 0, num is non-null here, so the unboxing cannot throw. A 200 that
            // isRetryableStatus rejects still reconnects, while any other rejected code goes to
            // the error branch.
            if (i != 0 || num.intValue() == 200) {
                manager.scheduleReconnect();
            } else {
                String format2 = String.format("Unable to connect to the server. Try again in a few minutes. HTTP status code: %d", num);
                // For 403 the generic message is replaced by the text read from the connection's
                // error stream before the exception is built.
                if (num.intValue() == 403) {
                    format2 = RealtimeConnectionManager.readErrorMessage(httpURLConnection.getErrorStream());
                }
                manager.handleServerError(new ServerStatusException(num.intValue(), format2, 0));
            }
        }
        // Always returns an already-completed task with a null result, so outcomes are reported
        // through the manager rather than through the returned task.
        return Tasks.forResult(null);
    }

    /**
     * Fills entries keyed with the sentry- prefix on the object cached in context.g, creating it
     * with the options' logger when absent. The work runs only while its flag c is true and ends
     * by clearing c, so a second call on the same context returns at once. The replay id is
     * written only when it is not equal to t_2.c, and the last three keys are set to null.
     */
    public final void a(u2_2 context) {
        y3_2 options = (y3_2) this.first;
        o0_2 scopeRef = (o0_2) this.second;
        c_2 baggage = (c_2) context.g;
        if (baggage == null) {
            baggage = new c_2(options.getLogger());
            context.g = baggage;
        }
        if (!baggage.c) {
            return;
        }
        h2_2 scope = (h2_2) scopeRef;
        u2_2 scopeContext = scope.s;
        d0_2 user = scope.d;
        t_2 replayId = scope.t;
        baggage.d("sentry-trace_id", ((t_2) scopeContext.b).toString());
        baggage.d("sentry-public_key", (String) new u2_2(options.getDsn()).f);
        baggage.d("sentry-release", options.getRelease());
        baggage.d("sentry-environment", options.getEnvironment());
        t_2 emptyId = t_2.c;
        if (!emptyId.equals(replayId)) {
            baggage.d("sentry-replay_id", replayId.toString());
        }
        baggage.d("sentry-user_segment", user != null ? c_2.c(user) : null);
        baggage.d("sentry-transaction", null);
        baggage.d("sentry-sample_rate", null);
        baggage.d("sentry-sampled", null);
        baggage.c = false;
    }

    /**
     * Writes the hint's timestamp as decimal text to last_anr_report in the cache directory,
     * replacing earlier contents. A null cache dir path logs at DEBUG and writes nothing; a null
     * timestamp would be written as the text null, because String.valueOf receives an Object. Any
     * failure while opening or writing is logged at ERROR and not rethrown.
     */
    @Override
    public final void accept(Object obj) {
        int i = io.sentry.android.core.cache.a_2.k;
        io.sentry.android.core.cache.a_2 envelopeCache = (io.sentry.android.core.cache.a_2) this.first;
        SentryAndroidOptions sentryAndroidOptions = (SentryAndroidOptions) this.second;
        v_2 hint = (v_2) obj;
        envelopeCache.getClass();
        Long timestamp = hint.b();
        sentryAndroidOptions.getLogger().z(k3_2.DEBUG, "Writing last reported ANR marker with timestamp %d", timestamp);
        y3_2 cacheOptions = envelopeCache.b;
        String cacheDirPath = cacheOptions.getCacheDirPath();
        if (cacheDirPath == null) {
            cacheOptions.getLogger().z(k3_2.DEBUG, "Cache dir path is null, the ANR marker will not be written");
            return;
        }
        File file = new File(cacheDirPath, "last_anr_report");
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                fileOutputStream.write(String.valueOf(timestamp).getBytes(io.sentry.cache.c_2.i));
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (Throwable th) {
                try {
                    fileOutputStream.close();
                } catch (Throwable th2) {
                    th.addSuppressed(th2);
                }
                throw th;
            }
        } catch (Throwable th3) {
            cacheOptions.getLogger().l(k3_2.ERROR, "Error writing the ANR marker to the disk", th3);
        }
    }

    /**
     * Forwards the two captured strings and the argument to AppLovinAdImpl.b and returns its
     * result unchanged.
     */
    @Override
    public final Object apply(Object obj) {
        return AppLovinAdImpl.b((String) this.first, (String) this.second, (tl) obj);
    }

    /**
     * Calls a() on the captured scope only when the given transaction is the very same instance as
     * the expected one, compared with == rather than equals. Kinds 23 and 25 compare with first
     * directly; any other kind compares with the g field of the captured f_2.
     */
    public final void b(t0_2 transaction) {
        switch (this.kind) {
            case 23:
                h4_2 current = (h4_2) this.first;
                o0_2 scopeRef = (o0_2) this.second;
                current.getClass();
                if (transaction == current) {
                    ((h2_2) scopeRef).a();
                    return;
                }
                return;
            case 25:
                t0_2 expected = (t0_2) this.first;
                o0_2 scopeRef2 = (o0_2) this.second;
                if (transaction == expected) {
                    ((h2_2) scopeRef2).a();
                    return;
                }
                return;
            default:
                f_2 listener = (f_2) this.first;
                o0_2 scopeRef3 = (o0_2) this.second;
                if (transaction == listener.g) {
                    ((h2_2) scopeRef3).a();
                    return;
                }
                return;
        }
    }

    /**
     * Tries provider.m(), then i(), then p(), moving on only when the previous call throws an
     * Exception; an exception from p() propagates to the caller, and Errors are not caught at all.
     */
    @Override
    public final Object c() {
        i1_2 provider = (i1_2) this.second;
        i_2 initializer = (i_2) this.first;
        initializer.getClass();
        try {
            return provider.m();
        } catch (Exception unused) {
            try {
                return provider.i();
            } catch (Exception unused2) {
                return provider.p();
            }
        }
    }

    /**
     * Kind 19 passes second as an int array to DefaultTrackSelector.b, and every other kind passes
     * it as a String to DefaultTrackSelector.d, both sharing the Parameters held in first.
     */
    @Override // io.bidmachine.media3.exoplayer.trackselection.DefaultTrackSelector$TrackInfo$Factory
    public final List create(int i, TrackGroup trackGroup, int[] formatSupport) {
        switch (this.kind) {
            case 19:
                return DefaultTrackSelector.b((DefaultTrackSelector.Parameters) this.first, (int[]) this.second, i, trackGroup, formatSupport);
            default:
                return DefaultTrackSelector.d((DefaultTrackSelector.Parameters) this.first, (String) this.second, i, trackGroup, formatSupport);
        }
    }

    @Override
    public final void d(o0_2 scopeRef) {
        switch (this.kind) {
            case 22:
                // Kind 22 copies the scope's d and t fields into the two AtomicReferences so their
                // values remain readable after the callback returns.
                AtomicReference userReference = (AtomicReference) this.first;
                AtomicReference replayReference = (AtomicReference) this.second;
                h2_2 scope = (h2_2) scopeRef;
                userReference.set(scope.d);
                replayReference.set(scope.t);
                return;
            default:
                f_2 listener = (f_2) this.first;
                t0_2 transaction = (t0_2) this.second;
                listener.getClass();
                h2_2 scope2 = (h2_2) scopeRef;
                // Under the lock held in scope.o, the transaction is bound through c only when
                // scope.b is null; if it is already set, that value is kept and a DEBUG message
                // names the rejected transaction.
                synchronized (scope2.o) {
                    if (scope2.b == null) {
                        ((h2_2) scopeRef).c(transaction);
                    } else {
                        listener.d.getLogger().z(k3_2.DEBUG, "Transaction '%s' won't be bound to the Scope since there's one already in there.", transaction.getName());
                    }
                }
                return;
        }
    }

    /**
     * Kind 3 deletes the events rows whose _id appears in the iterable with one compiled
     * statement, and skips the database entirely when the iterable is empty. Every other kind
     * treats second as a map from key to Integer count and runs one transaction per entry with
     * reason INVALID_PAYLOD. For example, {a=3, b=1} gives two transactions, with counts 3 and 1
     * widened to long. Both paths return null.
     */
    @Override
    public final Object execute() {
        switch (this.kind) {
            case 3:
                EventUploader uploader = (EventUploader) this.first;
                Iterable iterable = (Iterable) this.second;
                EventDatabase database = (EventDatabase) uploader.eventStore;
                database.getClass();
                if (iterable.iterator().hasNext()) {
                    database.getDatabase().compileStatement("DELETE FROM events WHERE _id in " + EventDatabase.toInClause(iterable)).execute();
                    return null;
                }
                return null;
            default:
                EventUploader uploader2 = (EventUploader) this.first;
                Map map = (Map) this.second;
                uploader2.getClass();
                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                    long count = ((Integer) entry.getValue()).intValue();
                    DropReason reason = DropReason.INVALID_PAYLOD;
                    String str = (String) entry.getKey();
                    EventDatabase database2 = (EventDatabase) uploader2.metricsStore;
                    database2.getClass();
                    database2.inTransaction(new xv(count, str, reason));
                }
                return null;
        }
    }

    /**
     * Kinds 8 to 17 each forward the event time and a differently typed payload to one
     * DefaultAnalyticsCollector method. Kind 16 is not listed, so it and every other unlisted kind
     * reach the default branch, which casts second to Player.Commands.
     */
    @Override
    public final void invoke(Object obj) {
        switch (this.kind) {
            case 8:
                DefaultAnalyticsCollector.Z((AnalyticsListener.EventTime) this.first, (List) this.second, (AnalyticsListener) obj);
                return;
            case 9:
                DefaultAnalyticsCollector.s((AnalyticsListener.EventTime) this.first, (VideoSize) this.second, (AnalyticsListener) obj);
                return;
            case 10:
                DefaultAnalyticsCollector.q0((AnalyticsListener.EventTime) this.first, (DeviceInfo) this.second, (AnalyticsListener) obj);
                return;
            case 11:
                DefaultAnalyticsCollector.i((AnalyticsListener.EventTime) this.first, (PlaybackParameters) this.second, (AnalyticsListener) obj);
                return;
            case 12:
                DefaultAnalyticsCollector.h((AnalyticsListener.EventTime) this.first, (Tracks) this.second, (AnalyticsListener) obj);
                return;
            case 13:
                DefaultAnalyticsCollector.S((AnalyticsListener.EventTime) this.first, (AudioAttributes) this.second, (AnalyticsListener) obj);
                return;
            case 14:
                DefaultAnalyticsCollector.o0((AnalyticsListener.EventTime) this.first, (CueGroup) this.second, (AnalyticsListener) obj);
                return;
            case 15:
                DefaultAnalyticsCollector.e0((AnalyticsListener.EventTime) this.first, (TrackSelectionParameters) this.second, (AnalyticsListener) obj);
                return;
            case 17:
                DefaultAnalyticsCollector.q((AnalyticsListener.EventTime) this.first, (Metadata) this.second, (AnalyticsListener) obj);
                return;
            default:
                DefaultAnalyticsCollector.n((AnalyticsListener.EventTime) this.first, (Player.Commands) this.second, (AnalyticsListener) obj);
                return;
        }
    }

    /**
     * Passes the activity, the dismissal listener and the loaded form to ConsentManager.a.
     */
    @Override // com.appodeal.consent.OnConsentFormLoadSuccessListener
    public final void onConsentFormLoadSuccess(ConsentForm consentForm) {
        ConsentManager.a((Activity) this.first, (OnConsentFormDismissedListener) this.second, consentForm);
    }

    @Override // com.google.android.gms.tasks.Continuation
    public final Object then(Task task) {
        switch (this.kind) {
            // Kind 5 starts a fetch with 0L as first argument, the incoming task and the captured
            // map, and returns the fetch's own result.
            case 5:
                FetchCoordinator coordinator = (FetchCoordinator) this.first;
                Map map = (Map) this.second;
                int[] table = FetchCoordinator.INT_TABLE;
                return coordinator.fetch(0L, task, map);
            case 6:
                FetchCoordinator coordinator2 = (FetchCoordinator) this.first;
                Date date = (Date) this.second;
                int[] table2 = FetchCoordinator.INT_TABLE;
                coordinator2.getClass();
                // On success, stores status -1 and the captured date in milliseconds in the
                // preferences while holding the metadata lock.
                if (task.isSuccessful()) {
                    FetchMetadata metadata = coordinator2.metadata;
                    synchronized (metadata.lock) {
                        metadata.preferences.edit().putInt("last_fetch_status", -1).putLong("last_fetch_time_in_millis", date.getTime()).apply();
                    }
                } else {
                    Exception exception = task.getException();
                    // A failed task with a null exception records nothing; FetchException and
                    // other exceptions are counted through separate metadata calls.
                    if (exception != null) {
                        if (exception instanceof FetchException) {
                            coordinator2.metadata.recordFetchException();
                        } else {
                            coordinator2.metadata.recordFailure();
                        }
                    }
                }
                // Returns the incoming task unchanged so later continuations see its original
                // success or failure.
                return task;
            // Any other kind runs handleFetchResponse, with first as the manager and second as the
            // connection task.
            default:
                return handleFetchResponse();
        }
    }

    /**
     * Forwards the collector, player, listener and flag set to DefaultAnalyticsCollector.j0; kind
     * is ignored.
     */
    @Override
    public final void invoke(Object obj, FlagSet flagSet) {
        DefaultAnalyticsCollector.j0((DefaultAnalyticsCollector) this.first, (Player) this.second, (AnalyticsListener) obj, flagSet);
    }
}
