/*
 * Wraps a Kotlin function as a lifecycle Observer that passes each value straight to it, and takes
 * its equality and hash from that function.
 */
package app.billing

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Observer implementation that forwards each value to a Kotlin function.
 */
class CallbackObserver<T>(private val callback: (T?) -> Unit) : Observer<T>, FunctionAdapter {
    override fun onChanged(t: T?) {
        callback(t)
    }

    /**
     * Two wrappers around the same function compare equal, just as their hash codes match.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter && callback == other.functionDelegate
    }

    override fun getFunctionDelegate(): Function<*> = callback

    override fun hashCode(): Int {
        return callback.hashCode()
    }
}
