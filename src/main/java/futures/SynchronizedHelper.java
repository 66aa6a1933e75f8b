/*
 * Does the same field updates as FieldUpdaterHelper, but with plain writes and locks: Q and R
 * assign a waiter's next and thread directly, while e, f and g lock on the future and swap
 * listeners, value or waiters only if the field still holds the expected object.
 */
package futures;

import com.google.android.gms.internal.measurement.x4_2;

public final class SynchronizedHelper extends x4_2 {
    public SynchronizedHelper() {
        super(null);
    }

    @Override
    public final void Q(Waiter waiter, Waiter waiter2) {
        waiter.next = waiter2;
    }

    @Override
    public final void R(Waiter waiter, Thread thread) {
        waiter.thread = thread;
    }

    @Override
    public final boolean e(AbstractFuture abstractFuture, Listener listener, Listener listener2) {
        synchronized (abstractFuture) {
            if (abstractFuture.listeners != listener) {
                return false;
            }
            abstractFuture.listeners = listener2;
            return true;
        }
    }

    @Override
    public final boolean f(AbstractFuture abstractFuture, Object obj, Object obj2) {
        // Example: f(future, null, result) sets value and returns true only if value was null; a
        // second such call returns false.
        synchronized (abstractFuture) {
            if (abstractFuture.value != obj) {
                return false;
            }
            abstractFuture.value = obj2;
            return true;
        }
    }

    @Override
    public final boolean g(AbstractFuture abstractFuture, Waiter waiter, Waiter waiter2) {
        synchronized (abstractFuture) {
            if (abstractFuture.waiters != waiter) {
                return false;
            }
            abstractFuture.waiters = waiter2;
            return true;
        }
    }
}
