/*
 * Routes a view click to one of many targets chosen by type, casting target to the type each case
 * expects. Type 0 clears the app dialog's selection. The other cases call methods on the target,
 * or static helpers that take the target and the clicked view. Any type without its own case, 4
 * included, falls to the last branch.
 */
package unnamed

import android.preference.PreferenceManager
import android.text.method.PasswordTransformationMethod
import android.view.View

import com.applovin.mediation.nativeAds.MaxNativeAd
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.appodeal.ads.adapters.iab.unified.VideoPlayerActivity
import com.appodeal.ads.e3_2
import com.google.android.exoplayer2.ui.StyledPlayerControlView

class DispatchingClickListener(val target: Any, val type: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                target as AppListDialog
                val context = target.requireContext()
                PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putStringSet("foreground_apps", HashSet(emptyList<String>())).apply()
                // The adapter set is cleared directly rather than through clearAll, so
                // onSelectionChanged is not called and the label is reset by hand to 0.
                target.adapter.selectedPackages.clear()
                target.adapter.notifyDataSetChanged()
                target.updateSelectedLabel(0)
            }

            1 -> {
                target as MaxNativeAd
                MaxNativeAdView.b(target, view)
            }

            2 -> {
                target as VideoPlayerActivity
                // The current position from c is used only while c is playing; a null c or a
                // paused one gives 0.
                val currentPosition = target.c?.run {
                    if (isPlaying) currentPosition
                    else 0
                } ?: 0

                target.d?.c(currentPosition, false)
                target.a()
            }

            3 -> {
                target as e3_2
                target.f.invoke()
            }

            5 -> {
                target as y4.t_2
                val previousState = target.adapterPosition
                val controller = target.e

                // Positions 0 and 1 pass different fields of e to b; any other position dismisses
                // F.
                when (previousState) {
                    0 -> {
                        controller.b(controller.E)
                    }

                    1 -> {
                        controller.b(controller.J)
                    }

                    else -> {
                        controller.F.dismiss()
                    }
                }
            }

            6 -> {
                target as y4.n_2
                StyledPlayerControlView.Q
                // nothing happens beyond the null check
                target.l!!
            }

            7 -> {
                target as b7.d_2
                // Nothing happens while field i is null.
                target.i?.let {
                    it.text?.clear()
                    target.q()
                }
            }

            8 -> {
                target as b7.j_2
                target.u()
            }

            9 -> {
                target as b7.r_2
                target.f?.let {
                    // The cursor position is saved before the transformation method is swapped and
                    // restored afterwards; a negative selectionEnd means there is no cursor, so it
                    // is not restored.
                    val cursorPosition = it.selectionEnd
                    // Switches between shown and masked text: an existing password transformation
                    // is removed, and anything else, including none, is replaced by one.
                    if (target.f?.transformationMethod is PasswordTransformationMethod) target.f.transformationMethod = null
                    else target.f.transformationMethod = PasswordTransformationMethod.getInstance()
                    if (cursorPosition >= 0) target.f.setSelection(cursorPosition)

                    target.q()
                }
            }

            10 -> {
                target as io.bidmachine.media3.ui.k_2
                io.bidmachine.media3.ui.k_2.b(target, view)
            }

            11 -> {
                target as io.bidmachine.media3.ui.n_2
                io.bidmachine.media3.ui.n_2.a(target, view)
            }

            12 -> {
                target as io.bidmachine.media3.ui.q_2
                io.bidmachine.media3.ui.q_2.b(target, view)
            }

            else -> {
                target as io.bidmachine.rendering.internal.adform.a_2
                io.bidmachine.rendering.internal.controller.e_2.b(target, view)
            }
        }
    }
}
