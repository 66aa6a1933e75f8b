/*
 * One registry per process, built lazily around the application context rather than the caller's.
 * send copies the action's entry list under the lock, then calls each receiver synchronously on
 * the caller's thread outside the lock, so a receiver may register or unregister during delivery
 * without disturbing the loop.
 */
package broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Broadcasts inside the app's process. Callers register through the two maps, holding the
 * receivers map as the lock: each entry is listed under its receiver and under each of its actions.
 */
public final class BroadcastRegistry {
    private static BroadcastRegistry instance;

    public final HashMap<BroadcastReceiver, ArrayList<ReceiverEntry>> receivers = new HashMap<>();
    public final HashMap<String, ArrayList<ReceiverEntry>> actions = new HashMap<>();
    private final Context context;

    private BroadcastRegistry(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so two first callers cannot each build an instance; later calls return the
     * first one whatever context they pass.
     */
    public static synchronized BroadcastRegistry getInstance(Context context) {
        if (instance == null) {
            instance = new BroadcastRegistry(context.getApplicationContext());
        }
        return instance;
    }

    /** Delivers the intent at once to every live entry registered for its action. */
    public void send(Intent intent) {
        ArrayList<ReceiverEntry> entries;
        synchronized (receivers) {
            ArrayList<ReceiverEntry> list = actions.get(intent.getAction());
            // An action nobody registered for returns at once without delivering anything.
            if (list == null) {
                return;
            }
            entries = new ArrayList<>(list);
        }
        for (ReceiverEntry entry : entries) {
            if (!entry.removed) {
                entry.receiver.onReceive(context, intent);
            }
        }
    }
}
