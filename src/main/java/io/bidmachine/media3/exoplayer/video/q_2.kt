/*
 * Runs one deferred action per call to run(), with b picking the branch and c, d and f cast to the
 * types that branch expects. If an argument has the wrong type for the chosen b, the cast throws
 * ClassCastException. Branch 0 forwards a format and its decoder-reuse evaluation to an event
 * dispatcher. Branch 1 draws a view hierarchy into a bitmap and gives a copy to a recorder, and
 * branch 2 serializes a recording into text for a cache. Branch 3 passes a span context to an
 * observer, branches 4 to 6 build or bind banner ad views, and any other b forwards to a banner
 * manager callback.
 */
package io.bidmachine.media3.exoplayer.video

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.FrameLayout

import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController
import com.fyber.inneractive.sdk.external.InneractiveUnitController
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView

import io.bidmachine.media3.common.Format
import io.bidmachine.media3.exoplayer.DecoderReuseEvaluation
import io.sentry.g2_2
import io.sentry.h2_2
import io.sentry.l4_2
import io.sentry.o0_2

import java.io.BufferedWriter
import java.io.StringWriter

import org.bidon.sdk.adapter.AdEvent
import org.bidon.sdk.adapter.AdViewHolder
import org.bidon.sdk.ads.Ad
import org.bidon.sdk.ads.banner.BannerFormat
import org.bidon.sdk.ads.banner.BannerManager
import org.bidon.sdk.ads.banner.`BannerManager$showAd$1$1`
import org.bidon.sdk.auction.ext.height
import org.bidon.sdk.auction.ext.width
import org.bidon.sdk.config.BidonError
import org.bidon.sdk.logs.analytic.AdValue

// Runs one of several deferred actions, selected by b, on the three stored arguments.
class q_2(
    @JvmField val b: Int,
    @JvmField val c: Any?,
    @JvmField val d: Any?,
    @JvmField val f: Any?,
) : Runnable {
    override fun run() {
        // Each branch returns when its work is done, so exactly one action runs per call, and any
        // b outside 0 to 6 falls to the final branch.
        when (b) {
            0 -> {
                VideoRendererEventListener.EventDispatcher.j(
                    c as VideoRendererEventListener.EventDispatcher,
                    d as Format,
                    f as DecoderReuseEvaluation
                )
                return
            }
            1 -> {
                val bitmap = c as Bitmap
                val recorder = d as io.sentry.android.replay.s_2
                val viewHierarchy = f as io.sentry.android.replay.viewhierarchy.d_2
                // The canvas draws straight into the passed bitmap, and recorder.m is set as its
                // matrix before the hierarchy callback draws.
                val canvas = Canvas(bitmap)
                canvas.setMatrix(recorder.m)
                viewHierarchy.a(io.sentry.android.replay.r_2(0, recorder, bitmap, canvas))
                // The immutable ARGB_8888 copy stays valid after the source bitmap is recycled at
                // the end of this branch.
                val copy = bitmap.copy(Bitmap.Config.ARGB_8888, false)
                recorder.f?.c(copy)
                // The previously stored copy in recorder.p is recycled before it is replaced, so
                // only the newest copy stays alive.
                recorder.p?.recycle()
                recorder.p = copy
                // Resets recorder.n to false only once the new frame is stored.
                recorder.n.set(false)
                bitmap.recycle()
                return
            }
            2 -> {
                val store = c as io.sentry.android.replay.util.b_2
                val recording = d as g2_2
                val cache = f as io.sentry.android.replay.i_2
                // The recording is serialized into an in-memory StringWriter, and the resulting
                // text is passed to cache.e together with store.b.
                val writer = StringWriter()
                store.c.serializer.y(recording, BufferedWriter(writer))
                cache.e(store.b, writer.toString())
                return
            }
            3 -> {
                val observer = c as io.sentry.cache.g_2
                val spanContext = d as l4_2?
                val scope = f as o0_2?
                if (spanContext == null) {
                    observer.h((scope as h2_2).s.f(), "trace.json")
                } else {
                    observer.h(spanContext, "trace.json")
                }
                return
            }
            4 -> {
                val adapter = c as org.bidon.admob.impl.b_2
                val adParams = d as org.bidon.admob.e_2
                val adUnitId = f as String
                val requestFactory = adapter.a
                // A c_2 parameter gets its request from the adapter's factory using g, and a d_2
                // parameter gets one from k_2.b(). A null request is reported as an
                // IncorrectAdUnit error naming the payload, and no view is created.
                val request: AdRequest? = when (adParams) {
                    is org.bidon.admob.c_2 -> requestFactory.a(adParams.g)
                    is org.bidon.admob.d_2 -> org.bidon.admob.impl.k_2.b()
                }
                if (request == null) {
                    adapter.emitEvent(AdEvent.LoadFailed(BidonError.IncorrectAdUnit(adapter.demandId, "payload")))
                } else {
                    // The view is built on the application context and stored in adapter.f before
                    // its size, unit id and listeners are set and loading starts.
                    val view = AdView(adParams.activity.applicationContext)
                    adapter.f = view
                    val listener = org.bidon.admob.impl.a_2(adapter)
                    view.adSize = adParams.adSize
                    view.adUnitId = adUnitId
                    view.adListener = listener
                    view.onPaidEventListener = com.appodeal.ads.adapters.applovin.a_2(adapter, 20)
                    view.loadAd(request)
                }
                return
            }
            5 -> {
                val impl = c as org.bidon.dtexchange.impl.e_2
                val inneractiveAdSpot = d as InneractiveAdSpot?
                val adParams = f as org.bidon.dtexchange.impl.f_2
                // Only an InneractiveAdViewUnitController is bound into a new FrameLayout. A
                // missing spot, a missing controller or another controller type, or a null
                // context, leaves impl.d unchanged.
                val inneractiveUnitController: InneractiveUnitController? = inneractiveAdSpot?.selectedUnitController
                val adView = if (inneractiveUnitController is InneractiveAdViewUnitController) inneractiveUnitController else null
                if (adView != null) {
                    val context: Context? = adParams.a.applicationContext
                    if (context != null) {
                        val container = FrameLayout(context)
                        adView.setEventsListener(org.bidon.dtexchange.impl.b_2(impl))
                        adView.bindView(container)
                        val bannerFormat: BannerFormat = adParams.b
                        // The holder's size comes from the width and height of the banner format.
                        impl.d = AdViewHolder(container, bannerFormat.width, bannerFormat.height)
                    }
                }
                // Fill is emitted whether or not a view was bound, but only when impl.ad is
                // non-null.
                val ad = impl.ad
                if (ad != null) {
                    impl.emitEvent(AdEvent.Fill(ad))
                }
                return
            }
            6 -> {
                val adapter = c as org.bidon.gam.impl.b_2
                val adParams = d as org.bidon.gam.d_2
                val value = f as String
                val requestFactory = adapter.a
                // Works like branch 4 but with Ad Manager types. Here a c_2 parameter always gets
                // a freshly built, empty AdManagerAdRequest.
                val request: AdManagerAdRequest? = when (adParams) {
                    is org.bidon.gam.b_2 -> requestFactory.a(adParams.g)
                    is org.bidon.gam.c_2 -> AdManagerAdRequest.Builder().build()
                }
                if (request == null) {
                    adapter.emitEvent(AdEvent.LoadFailed(BidonError.IncorrectAdUnit(adapter.demandId, "payload")))
                    return
                }
                AdManagerAdView(adParams.activity.applicationContext).let {
                    adapter.f = it
                    val a1 = org.bidon.gam.impl.a_2(adapter)
                    it.adSize = adParams.adSize
                    it.adUnitId = value
                    it.adListener = a1
                    it.onPaidEventListener = com.appodeal.ads.adapters.applovin.a_2(adapter, 23)
                    it.loadAd(request)
                    return
                }
            }
            else -> {
                // Any b other than 0 to 6 lands here and forwards the manager, the ad and its
                // value.
                `BannerManager$showAd$1$1`.d(c as BannerManager, d as Ad, f as AdValue)
                return
            }
        }
    }
}
