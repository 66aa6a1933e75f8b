/*
 * Suspending call that forwards the Uri and InputEvent to wrapper.delegate.o.
 */
package app.work

import android.net.Uri
import android.view.InputEvent

suspend fun run(wrapper: my_activity_base, uri: Uri, event: InputEvent) {
  wrapper.delegate.o(uri, event)
}
