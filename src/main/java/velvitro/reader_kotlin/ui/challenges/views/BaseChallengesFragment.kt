/*
 * Binds the four challenge cards of the tablet layout to the view model it shares with its parent
 * fragment. onViewCreated links each card's click to its category, then collects challengeState.
 * On each emission it shows or hides every card and the monthly and daily placeholders, and sets
 * each shown card's name and "progress/goal" text. A click checks the view model's
 * challengeDetailState: a card whose category is already selected asks the parent
 * ChallengesFragment to open the sheet, and any other card is selected through the view model.
 */
package velvitro.reader_kotlin.ui.challenges.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.binding.ActiveChallengesTabletBinding
import bu.setVisible
import challenges.ChallengeCategory
import es.velvitro.parana.R
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import velvitro.reader_kotlin.ui.challenges.viewmodels.ActiveChallengesViewModel
import velvitro.reader_kotlin.ui.challenges.widgets.ChallengeCardView

/**
 * The challenge cards of the challenges screen, with the screen's view model: a tap on a card
 * shows its detail, a tap on the card already shown opens its detail sheet.
 */
abstract class BaseChallengesFragment : Fragment() {

    // Kept after the view goes: the cards' collectors run on the fragment's lifecycle.
    private var _binding: ActiveChallengesTabletBinding? = null
    protected val binding get() = _binding!!
    /**
     * Owned by the parent fragment, so this fragment and ChallengesFragment use one
     * ActiveChallengesViewModel instance. requireParentFragment throws if this fragment has no
     * parent fragment.
     */
    protected val viewModel: ActiveChallengesViewModel by viewModel(ownerProducer = { requireParentFragment() })
    var callbackShowEmpty: ((Boolean) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ActiveChallengesTabletBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onCardClick(binding.cardMonthlyChallenge, ChallengeCategory.MONTH)
        onCardClick(binding.cardDailyChallenge, ChallengeCategory.DAILY)
        onCardClick(binding.cardGlobalChallenge, ChallengeCategory.ADMIN_GLOBAL)
        onCardClick(binding.cardAssignedChallenge, ChallengeCategory.ADMIN_ASSIGNED)
        // Collection runs in the view's lifecycle scope and stops when the view is destroyed. A
        // StateFlow delivers its current value first, so the cards are filled as soon as
        // collection starts.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.challengeState.collect { state ->
                binding.emptyMonth.setVisible(state.monthly == null)
                // Only monthly and daily have placeholders; a null global or assigned challenge
                // just hides its card.
                binding.emptyDaily.setVisible(state.daily == null)
                binding.cardMonthlyChallenge.setVisible(state.monthly != null)
                binding.cardDailyChallenge.setVisible(state.daily != null)
                binding.cardGlobalChallenge.setVisible(state.global != null)
                binding.cardAssignedChallenge.setVisible(state.assigned != null)
                // Example: progress 3 with goal 10 reads "3/10". Monthly and daily cards take
                // fixed string resources as names, while global and assigned cards show the
                // challenge's own title.
                state.monthly?.let { binding.cardMonthlyChallenge.setTexts(getString(R.string.CHALLENGES_MONTHLY), "${it.progress}/${it.goal}") }
                state.daily?.let { binding.cardDailyChallenge.setTexts(getString(R.string.CHALLENGES_DAILY), "${it.progress}/${it.goal}") }
                state.global?.let { binding.cardGlobalChallenge.setTexts(it.title, "${it.progress}/${it.goal}") }
                state.assigned?.let { binding.cardAssignedChallenge.setTexts(it.title, "${it.progress}/${it.goal}") }
            }
        }
    }

    private fun onCardClick(card: ChallengeCardView, category: ChallengeCategory) = card.setOnClickListener {
        // The first tap on a card selects its category, and a second tap on the same card opens
        // the sheet. The cast throws ClassCastException if the parent is any other fragment type.
        if (viewModel.challengeDetailState.value.category == category) (requireParentFragment() as ChallengesFragment).openDetails(category)
        else viewModel.select(category)
    }
}
