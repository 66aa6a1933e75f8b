/*
 * Suspending call that returns whatever wrapper.delegate.k() returns.
 */
package app.work

suspend fun my_activity_bill(wrapper: my_activity_base) = wrapper.delegate.k()
