/*
 * Pairs a receiver with the filter it was registered with. BroadcastRegistry lists this same
 * object under the receiver and under each of the filter's actions; only removed changes after
 * construction.
 */
package broadcast;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

/** One registration of a receiver in BroadcastRegistry. */
public final class ReceiverEntry {
    public final BroadcastReceiver receiver;
    public final IntentFilter filter;
    /** Set when the registration is undone, so a delivery under way skips it. */
    public boolean removed;

    public ReceiverEntry(BroadcastReceiver receiver, IntentFilter filter) {
        this.receiver = receiver;
        this.filter = filter;
    }
}
