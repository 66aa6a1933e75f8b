/*
 * A future completed from outside: setValue, setException and setFuture each try to move value
 * from null to a result with the helper's compare-and-set, and only the first to succeed calls
 * complete. setFuture may instead park a CompletionRunnable in value, which copies another
 * future's result once that future finishes.
 */
package futures;

import java.util.Objects;

import concurrent.ListenableFuture;

public final class SettableFuture extends AbstractFuture {

    public final boolean setValue(Object value) {
        Object obj;
        if (value == null) {
            // A null result is stored as the NULL marker, since a null value means still pending.
            obj = AbstractFuture.NULL;
        } else {
            obj = value;
        }
        if (AbstractFuture.HELPER.f(this, null, obj)) {
            AbstractFuture.complete(this);
            return true;
        }
        return false;
    }

    public final boolean setException(Throwable exception) {
        Failure failure = new Failure(Objects.requireNonNull(exception));
        if (AbstractFuture.HELPER.f(this, null, failure)) {
            AbstractFuture.complete(this);
            return true;
        }
        return false;
    }

    public final boolean setFuture(ListenableFuture future) {
        future.getClass();
        Object obj = this.value;
        if (obj == null) {
            // A source that is already finished is copied at once, with no listener.
            if (future.isDone()) {
                Object futureValue = AbstractFuture.getFutureValue(future);
                if (!AbstractFuture.HELPER.f(this, null, futureValue)) {
                    return false;
                }
                AbstractFuture.complete(this);
                return true;
            }
            CompletionRunnable completionRunnable = new CompletionRunnable(this, future);
            if (AbstractFuture.HELPER.f(this, null, completionRunnable)) {
                try {
                    future.addListener(completionRunnable, DirectExecutor.INSTANCE);
                } catch (Throwable th) {
                    Failure failure;
                    try {
                        failure = new Failure(th);
                    } catch (Throwable th2) {
                        failure = Failure.failure;
                    }
                    // If registering the listener throws, the failure replaces the runnable, but
                    // only if value still holds that runnable; true is returned either way.
                    AbstractFuture.HELPER.f(this, completionRunnable, failure);
                }
                return true;
            }
            // Another thread won the race, so value is read again to check for a cancellation.
            obj = this.value;
        }
        if (obj instanceof Cancellation) {
            // Passes this future's cancellation, with the same interrupt flag, on to the source.
            future.cancel(((Cancellation) obj).mayInterrupt);
        }
        return false;
    }
}
