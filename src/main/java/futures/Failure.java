/*
 * Holds the exception a future failed with; exception.getClass() throws on null. The static
 * instance is used when constructing a Failure itself throws.
 */
package futures;

import errors.TaggedThrowable;

public final class Failure {
    public static final Failure failure = new Failure(new TaggedThrowable("Failure occurred while trying to finish a future.", 2));
    public final Throwable exception;

    public Failure(Throwable exception) {
        boolean debug = AbstractFuture.DEBUG;
        exception.getClass();
        this.exception = exception;
    }
}
