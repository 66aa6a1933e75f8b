/*
 * Gathers many single-method interfaces into one object, where the constructor value b selects the
 * behaviour of the methods that branch on it. apply either throws a lock-timeout exception
 * wrapping a cause or reads a query cursor into a list of built records, a row check, a first long
 * or one concatenated byte array. accept resets a latch and flags on a d0_2 or sets a flag on a
 * hint object, and d clears or reinitialises an h2_2 scope and notifies its observers. execute
 * acts on rendering targets, and M, a, b, c, k and safeExecute behave the same for every b.
 */
package io.bidmachine.rendering.internal.controller

import android.database.Cursor
import android.os.SystemClock
import android.util.Base64
import android.view.View

import androidx.core.view.WindowInsetsCompat

import com.appodeal.ads.u2_2
import com.google.firebase.components.Component
import com.google.firebase.components.ComponentRegistrar

import io.bidmachine.rendering.internal.m_2
import io.bidmachine.rendering.internal.n_2
import io.bidmachine.rendering.utils.Executable
import io.sentry.android.core.d0_2
import io.sentry.c1_2
import io.sentry.h2_2
import io.sentry.i2_2
import io.sentry.o0_2
import io.sentry.protocol.t_2

import java.util.concurrent.CountDownLatch

import org.bidon.sdk.ads.banner.render.ApplyInsetUseCase

import s0.v_2

// Implements several single-method callbacks; b selects which behaviour each call runs.
class l_2(@JvmField val b: Int) : Executable, i2_2, c1_2, io.sentry.util.a_2, io.sentry.util.c_2,
    io.sentry.transport.f_2, v_2, p4.h_2, p6.g_2, b7.v_2, k8.e_2, w7.g_2 {

    /**
     * Returns milliseconds since boot, not counting deep sleep.
     */
    override fun M(): Long {
        return SystemClock.uptimeMillis()
    }

    override fun a(): Any {
        return when (b) {
            // Both branches build a new metrics b_2, so b has no effect here.
            7 -> io.sentry.metrics.b_2()
            else -> io.sentry.metrics.b_2()
        }
    }

    override fun accept(value: Any?) {
        when (b) {
            5 -> {
                val target = value as d0_2
                // A fresh latch with a count of one replaces the old one and both flags return to
                // false, so the target can be awaited again.
                target.d = CountDownLatch(1)
                target.b = false
                target.c = false
                return
            }
            11 -> {
                (value as io.sentry.hints.j_2).b(false)
                return
            }
            12 -> {
                (value as io.sentry.hints.g_2).c(true)
                return
            }
            13 -> {
                (value as io.sentry.hints.g_2).c(true)
                return
            }
            14 -> {
                (value as io.sentry.hints.j_2).b(false)
                return
            }
            else -> return
        }
    }

    override fun apply(value: Any?): Any? {
        when (b) {
            0 -> {
                // Always throws, wrapping the given cause, which may be null.
                val cause = value as Throwable?
                throw q4.a_2("Timed out while trying to acquire the lock.", cause)
            }
            1 -> {
                val cursor = value as Cursor
                val list = ArrayList<Any?>()
                // Each row becomes a record built from column 1 as a string and column 2 mapped
                // through s4.a_2.b. Column 3 is Base64-decoded with flags 0, or left null when it
                // holds no string.
                while (cursor.moveToNext()) {
                    val builder = j4.i_2.a()
                    builder.u(cursor.getString(1))
                    builder.v(s4.a_2.b(cursor.getInt(2)))
                    val string = cursor.getString(3)
                    builder.d = if (string == null) null else Base64.decode(string, 0)
                    list.add(builder.i())
                }
                return list
            }
            // True when the query returned at least one row, and the cursor position is not moved.
            2 -> return (value as Cursor).count > 0
            3 -> return (value as Cursor).moveToNext()
            4 -> {
                val cursor = value as Cursor
                // Reads column 0 of the next row, or returns null when no row remains.
                return if (cursor.moveToNext()) cursor.getLong(0) else null
            }
            else -> {
                // Concatenates the blobs of all rows into one array.
                val cursor = value as Cursor
                val list = ArrayList<ByteArray>()
                var total = 0
                while (cursor.moveToNext()) {
                    val blob = cursor.getBlob(0)
                    list.add(blob)
                    total += blob.size
                }
                // For example, blobs of 3 and 5 bytes give an 8-byte array, with the second blob
                // copied in at offset 3. No rows give an empty array.
                val bytes = ByteArray(total)
                var offset = 0
                for (index in 0 until list.size) {
                    val chunk = list[index]
                    System.arraycopy(chunk, 0, bytes, offset, chunk.size)
                    offset += chunk.size
                }
                return bytes
            }
        }
    }

    override fun b(registrar: ComponentRegistrar): List<Component<*>> {
        return registrar.components
    }

    override fun c(): Any? {
        return null
    }

    override fun d(scope: o0_2) {
        when (b) {
            // h is reset before it is handed to each observer, so the observers see the emptied
            // state rather than the old one.
            3 -> {
                val current = scope as h2_2
                current.a = null
                current.d = null
                current.f = null
                current.e = null
                current.g.clear()
                val h = current.h
                h.e()
                for (observer in current.l.scopeObservers) {
                    observer.e(h)
                }
                current.i.clear()
                current.j.clear()
                current.k.clear()
                current.a()
                current.r.clear()
                return
            }
            10 -> {
                (scope as h2_2).b(t_2.c)
                return
            }
            else -> {
                val current = scope as h2_2
                // Holding p while s is replaced and observers are told keeps this swap from
                // interleaving with other code that locks p.
                synchronized(current.p) {
                    val context = u2_2(7)
                    current.s = context
                    val spanContext = context.f()
                    for (observer in current.l.scopeObservers) {
                        observer.a(spanContext, current)
                    }
                }
                return
            }
        }
    }

    /**
     * For b 0 the target m_2 gets l() and for b 1 it gets pause(). Any other b casts the target to
     * n_2 and calls e().
     */
    override fun execute(target: Any?) {
        when (b) {
            0 -> (target as m_2).l()
            1 -> (target as m_2).pause()
            else -> (target as n_2).e()
        }
    }

    override fun k(view: View, compat: WindowInsetsCompat): WindowInsetsCompat {
        return ApplyInsetUseCase.a(view, compat)
    }

    /**
     * Every branch makes the same call with this object and the target, so b does not change the
     * result.
     */
    override fun safeExecute(target: Any?): Boolean {
        return when (b) {
            0 -> io.bidmachine.rendering.utils.a_2.a(this, target)
            1 -> io.bidmachine.rendering.utils.a_2.a(this, target)
            else -> io.bidmachine.rendering.utils.a_2.a(this, target)
        }
    }
}
