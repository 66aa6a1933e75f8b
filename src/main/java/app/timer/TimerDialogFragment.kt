/*
 * Builds a non-cancelable, single-choice timer dialog whose list, apply and cancel clicks all go
 * to TimerDialogClickListener instances sharing this fragment's selection field. The selection is
 * seeded from the stored timer status, or from the saved state after recreation. It is written
 * back on save so that a pending choice survives recreation. onAttach must run before any click,
 * since the listener casts timerListener to reach the activity.
 */
package app.timer

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import alert.DialogBuilder
import androidx.fragment.app.DialogFragment
import org.prinevan.stayawake.R
import settings.SettingsHelper

class TimerDialogFragment: DialogFragment() {
    companion object {
        const val BASE_CODE = 0
    }

    lateinit var timerListener: TimerListener
    /**
     * -1 means no timer; the apply click stores it unchanged and turns the notification switch
     * off.
     */
    var selection: Int = -1

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = false
        dialog?.setCancelable(false)

        if (savedInstanceState != null) {
            selection = savedInstanceState.getInt("timerSelection")
        }
        else {
            selection = SettingsHelper.getTimerStatus(requireContext())
        }

        val builder = DialogBuilder(requireActivity())
            .setTitle("Timer")
        val titles = requireContext().resources.getStringArray(R.array.timer_titles)
        val checkedItem = SettingsHelper.getTimerStatus(requireContext())
        val choiceListener = TimerDialogClickListener(this, BASE_CODE)
        // single-choice list of timer titles with the stored timer preselected
        val params = builder.params
        params.items = titles
        params.itemListener = choiceListener
        params.checkedItem = checkedItem
        params.singleChoice = true
        return builder
            .setPositiveButton(R.string.apply, TimerDialogClickListener(this, BASE_CODE + 1))
            .setNegativeButton(R.string.cancel, TimerDialogClickListener(this, BASE_CODE + 2))
            .create()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The cast fails unless the host activity implements TimerListener, and the rethrown
            // exception names the host class.
            timerListener = context as TimerListener
        }
        catch (e: ClassCastException) {
            throw ClassCastException(context::class.java.name + " must implement listener")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("timerSelection", selection)
        super.onSaveInstanceState(outState)
    }
}
