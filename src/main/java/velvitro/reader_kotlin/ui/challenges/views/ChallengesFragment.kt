/*
 * Hosts the challenges screen. It starts loading in onCreate, adds the active-challenges fragment
 * to challengesContainer once, and lays the detail sheet over it in the same container with a
 * back-stack entry. A back-press callback, enabled only while the child back stack has entries,
 * pops the sheet instead of leaving the screen. When the stack empties, the toolbar is set up
 * again. The fragment also shows the view model's messages, and it pops the sheet once its monthly
 * or daily challenge is gone from the loaded state.
 */
package velvitro.reader_kotlin.ui.challenges.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import base.BaseFragment
import challenges.ChallengeCategory
import es.velvitro.parana.R
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import velvitro.reader_kotlin.ui.challenges.viewmodels.ActiveChallengesViewModel

/**
 * The challenges screen: the user's active challenges, and over them the detail sheet of one.
 */
class ChallengesFragment : BaseFragment() {

    private val viewModel: ActiveChallengesViewModel by viewModel()
    /**
     * The category of the last sheet opened. It is not reset on close, so the check on
     * challengeState also requires closeSheet to be enabled.
     */
    private var sheetCategory = ChallengeCategory.NONE

    /**
     * Starts disabled, so back keeps its usual handling until a sheet is pushed.
     */
    private val closeSheet = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            childFragmentManager.popBackStack()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate rather than onViewCreated, so loading starts once per fragment
        // instance and not again each time the view is rebuilt.
        viewModel.loadData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_challenges, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showToolbar()
        // Tied to viewLifecycleOwner, so the callback is removed when the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, closeSheet)
        childFragmentManager.addOnBackStackChangedListener {
            closeSheet.isEnabled = childFragmentManager.backStackEntryCount > 0
            if (!closeSheet.isEnabled) showToolbar()
        }
        // The container is empty only on first creation. After recreation the fragment manager
        // restores the child, and adding it again would place a second copy.
        if (childFragmentManager.findFragmentById(R.id.challengesContainer) == null) {
            // A snapshot of the state at this moment, passed to the child as arguments.
            val state = viewModel.challengeState.value
            childFragmentManager.beginTransaction().add(
                R.id.challengesContainer,
                ActiveChallengesTabletFragment.newInstance(state.monthly, state.daily, state.global, state.assigned)
            ).commit()
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.messages.collect { showMessage(it) }
        }
        // A sheet whose personal challenge was deleted closes.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.challengeState.collect { state ->
                val gone = (sheetCategory == ChallengeCategory.MONTH && state.monthly == null) ||
                        (sheetCategory == ChallengeCategory.DAILY && state.daily == null)
                // Waits for loading to end, so a state that is still loading does not close the
                // sheet. Example: with the DAILY sheet open, a loaded state with daily null pops
                // it. isEnabled means a sheet is on the child back stack.
                if (!state.isLoading && gone && closeSheet.isEnabled) childFragmentManager.popBackStack()
            }
        }
    }

    private fun showToolbar() {
        (requireActivity() as AppCompatActivity).setSupportActionBar(requireView().findViewById<Toolbar>(R.id.toolbar))
        setupToolbar(getString(R.string.CHALLENGES), false)
    }

    /** Opens the detail sheet of a category's challenge. */
    fun openDetails(category: ChallengeCategory) {
        sheetCategory = category
        // add rather than replace keeps the cards fragment underneath. addToBackStack makes the
        // back-stack listener enable closeSheet.
        childFragmentManager.beginTransaction()
            .add(R.id.challengesContainer, DetailsChallengesFragment().apply { arguments = bundleOf("type_challenge_card" to category.value) })
            .addToBackStack(null)
            .commit()
    }
}
