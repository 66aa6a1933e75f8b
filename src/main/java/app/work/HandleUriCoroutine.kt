/*
 * Suspending call that passes the Uri on to wrapper.delegate.p.
 */
package app.work

import android.net.Uri

suspend fun handleUri(wrapper: my_activity_base, uri: Uri) {
  wrapper.delegate.p(uri)
}
