/*
 * A node in a linked list of waiting threads; the no-argument constructor records the current
 * thread.
 */
package futures;

public final class Waiter {

    public static final Waiter sentinel = new Waiter(0);

    public volatile Thread thread;

    public volatile Waiter next;

    public Waiter(int i) {
    }

    public Waiter() {
        AbstractFuture.HELPER.R(this, Thread.currentThread());
    }
}
