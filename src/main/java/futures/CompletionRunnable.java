/*
 * Copies the source future's outcome into owner once the source finishes.
 */
package futures;

import concurrent.ListenableFuture;

public final class CompletionRunnable implements Runnable {
    public final AbstractFuture owner;

    public final ListenableFuture future;

    public CompletionRunnable(AbstractFuture owner, ListenableFuture future) {
        this.owner = owner;
        this.future = future;
    }

    @Override
    public final void run() {
        // Skip unless owner.value is still this runnable, meaning nothing else has completed owner
        // meanwhile.
        if (this.owner.value != this) {
            return;
        }
        Object futureValue = AbstractFuture.getFutureValue(this.future);
        // Completes owner only if the swap away from this runnable succeeds.
        if (AbstractFuture.HELPER.f(this.owner, this, futureValue)) {
            AbstractFuture.complete(this.owner);
        }
    }
}
