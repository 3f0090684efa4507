/*
 * Shows the details of one challenge, picked by the integer argument "type_challenge_card", inside
 * a sheet hosted by a parent fragment whose view model it shares. onCreateView inflates the
 * binding and installs its toolbar, and onViewCreated then resolves the category, sets the section
 * title and starts two collectors. One collector routes each challenge state to the monthly, daily
 * or admin renderer, all of which write into the same shared views. The other turns a non-null
 * contents flag into navigation. Edit and delete menu actions exist only for monthly and daily
 * challenges and read the current state from the view model.
 */
package velvitro.reader_kotlin.ui.challenges.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import databinding.DetailsChallengesBinding
import base.BaseSheetFragment
import bu.setVisible
import challenges.ChallengeCategory
import challenges.ChallengeInfoType
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import velvitro.reader_kotlin.ui.challenges.models.AdminChallengesUI
import velvitro.reader_kotlin.ui.challenges.models.DailyChallengeUI
import velvitro.reader_kotlin.ui.challenges.models.MonthlyChallengeUI
import velvitro.reader_kotlin.ui.challenges.viewmodels.ActiveChallengesViewModel
import es.velvitro.parana.R
import viewutils.AccessibilityUtils
import mappers.ChallengeRecordMapper
import adapters.ChallengeDaysAdapter
import utils.DeviceUtils
import org.koin.androidx.viewmodel.ext.android.viewModel

class DetailsChallengesFragment : BaseSheetFragment() {

    private lateinit var binding: DetailsChallengesBinding
    /**
     * Scoped to the parent fragment, so this sheet and its parent see the same state and actions;
     * requireParentFragment throws IllegalStateException if the fragment is not hosted as a child.
     */
    private val viewModel: ActiveChallengesViewModel by viewModel(ownerProducer = { requireParentFragment() })
    /**
     * Starts as NONE and is replaced in onViewCreated; rendering, menu building and menu handling
     * all branch on it afterwards.
     */
    private var challengeType = ChallengeCategory.NONE

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // requireArguments throws if no bundle was passed, and getInt yields 0 when the key is
        // absent.
        challengeType = ChallengeCategory.fromValue(requireArguments().getInt("type_challenge_card"))

        // Any other category leaves the section title as the base class set it.
        when(challengeType) {
            ChallengeCategory.MONTH -> setSectionTitle(getString(R.string.CHALLENGES_SET_MONTHLY_GOAL))
            ChallengeCategory.DAILY -> setSectionTitle(getString(R.string.CHALLENGES_SET_DAILY_GOAL))
            ChallengeCategory.NONE -> setSectionTitle(getString(R.string.CHALLENGES_SECTION_TITLE))
            ChallengeCategory.ADMIN_ASSIGNED -> setSectionTitle(getString(R.string.CHALLENGES_ADMIN_CHALLENGE))
            ChallengeCategory.ADMIN_GLOBAL -> setSectionTitle(getString(R.string.CHALLENGES_ADMIN_CHALLENGE))
            else -> {}
        }

        // onCreateView has already assigned binding by this point, so the collectors can touch the
        // views. They end with the view, so a recreated view has one of each.
        viewLifecycleOwner.lifecycleScope.launch {
            // Every emission re-renders the whole sheet, including the loading skeleton toggle.
            viewModel.challengeState.collect {
                onChallengeStateChanged(it)
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // A null value means no navigation is pending; true leads to onGoToMyBooks and false
            // to onGoToMyMagazine.
            viewModel.myContentsState.collect { isLibro ->
                isLibro?.let {
                    if (isLibro) {
                        onGoToMyBooks(view)
                    } else onGoToMyMagazine(view)
                }
            }
        }
    }

    private fun onChallengeStateChanged(state: ActiveChallengesViewModel.ChallengesUiState) {
        // Loading swaps the scroll content for the skeleton, but the type-specific rendering below
        // still runs whenever data is present.
        if(state.isLoading) {
            binding.skeleton.skeletonLayout.showSkeleton()
            binding.skeleton.root.setVisible(true)
            binding.scrollDetails.setVisible(false)
        } else {
            binding.skeleton.skeletonLayout.showOriginal()
            binding.skeleton.root.setVisible(false)
            binding.scrollDetails.setVisible(true)
        }
        val monthlyChallenge = state.monthly
        val dailyChallenge = state.daily
        val adminChallenge = state.global
        val adminChallengeAssigned = state.assigned

        // Only the branch matching this sheet's category and having non-null data renders, so
        // NONE, or a category whose data is still null, leaves the views as they were.
        if (challengeType == ChallengeCategory.MONTH && monthlyChallenge != null) {
            updateMonthlyChallenge(monthlyChallenge)
        } else if (challengeType == ChallengeCategory.DAILY && dailyChallenge != null) {
            updateDailyChallenge(dailyChallenge)
        } else if (challengeType == ChallengeCategory.ADMIN_GLOBAL && adminChallenge != null) {
            updateAdminChallenge(adminChallenge)
        } else if (challengeType == ChallengeCategory.ADMIN_ASSIGNED && adminChallengeAssigned != null) {
            updateAdminChallenge(adminChallengeAssigned)
        }
    }

    /**
     * Unlike the personal renderers, this does not call resetDetailVisibility, so the
     * remaining-days column stays visible; the completed label shows once progress reaches the
     * goal, e.g. progress 5 and goal 5.
     */
    private fun updateAdminChallenge(ui: AdminChallengesUI) {
        binding.textCompleted.setVisible(ui.progress >= ui.goal)
        binding.buttonContent.setVisible(true)

        binding.progressCircle.setProgress(
            progress = ui.progress.toFloat(),
            goal = ui.goal.toFloat(),
            animationEnabled = true
        )

        binding.progressCircle.setIcon(ContextCompat.getDrawable(requireContext(), R.drawable.i_badge_challenge))

        binding.titleChallenge.setText(ui.title)
        binding.contentChallenge.setText(getString(getChallengeTypeTitle(ui.infoType)))
        binding.titleDay.setText(getString(R.string.REUSABLE_KEY_REMAINING_DAYS) + ":")
        // toDays truncates toward zero, so 36 hours before endDate gives 1, and 36 hours after
        // endDate gives -1.
        val remainingTime = TimeUnit.MILLISECONDS.toDays(ui.endDate - System.currentTimeMillis())
        binding.valueDay.text = AccessibilityUtils.formatNumber(remainingTime.toString())
        // isPlural is progress != 1, so for reading-time challenges a progress of 1 picks the
        // singular hour label while 0 or 2 pick the plural one.
        binding.labelValue.setText(getString(getChallengeContentLabel(ui.infoType, ui.progress != 1)) + ":")
        AccessibilityUtils.setTextWithSeparator(
            binding.valueConsume,
            AccessibilityUtils.formatNumber(ui.progress.toString()),
            AccessibilityUtils.formatNumber(ui.goal.toString()),
            "/")

        // Screen readers get progress, the localized "out of" text and goal joined with no extra
        // spaces, instead of the slash-separated visible text.
        binding.valueConsume.contentDescription = ui.progress.toString() + getString(R.string.ACCESSIBILITY_OUT_OF) + ui.goal
        AccessibilityUtils.setTextWithSeparator(
            binding.authorChallenge,
            getString(R.string.CHALLENGES_CREATED_BY_ADMIN),
            DeviceUtils.getReviewDate(ui.creationDate),
            " - ")

        (binding.authorChallenge.layoutParams as ConstraintLayout.LayoutParams).apply {
            // Each renderer re-anchors the author line below its own last visible block; here that
            // block is the content button.
            topToBottom = binding.buttonContent.id
            // Assigning the params back is what makes the changed constraint take effect.
            binding.authorChallenge.layoutParams = this
        }

        // The listener captures this ui, and each new state replaces it; with records present it
        // navigates to them, otherwise it starts a search request.
        binding.buttonContent.setOnClickListener {
            if (ui.records.isNotEmpty()) {
                viewModel.onNavigationToRecords(ui.records)
            } else {
                viewModel.sendRequestSearch()
            }
        }
    }

    private fun updateDailyChallenge(dailyChallenge: DailyChallengeUI) {
        // Hides the remaining-days column first, since daily challenges show a day list instead.
        resetDetailVisibility()
        binding.dailyList.setVisible(true)

        binding.progressCircle.setProgress(
            progress = dailyChallenge.progress.toFloat(),
            goal = dailyChallenge.goal.toFloat(),
            animationEnabled = true
        )

        binding.progressCircle.setIcon(ContextCompat.getDrawable(requireContext(), R.drawable.i_challenge_daily))

        // The plural form is chosen by the raw goal count, while the formatted goal is passed as
        // the format argument.
        binding.titleChallenge.text = resources.getQuantityString(
            R.plurals.CHALLENGES_SEVERAL_MINUTES_PER_DAY_PLURALS,
            dailyChallenge.goal,
            AccessibilityUtils.formatNumber(dailyChallenge.goal.toString())
        )

        binding.contentChallenge.text = resources.getQuantityString(
            R.plurals.CHALLENGES_MINUTES_PER_DAY_PLURALS,
            dailyChallenge.goal,
            AccessibilityUtils.formatNumber(dailyChallenge.goal.toString())
        )
        AccessibilityUtils.highlightText(
            binding.contentChallenge,
            AccessibilityUtils.formatNumber(dailyChallenge.goal.toString()))

        binding.labelValue.text = getString(R.string.REUSABLE_KEY_MINUTES) + ":"
        AccessibilityUtils.setTextWithSeparator(
            binding.valueConsume,
            AccessibilityUtils.formatNumber(dailyChallenge.progress.toString()),
            AccessibilityUtils.formatNumber(dailyChallenge.goal.toString()),
            "/")
        binding.valueConsume.contentDescription = dailyChallenge.progress.toString() + getString(R.string.ACCESSIBILITY_OUT_OF) + dailyChallenge.goal
        AccessibilityUtils.setTextWithSeparator(binding.authorChallenge,
            getString(R.string.CHALLENGES_CREATED_BY_USER),
            DeviceUtils.formatDate(dailyChallenge.creationDate),
            " - ")

        // A fresh adapter is built on every daily state, so the list and its click handler always
        // reflect the current dailyChallenge.
        val challengeDaysAdapter = ChallengeDaysAdapter()
        binding.dailyList.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        binding.dailyList.adapter = challengeDaysAdapter

        // Completion is judged on today's progress until a past day is selected.
        binding.textCompleted.setVisible(dailyChallenge.progress >= dailyChallenge.goal)

        // Selecting a past day shows that day's progress against the daily goal
        challengeDaysAdapter.setOnDayClickListener { day ->
            AccessibilityUtils.setTextWithSeparator(
                binding.valueConsume,
                AccessibilityUtils.formatNumber(day.minutes.toString()),
                AccessibilityUtils.formatNumber(dailyChallenge.goal.toString()),
                "/")
            // The circle is redrawn against the same daily goal, e.g. a day with 20 minutes and a
            // goal of 30 fills two thirds.
            binding.progressCircle.setProgress(
                progress = day.minutes.toFloat(),
                goal = dailyChallenge.goal.toFloat(),
                animationEnabled = true
            )
            binding.textCompleted.setVisible(day.minutes >= dailyChallenge.goal)
        }

        // The listener is installed before the data arrives; the goal is passed so the adapter can
        // judge each day, and notifyDataSetChanged then rebinds the whole list.
        challengeDaysAdapter.setDays(dailyChallenge.pastDays, dailyChallenge.goal)
        challengeDaysAdapter.notifyDataSetChanged()

        (binding.authorChallenge.layoutParams as ConstraintLayout.LayoutParams).apply {
            // The author line sits below the horizontal day list in the daily layout.
            topToBottom = binding.dailyList.id
            binding.authorChallenge.layoutParams = this
        }
    }

    private fun updateMonthlyChallenge(monthlyChallenge: MonthlyChallengeUI) {
        // Completion is shown when finished titles reach the monthly goal, e.g. progress 4 and
        // goal 4.
        binding.textCompleted.setVisible(monthlyChallenge.progress >= monthlyChallenge.goal)
        resetDetailVisibility()
        binding.progressCircle.setProgress(
            progress = monthlyChallenge.progress.toFloat(),
            goal = monthlyChallenge.goal.toFloat(),
            animationEnabled = true
        )

        binding.progressCircle.setIcon(ContextCompat.getDrawable(requireContext(), R.drawable.i_challenge_monthly))

        binding.titleChallenge.text = resources.getQuantityString(
            R.plurals.CHALLENGES_SEVERAL_TITLES_PER_MONTH_PLURALS,
            monthlyChallenge.goal,
            AccessibilityUtils.formatNumber(monthlyChallenge.goal.toString()))

        // Integer division over a fixed 30 days, so goal 10 gives 3, goal 7 gives 4 and any goal
        // above 30 gives 0; goal must be non-zero, because integer division by zero throws
        // ArithmeticException.
        val contentPerDay = (30 / monthlyChallenge.goal)

        // The same per-day count selects the plural form and fills the format argument.
        binding.contentChallenge.text = resources.getQuantityString(
            R.plurals.CHALLENGES_CONTENTS_PER_DAY_PLURALS,
            contentPerDay,
            contentPerDay)

        // Highlights the per-day number inside the sentence just set.
        AccessibilityUtils.highlightText(binding.contentChallenge, contentPerDay.toString())

        binding.labelValue.text = getString(R.string.CHALLENGES_FINISHED_CONTENTS) + ":"
        AccessibilityUtils.setTextWithSeparator(
            binding.valueConsume,
            AccessibilityUtils.formatNumber(monthlyChallenge.progress.toString()),
            AccessibilityUtils.formatNumber(monthlyChallenge.goal.toString()),
            "/")
        binding.valueConsume.contentDescription = monthlyChallenge.progress.toString() + getString(R.string.ACCESSIBILITY_OUT_OF) + monthlyChallenge.goal
        AccessibilityUtils.setTextWithSeparator(binding.authorChallenge,
            getString(R.string.CHALLENGES_CREATED_BY_USER),
            DeviceUtils.formatDate(monthlyChallenge.creationDate),
            " - ")

        // Each title is converted by ChallengeRecordMapper into a record item before it is shown.
        binding.recordsList.setRecordItems(monthlyChallenge.titles.map { ChallengeRecordMapper.map(it) })

        // A tapped record is opened by its id through the view model.
        binding.recordsList.setOnItemClickResource {
            viewModel.onNavigationRecord(it.id)
        }

        (binding.authorChallenge.layoutParams as ConstraintLayout.LayoutParams).apply {
            topToBottom = binding.recordsList.id
            binding.authorChallenge.layoutParams = this
        }
    }

    @StringRes
    private fun getChallengeTypeTitle(type: ChallengeInfoType): Int {
        // Checkout and reading-time challenges have their own titles, and every other info type
        // falls back to the titles text.
        return when(type) {
            ChallengeInfoType.CHECKOUT_TITLES_CHALLENGE -> R.string.CHALLENGES_INFO_TYPE_CHECKOUTS
            ChallengeInfoType.READING_TIME_CHALLENGE -> R.string.CHALLENGES_INFO_TYPE_HOURS
            else -> R.string.CHALLENGES_INFO_TYPE_TITLES
        }
    }

    @StringRes
    private fun getChallengeContentLabel(type: ChallengeInfoType, isPlural: Boolean): Int {
        // Only reading-time challenges switch between singular and plural; the other types ignore
        // isPlural.
        return when(type) {
            ChallengeInfoType.CHECKOUT_TITLES_CHALLENGE -> R.string.CHALLENGES_CHECKOUTS
            ChallengeInfoType.READING_TIME_CHALLENGE -> if (isPlural) R.string.REUSABLE_KEY_HOURS else R.string.REUSABLE_KEY_HOUR
            else -> R.string.CHALLENGES_FINISHED_CONTENTS
        }
    }

    // Hides the remaining-days column and anchors the value label to the parent start
    private fun resetDetailVisibility() {
        // The title, value and divider of the remaining-days column are hidden together so no half
        // of it remains.
        binding.titleDay.setVisible(false)
        binding.valueDay.setVisible(false)
        binding.viewVerticalDivider.setVisible(false)
        (binding.labelValue.layoutParams as ConstraintLayout.LayoutParams).apply {
            // startToEnd is cleared so only one start constraint remains, and the margin is
            // dropped with the hidden divider.
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            startToEnd = ConstraintLayout.LayoutParams.UNSET
            marginStart = 0
            // Reassigning the params applies the new start constraint and margin.
            binding.labelValue.layoutParams = this
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first drops any items already in the shared menu, so this sheet's toolbar shows
        // only its own actions.
        menu.clear()
        super.onCreateOptionsMenu(menu, inflater)

        // Admin challenges get no edit or delete items, since the check admits only the two
        // personal categories.
        if (challengeType == ChallengeCategory.MONTH || challengeType == ChallengeCategory.DAILY) {
            // The inflated icons are then tinted with the app color through setMenuIconColor.
            inflater.inflate(R.menu.details_challenge_menu, menu)
            setMenuIconColor(menu, R.color.color_17)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Edit and delete report the item as handled; any other item is passed to the superclass.
        var itemResult = true
        when(item.itemId) {
            R.id.menu_edit -> {
                if(challengeType == ChallengeCategory.MONTH) {
                    // The !! throws NullPointerException if no monthly challenge is loaded when
                    // edit is tapped.
                    val monthlyChallenge = viewModel.challengeState.value.monthly!!
                    ChallengeGoalDialog
                        .newInstance(
                            false,
                            true,
                            monthlyChallenge.goal)
                        .show(childFragmentManager, Companion::class.java.name)
                } else if (challengeType == ChallengeCategory.DAILY) {
                    // Same precondition as the monthly case, with the daily challenge in place of
                    // the monthly one.
                    val dailyChallenge = viewModel.challengeState.value.daily!!
                    ChallengeGoalDialog
                        .newInstance(
                            true,
                            true,
                           dailyChallenge.goal)
                        .show(childFragmentManager, Companion::class.java.name)
                }
            }
            // Deletion only happens after confirmation; isDaily is true for DAILY and false
            // otherwise, which here means MONTH, since the menu exists only for those two.
            R.id.menu_delete -> showConfirmDialog(
                titleDialogId = R.string.CHALLENGES_DELETE_CHALLENGE,
                messageDialogId = R.string.CHALLENGES_DELETE_CHALLENGE_ALERT,
                confirmButtonText = R.string.REUSABLE_KEY_DELETE,
                onConfirmListener = {
                    val isDaily = challengeType == ChallengeCategory.DAILY
                    viewModel.removePersonalChallenge(isDaily)
                },
                cancelButtonText = R.string.REUSABLE_KEY_CANCEL,
                onCancelListener = {}
            )
            else -> itemResult = super.onOptionsItemSelected(item)
        }
        return itemResult
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is inflated without attaching it to the container, because the fragment
        // manager attaches the returned root.
        binding = DetailsChallengesBinding.inflate(inflater, container, false)
        (requireActivity() as AppCompatActivity).setSupportActionBar(binding.toolbarLayout.toolbar)
        return binding.root
    }

    /**
     * Used only for its class name, which serves as the goal dialog's fragment tag.
     */
    companion object
}
