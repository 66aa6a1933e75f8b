/*
 * Performs the atomic field updates the futures code needs, through five
 * AtomicReferenceFieldUpdater instances supplied by the caller. Q and R set a waiter's next and
 * thread with lazySet, an ordered write without a full fence. e, f and g are compare-and-set
 * operations on a future's listeners, value and waiters fields, each returning true only when the
 * field held the expected object.
 */
package futures;

import com.google.android.gms.internal.measurement.x4_2;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class FieldUpdaterHelper extends x4_2 {
    public final AtomicReferenceFieldUpdater waiterThreadUpdater;
    public final AtomicReferenceFieldUpdater waiterNextUpdater;
    public final AtomicReferenceFieldUpdater waitersUpdater;
    public final AtomicReferenceFieldUpdater listenersUpdater;
    public final AtomicReferenceFieldUpdater valueUpdater;

    /**
     * Each updater must be built for the field its name gives, since the methods below pass Waiter
     * or AbstractFuture objects straight to it.
     */
    public FieldUpdaterHelper(AtomicReferenceFieldUpdater waiterThreadUpdater, AtomicReferenceFieldUpdater waiterNextUpdater, AtomicReferenceFieldUpdater waitersUpdater, AtomicReferenceFieldUpdater listenersUpdater, AtomicReferenceFieldUpdater valueUpdater) {
        super(null);
        this.waiterThreadUpdater = waiterThreadUpdater;
        this.waiterNextUpdater = waiterNextUpdater;
        this.waitersUpdater = waitersUpdater;
        this.listenersUpdater = listenersUpdater;
        this.valueUpdater = valueUpdater;

    }

    @Override
    public final void Q(Waiter waiter, Waiter waiter2) {
        this.waiterNextUpdater.lazySet(waiter, waiter2);
    }

    @Override
    public final void R(Waiter waiter, Thread thread) {
        this.waiterThreadUpdater.lazySet(waiter, thread);
    }

    @Override
    public final boolean e(AbstractFuture abstractFuture, Listener listener, Listener listener2) {
        // Retries while the field still holds the expected listener, so only a real change by
        // another thread makes this return false.
        while (!this.listenersUpdater.compareAndSet(abstractFuture, listener, listener2)) {
            if (this.listenersUpdater.get(abstractFuture) != listener) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean f(AbstractFuture abstractFuture, Object obj, Object obj2) {
        // For example, f(future, null, result) stores result and returns true only while value is
        // still null.
        while (!this.valueUpdater.compareAndSet(abstractFuture, obj, obj2)) {
            if (this.valueUpdater.get(abstractFuture) != obj) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean g(AbstractFuture abstractFuture, Waiter waiter, Waiter waiter2) {
        while (!this.waitersUpdater.compareAndSet(abstractFuture, waiter, waiter2)) {
            if (this.waitersUpdater.get(abstractFuture) != waiter) {
                return false;
            }
        }
        return true;
    }
}
