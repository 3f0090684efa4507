/*
 * Asks for a new goal in a numbers-only field prefilled with the current one, and on OK passes the
 * daily flag, the edit flag and the typed number to the shared view model's saveGoal. All inputs
 * come from the arguments bundle built by newInstance, so a recreated dialog rebuilds itself from
 * that bundle alone.
 */
package velvitro.reader_kotlin.ui.challenges.views

import android.app.Dialog
import android.os.Bundle
import android.text.InputType
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import es.velvitro.parana.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import velvitro.reader_kotlin.ui.challenges.viewmodels.ActiveChallengesViewModel

/** Sets a personal challenge's goal: titles a month, or minutes a day. Shown by the detail sheet. */
class ChallengeGoalDialog : DialogFragment() {

    /**
     * The owner is the grandparent fragment, so the dialog must be shown from a fragment one level
     * below the one that owns the view model, in order to reach that same instance.
     */
    private val viewModel: ActiveChallengesViewModel by viewModel(ownerProducer = { requireParentFragment().requireParentFragment() })

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val isDaily = args.getBoolean(ARG_DAILY)
        val input = EditText(requireContext()).apply {
            inputType = InputType.TYPE_CLASS_NUMBER
            // getInt gives 0 when the goal argument is absent.
            setText(args.getInt(ARG_GOAL).toString())
        }
        return AlertDialog.Builder(requireContext())
            .setTitle(if (isDaily) R.string.CHALLENGES_SET_DAILY_GOAL else R.string.CHALLENGES_SET_MONTHLY_GOAL)
            .setMessage(if (isDaily) R.string.CHALLENGES_GOAL_MINUTES else R.string.CHALLENGES_GOAL_TITLES)
            .setView(input)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                viewModel.saveGoal(isDaily, args.getBoolean(ARG_EDIT), input.text.toString().toIntOrNull() ?: 0)
            }
            .setNegativeButton(R.string.REUSABLE_KEY_CANCEL, null)
            .create()
    }

    companion object {
        private const val ARG_DAILY = "daily"
        private const val ARG_EDIT = "edit"
        private const val ARG_GOAL = "goal"

        /**
         * onCreateDialog calls requireArguments, which throws for a dialog built without this
         * factory.
         */
        fun newInstance(isDaily: Boolean, isEdit: Boolean, goal: Int) = ChallengeGoalDialog().apply {
            arguments = bundleOf(ARG_DAILY to isDaily, ARG_EDIT to isEdit, ARG_GOAL to goal)
        }
    }
}
