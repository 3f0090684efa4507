/*
 * Shows four challenge cards (monthly, daily, admin global, admin assigned) and a detail panel for
 * the selected one, all driven by three view-model flows. newInstance packs the four card models
 * into the fragment arguments. onViewCreated starts one collector per flow on the view lifecycle,
 * then sizes and positions the cards. Each list-state emission switches between skeleton, content
 * and empty view and then re-runs the card sizing. Detail emissions re-anchor the category icon,
 * mark the active card and fill the detail panel. Navigation emissions navigate and then report
 * the event as handled.
 */
package velvitro.reader_kotlin.ui.challenges.views

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.ActiveChallengesTabletBinding
import es.velvitro.parana.R
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.max
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import velvitro.reader_kotlin.ui.challenges.models.AdminChallengesUI
import velvitro.reader_kotlin.ui.challenges.models.DailyChallengeUI
import velvitro.reader_kotlin.ui.challenges.models.MonthlyChallengeUI
import velvitro.reader_kotlin.ui.challenges.viewmodels.ActiveChallengesViewModel
import bu.setVisible
import challenges.ChallengeCategory
import challenges.ChallengeInfoType
import adapters.ChallengeDaysAdapter
import viewutils.formatForSpeech
import viewutils.setContentDescriptionText
import utils.DeviceUtils

/**
 * Tablet and phone share this class; DeviceUtils.isTablet() picks between matching all four card
 * heights together or matching them in two pairs with extra constraint changes.
 */
class ActiveChallengesTabletFragment : BaseChallengesFragment() {

    companion object {
        /**
         * Any of the four models may be null; a null is still stored under its key, so the reader
         * gets null for that card.
         */
        fun newInstance(
            monthly: MonthlyChallengeUI?,
            daily: DailyChallengeUI?,
            global: AdminChallengesUI?,
            assigned: AdminChallengesUI?
        ): ActiveChallengesTabletFragment {

            // Each model goes under its own fixed key, and whatever reads the arguments must use
            // these exact strings, including the mixed-case "admin_Assigned_challenge".
            return ActiveChallengesTabletFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("monthly_challenge", monthly)
                    putParcelable("daily_challenge", daily)
                    putParcelable("admin_global_challenge", global)
                    putParcelable("admin_Assigned_challenge", assigned)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observation starts before the first sizing pass, and adjustCardConstraints runs again
        // after every list-state emission, because card visibility can change after this first
        // call.
        observeCardsTablet()
        adjustCardConstraints()
    }

    /**
     * Iguala las alturas de las tarjetas y, en móvil, extiende la tarjeta global o la asignada
     * hasta el ancla cuando la otra está oculta.
     */
    private fun adjustCardConstraints() {
        // The posted lambdas capture this local reference instead of reading the property later
        // when they run.
        val binding = this.binding
        if(DeviceUtils.isTablet()) {
            // post defers the work until the cards have been laid out. A height read before the
            // first layout is 0, and the helpers skip any change when the maximum is 0.
            binding.cardGlobalChallenge.post {
                matchAllCardHeights(binding)
            }
        } else {
            binding.cardDailyChallenge.post {
                matchDailyAndMonthlyHeights(binding)
            }

            binding.cardGlobalChallenge.post {
                matchGlobalAndAssignedHeights(binding)
            }

            // When exactly one of global or assigned is visible, that card's end is tied to
            // anchorMonth's end. The card's other end constraint is set to UNSET so the two end
            // constraints don't compete.
            if(binding.cardGlobalChallenge.visibility == View.VISIBLE && binding.cardAssignedChallenge.visibility != View.VISIBLE) {
                val paramsCardGlobal = binding.cardGlobalChallenge.layoutParams as ConstraintLayout.LayoutParams
                paramsCardGlobal.endToEnd = binding.anchorMonth.id
                paramsCardGlobal.endToStart = ConstraintLayout.LayoutParams.UNSET
                binding.cardGlobalChallenge.layoutParams = paramsCardGlobal
            } else if(binding.cardGlobalChallenge.visibility != View.VISIBLE && binding.cardAssignedChallenge.visibility == View.VISIBLE) {
                val paramsCardAssigned = binding.cardAssignedChallenge.layoutParams as ConstraintLayout.LayoutParams
                paramsCardAssigned.endToEnd = binding.anchorMonth.id
                paramsCardAssigned.startToEnd = ConstraintLayout.LayoutParams.UNSET
                binding.cardAssignedChallenge.layoutParams = paramsCardAssigned
            }
        }
    }

    /**
     * Tablet pass: every visible card and every visible empty placeholder gets the tallest card's
     * height, so the grid rows line up.
     */
    private fun matchAllCardHeights(binding: ActiveChallengesTabletBinding) {
        // The tallest outer card and the tallest inner content. For example, heights 300, 420, 0
        // and 380 give maxCardHeight = 420.
        val maxCardHeight = maxOf(
            binding.cardDailyChallenge.height,
            binding.cardMonthlyChallenge.height,
            binding.cardAssignedChallenge.height,
            binding.cardGlobalChallenge.height
        )

        // Content heights are matched on their own. The largest one is pushed into all four cards,
        // hidden ones included, as maxHeightContentLinear.
        val maxContentHeight = maxOf(
            binding.cardDailyChallenge.heightContentLinear,
            binding.cardMonthlyChallenge.heightContentLinear,
            binding.cardAssignedChallenge.heightContentLinear,
            binding.cardGlobalChallenge.heightContentLinear
        )

        binding.cardDailyChallenge.maxHeightContentLinear = maxContentHeight
        binding.cardMonthlyChallenge.maxHeightContentLinear = maxContentHeight
        binding.cardAssignedChallenge.maxHeightContentLinear = maxContentHeight
        binding.cardGlobalChallenge.maxHeightContentLinear = maxContentHeight

        // A hidden view keeps its old layout height. A maximum of 0 means nothing has been
        // measured yet, so every block below is skipped.
        if (maxCardHeight > 0 && binding.emptyMonth.visibility == View.VISIBLE) {
            binding.emptyMonth.layoutParams.height = maxCardHeight
            binding.emptyMonth.requestLayout()
        }

        if (maxCardHeight > 0 && binding.emptyDaily.visibility == View.VISIBLE) {
            binding.emptyDaily.layoutParams.height = maxCardHeight
            binding.emptyDaily.requestLayout()
        }

        if (maxCardHeight > 0 && binding.cardDailyChallenge.visibility == View.VISIBLE) {
            binding.cardDailyChallenge.layoutParams.height = maxCardHeight
            binding.cardDailyChallenge.requestLayout()
        }

        if (maxCardHeight > 0 && binding.cardMonthlyChallenge.visibility == View.VISIBLE) {
            binding.cardMonthlyChallenge.layoutParams.height = maxCardHeight
            binding.cardMonthlyChallenge.requestLayout()
        }

        if (maxCardHeight > 0 && binding.cardGlobalChallenge.visibility == View.VISIBLE) {
            binding.cardGlobalChallenge.layoutParams.height = maxCardHeight
            binding.cardGlobalChallenge.requestLayout()
        }

        if (maxCardHeight > 0 && binding.cardAssignedChallenge.visibility == View.VISIBLE) {
            binding.cardAssignedChallenge.layoutParams.height = maxCardHeight
            binding.cardAssignedChallenge.requestLayout()
        }
    }

    /**
     * Phone pass for the daily/monthly row. For example, daily 300 and monthly 360 give 360, which
     * both cards get if no placeholder is shown.
     */
    private fun matchDailyAndMonthlyHeights(binding: ActiveChallengesTabletBinding) {
        val maxHeight = max(binding.cardDailyChallenge.height, binding.cardMonthlyChallenge.height)

        // While emptyMonth is visible it takes the height in place of the daily card. The daily
        // card is resized only when that placeholder is hidden.
        if (maxHeight > 0) {
            if(binding.emptyMonth.visibility == View.VISIBLE) {
                binding.emptyMonth.layoutParams.height = maxHeight
                binding.emptyMonth.requestLayout()
            } else if(binding.cardDailyChallenge.visibility == View.VISIBLE) {
                binding.cardDailyChallenge.layoutParams.height = maxHeight
                binding.cardDailyChallenge.requestLayout()
            }
        }

        if (maxHeight > 0) {
            // Same rule mirrored: a visible emptyDaily takes the height, otherwise the monthly
            // card does.
            if(binding.emptyDaily.visibility == View.VISIBLE) {
                binding.emptyDaily.layoutParams.height = maxHeight
                binding.emptyDaily.requestLayout()
            } else if(binding.cardMonthlyChallenge.visibility == View.VISIBLE) {
                binding.cardMonthlyChallenge.layoutParams.height = maxHeight
                binding.cardMonthlyChallenge.requestLayout()
            }
        }
    }

    /**
     * Phone pass for the global/assigned row. Only visible cards are resized, so a lone visible
     * card gets its own height back.
     */
    private fun matchGlobalAndAssignedHeights(binding: ActiveChallengesTabletBinding) {
        val maxHeight = max(binding.cardGlobalChallenge.height, binding.cardAssignedChallenge.height)

        if (maxHeight > 0 && binding.cardGlobalChallenge.visibility == View.VISIBLE) {
            binding.cardGlobalChallenge.layoutParams.height = maxHeight
            binding.cardGlobalChallenge.requestLayout()
        }

        if (maxHeight > 0 && binding.cardAssignedChallenge.visibility == View.VISIBLE) {
            binding.cardAssignedChallenge.layoutParams.height = maxHeight
            binding.cardAssignedChallenge.requestLayout()
        }
    }

    /**
     * Moves the category icon under the selected card or anchor and highlights that card. On
     * phones it also moves the global and assigned cards below the detail panel or below
     * anchorDaily.
     */
    private fun applyCategoryLayout(category: ChallengeCategory) {
        // NONE hides both the detail panel and the icon, and no card is highlighted.
        binding.challengeDetail?.root?.setVisible(category != ChallengeCategory.NONE)
        binding.categoryIcon?.setVisible(category != ChallengeCategory.NONE)

        // Setup inicial para constraints
        val paramsCategoryIcon = binding.categoryIcon?.layoutParams as ConstraintLayout.LayoutParams
        // These casts need the three views to sit directly in a ConstraintLayout. Other layout
        // params would throw ClassCastException.
        val paramsCardGlobal = binding.cardGlobalChallenge.layoutParams as ConstraintLayout.LayoutParams
        val paramsCardAssigned = binding.cardAssignedChallenge.layoutParams as ConstraintLayout.LayoutParams
        
        // 0 means no anchor was chosen, which keeps the card top constraints as they are. This
        // holds on tablets and for NONE.
        var toBottomCategory = 0
        var topMarginCategory = 0

        // In every matched branch the icon is centred under the target by tying its start and end
        // to the target's start and end.
        when (category) {
            ChallengeCategory.MONTH -> {
                paramsCategoryIcon.startToStart = binding.anchorMonth.id
                paramsCategoryIcon.endToEnd = binding.anchorMonth.id
                paramsCategoryIcon.topToBottom = binding.anchorMonth.id

                // Phone only: for monthly and daily the two admin cards move below the detail
                // panel with a 12 dp gap. A missing panel gives 0, which leaves them in place.
                if(!DeviceUtils.isTablet()) {
                    // Para smartphone: usar challengeDetail como ancla
                    toBottomCategory = binding.challengeDetail?.root?.id ?: 0
                    topMarginCategory = DeviceUtils.dp(12)
                }
            }

            ChallengeCategory.DAILY -> {
                paramsCategoryIcon.startToStart = binding.anchorDaily.id
                paramsCategoryIcon.endToEnd = binding.anchorDaily.id
                paramsCategoryIcon.topToBottom = binding.anchorDaily.id

                if(!DeviceUtils.isTablet()) {
                    toBottomCategory = binding.challengeDetail?.root?.id ?: 0
                    topMarginCategory = DeviceUtils.dp(12)
                }
            }

            // For admin categories on phones the admin cards are tied below anchorDaily with no
            // gap.
            ChallengeCategory.ADMIN_ASSIGNED -> {
                paramsCategoryIcon.startToStart = binding.cardAssignedChallenge.id
                paramsCategoryIcon.endToEnd = binding.cardAssignedChallenge.id
                paramsCategoryIcon.topToBottom = binding.cardAssignedChallenge.id

                if (!DeviceUtils.isTablet()) {
                    toBottomCategory = binding.anchorDaily?.id ?: 0
                    topMarginCategory = DeviceUtils.dp(0)
                }
            }

            ChallengeCategory.ADMIN_GLOBAL -> {
                paramsCategoryIcon.startToStart = binding.cardGlobalChallenge.id
                paramsCategoryIcon.endToEnd = binding.cardGlobalChallenge.id
                paramsCategoryIcon.topToBottom = binding.cardGlobalChallenge.id

                if (!DeviceUtils.isTablet()) {
                    toBottomCategory = binding.anchorDaily?.id ?: 0
                    topMarginCategory = DeviceUtils.dp(0)
                }
            }
            else -> {}
        }

        // Aplicar configuración de constraints
        if (!DeviceUtils.isTablet() && toBottomCategory > 0) {
            // Both admin cards always get the same anchor and margin, so they stay in one row.
            paramsCardGlobal.topToBottom = toBottomCategory
            paramsCardAssigned.topToBottom = toBottomCategory
            paramsCardGlobal.topMargin = topMarginCategory
            paramsCardAssigned.topMargin = topMarginCategory
        }

        // Assigning the params back makes the views lay out again with the new constraints.
        binding.categoryIcon.layoutParams = paramsCategoryIcon
        binding.cardGlobalChallenge.layoutParams = paramsCardGlobal
        binding.cardAssignedChallenge.layoutParams = paramsCardAssigned

        // At most one card is active: the one matching the category. NONE or any other value
        // leaves all four inactive.
        binding.cardMonthlyChallenge.setActive(category == ChallengeCategory.MONTH)
        binding.cardDailyChallenge.setActive(category == ChallengeCategory.DAILY)
        binding.cardAssignedChallenge.setActive(category == ChallengeCategory.ADMIN_ASSIGNED)
        binding.cardGlobalChallenge.setActive(category == ChallengeCategory.ADMIN_GLOBAL)
    }

    /**
     * Checkout and reading-time types get their own labels. Null and every other type fall back to
     * the titles label.
     */
    private fun getInfoTypeTitle(type: ChallengeInfoType?): String {
        return when (type) {
            ChallengeInfoType.CHECKOUT_TITLES_CHALLENGE ->
                getString(R.string.CHALLENGES_INFO_TYPE_CHECKOUTS)
            ChallengeInfoType.READING_TIME_CHALLENGE ->
                getString(R.string.CHALLENGES_INFO_TYPE_HOURS)
            else -> getString(R.string.CHALLENGES_INFO_TYPE_TITLES)
        }
    }

    /**
     * Each flow gets its own coroutine because collect suspends for as long as the flow is
     * collected. A single launch would never reach the second and third collectors. They end with
     * the view, so a recreated view has one of each.
     */
    private fun observeCardsTablet() {
        // Observa el estado de la lista de cards
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.challengeState.collect(ChallengeStateCollector())
        }

        // Observa el estado de detalle
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.challengeDetailState.collect(ChallengeDetailCollector())
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.navigationState.collect(NavigationCollector())
        }
    }

    /**
     * Turns the list state into skeleton, content or empty view and resizes the layout for each
     * case.
     */
    private inner class ChallengeStateCollector : FlowCollector<ActiveChallengesViewModel.ChallengesUiState> {
        override suspend fun emit(value: ActiveChallengesViewModel.ChallengesUiState) {
            // The skeleton and the content are always toggled in opposite directions, so exactly
            // one of them is visible.
            if (value.isLoading) {
                binding.skeleton?.skeletonLayout?.showSkeleton()
                binding.skeleton?.root?.setVisible(true)
                binding.contentLayout?.setVisible(false)
            } else {
                binding.skeleton?.skeletonLayout?.showOriginal()
                binding.skeleton?.root?.setVisible(false)
                binding.contentLayout?.setVisible(true)
            }

            // The empty state applies only when all four challenges are null once loaded.
            val hasData = value.daily != null ||
                    value.monthly != null ||
                    value.global != null ||
                    value.assigned != null

            // Lógica de visibilidad del estado vacío
            if (!hasData && !value.isLoading) {
                // Empty state: the cards container is capped at 560 dp, and the content is made
                // 560 dp wide and pushed 60 dp down. callbackShowEmpty receives true.
                binding.viewEmpty.setVisible(true)
                callbackShowEmpty?.invoke(true)
                binding.cardsContainer.setMaxWidth(DeviceUtils.dp(560))
                binding.contentLayout?.let {
                    val params = it.layoutParams as ConstraintLayout.LayoutParams

                    params.topMargin = DeviceUtils.dp(60)
                    params.width = DeviceUtils.dp(560)
                    it.layoutParams = params
                }
            } else {
                // This branch also runs while loading with no data, so the empty view never
                // appears during loading. It restores full width, a 16 dp top margin and an
                // unlimited max width.
                binding.viewEmpty.setVisible(false)
                callbackShowEmpty?.invoke(false)
                binding.cardsContainer.setMaxWidth(Int.MAX_VALUE)

                binding.contentLayout?.let {
                    val params = it.layoutParams as ConstraintLayout.LayoutParams

                    params.topMargin = DeviceUtils.dp(16)
                    params.width = ConstraintLayout.LayoutParams.MATCH_PARENT
                    it.layoutParams = params
                }
            }

            // Visibility may have changed in this emission, so card constraints are recomputed and
            // height matching is posted again for the next layout.
            adjustCardConstraints()
        }
    }

    /**
     * Redraws the whole detail panel from each emitted detail state.
     */
    private inner class ChallengeDetailCollector : FlowCollector<ActiveChallengesViewModel.ChallengeDetailState> {
        override suspend fun emit(value: ActiveChallengesViewModel.ChallengeDetailState) {
            renderChallengeDetail(value)
        }

        @SuppressLint("SetTextI18n")
        private fun renderChallengeDetail(state: ActiveChallengesViewModel.ChallengeDetailState) {
            // Layout runs first, so the panel is shown or hidden for the category before its
            // fields are filled.
            applyCategoryLayout(state.category)

            binding.challengeDetail?.textCompleted?.setVisible(state.isCompleted)

            // The button exists only when titles is non-null. Whether it searches or opens records
            // is decided at click time in onButtonClick.
            if (state.titles != null) {
                binding.challengeDetail?.actionButton?.setVisible(true)
                binding.challengeDetail?.actionButton?.setOnClickListener {
                    // The listener captures this emission's state, and each new emission replaces
                    // it.
                    onButtonClick(state,it)
                }
            } else {
                binding.challengeDetail?.actionButton?.setVisible(false)
            }

            // Monthly and daily pick a plural form by count and pass the speech-formatted number
            // as the argument. Admin and other categories show the summary text as is.
            binding.challengeDetail?.summaryText?.text = when (state.category) {
                ChallengeCategory.MONTH -> resources
                    .getQuantityString(R.plurals.CHALLENGES_SEVERAL_TITLES_PER_MONTH_PLURALS, state.count, state.count.toString().formatForSpeech())

                ChallengeCategory.DAILY -> resources
                    .getQuantityString(R.plurals.CHALLENGES_SEVERAL_MINUTES_PER_DAY_PLURALS, state.count, state.count.toString().formatForSpeech())

                else -> state.summary
            }

            binding.challengeDetail?.contentsText?.let { contentsText ->
                contentsText.text = when (state.category) {
                    // Monthly passes contentCount as a raw number to its plural, while daily
                    // passes the speech-formatted string.
                    ChallengeCategory.MONTH -> resources
                        .getQuantityString(R.plurals.CHALLENGES_CONTENTS_PER_DAY_PLURALS, state.contentCount, state.contentCount)

                    ChallengeCategory.DAILY -> resources
                        .getQuantityString(R.plurals.CHALLENGES_MINUTES_PER_DAY_PLURALS, state.contentCount, state.contentCount.toString().formatForSpeech())

                    ChallengeCategory.ADMIN_GLOBAL -> getInfoTypeTitle(state.infoType)
                    ChallengeCategory.ADMIN_ASSIGNED -> getInfoTypeTitle(state.infoType)
                    else -> ""
                }
            }

            binding.challengeDetail?.contentsText?.apply {
                // The content description carries the speech-formatted count only for monthly and
                // daily. Every other category gets an empty string.
                val contentDescriptionContent = when (state.category) {
                    ChallengeCategory.MONTH -> state.contentCount.toString().formatForSpeech()
                    ChallengeCategory.DAILY -> state.contentCount.toString().formatForSpeech()
                    else -> ""
                }

                setContentDescriptionText(contentDescriptionContent)
            }

            // Builds a line of creator label, " - " and creator. The admin label is used for both
            // admin categories, and the user label for all others.
            binding.challengeDetail?.creatorText?.text = buildString {
                append(getString(if(state.category == ChallengeCategory.ADMIN_ASSIGNED || state.category == ChallengeCategory.ADMIN_GLOBAL) R.string.CHALLENGES_CREATED_BY_ADMIN else R.string.CHALLENGES_CREATED_BY_USER))
                append(" - ")
                append(state.creator)
            }

            // The days strip needs both the day list and the per-day target. If either is null,
            // the strip is hidden.
            if (state.days != null && state.dayProgress != null) {
                // Each emission creates a fresh adapter with a horizontal layout manager,
                // replacing the previous ones.
                val adapter = ChallengeDaysAdapter()

                binding.challengeDetail?.let { details ->
                    details.constraintDays.setVisible(true)
                    details.daysRecycler.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                    details.daysRecycler.adapter = adapter

                    adapter.setData(state.days, state.dayProgress)

                    // The display formatter is created once per emission and shared by every
                    // binder call.
                    val sdf = SimpleDateFormat(getString(R.string.FORMAT_DAY_CHALLENGE), Locale.getDefault())

                    // For a day handed to the binder, the header shows the formatted date, the
                    // completed label and that day's minutes.
                    adapter.setDayBinder { day ->
                        val originalFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

                        // The stored date must match yyyy-MM-dd. The formatted text has its first
                        // character upper-cased.
                        val formattedDate = originalFormat.parse(day.date)?.let { date ->
                            sdf.format(date).replaceFirstChar { it.uppercaseChar() }
                        }

                        details.dateText.text = formattedDate
                        // A day counts as completed when its minutes reach dayProgress. For
                        // example, 30 minutes against 30 shows the label, and 29 hides it.
                        details.textCompleted.setVisible((day.minutes >= state.dayProgress))
                        // Concatenating number and unit is why the method suppresses SetTextI18n.
                        details.minutesText.text = "${day.minutes} ${getString(R.string.REUSABLE_KEY_MINUTES)}"
                    }
                    // The whole list is refreshed after data and binder are set.
                    adapter.notifyDataSetChanged()
                }
            }else {
                binding.challengeDetail?.constraintDays?.setVisible(false)
            }

            // A null record list hides the title list. A non-empty one is shown with its items and
            // a click handler that receives this fragment.
            if (state.records != null) {
                if (state.records!!.isNotEmpty()) {
                    binding.challengeDetail?.titleList?.let { titleList ->
                        titleList.setVisible(true)
                        titleList.setRecordItems(state.records!!)
                        titleList.setOnItemClickResource(TitleRecordClickListener(this@ActiveChallengesTabletFragment))
                    }
                }
            } else {
                binding.challengeDetail?.titleList?.setVisible(false)
            }
        }



        /**
         * titles is non-null here because the button is only shown and wired when it is. An empty
         * list asks the view model for a search, and a non-empty list asks for navigation to
         * records.
         */
        private fun onButtonClick(state: ActiveChallengesViewModel.ChallengeDetailState, view: View) {
            val titles = state.titles!!

            if (titles.isEmpty()) {
                viewModel.sendRequestSearch()
            } else {
                viewModel.onNavigationToRecords(state.titles!!)
            }
        }
    }

    /**
     * Performs the one navigation described by the emitted event, then calls onNavigationDone. A
     * state without a recognised event does nothing.
     */
    private inner class NavigationCollector : FlowCollector<ActiveChallengesViewModel.NavigationUiState> {
        override suspend fun emit(value: ActiveChallengesViewModel.NavigationUiState) {

            when (val event = value.event) {
                is ActiveChallengesViewModel.NavigationEvent.NavigateToRecords -> {
                    // The records from the event go straight into the directions. onNavigationDone
                    // follows the navigate call.
                    findNavController().navigate(ChallengesFragmentDirections.toRecords(event.records))
                    viewModel.onNavigationDone()
                }

                is ActiveChallengesViewModel.NavigationEvent.NavigateToSearch -> {
                    val navController = findNavController()
                    // A search navigates only when the current destination is
                    // challengesTabletFragment. onNavigationDone is called either way, so a
                    // skipped search is still reported as handled.
                    val currentId = navController.currentDestination?.id

                    if (currentId == R.id.challengesTabletFragment) {
                        navController.navigate(ChallengesFragmentDirections.toContents(null, null, event.query, "javaClassEmpty"))
                    }
                    viewModel.onNavigationDone()
                }

                is ActiveChallengesViewModel.NavigationEvent.NavigateToContents -> {
                    // Contents navigation passes the event's contents. Like the other branches, it
                    // reports completion right after navigating.
                    findNavController().navigate(ChallengesFragmentDirections.toContents(null, null, null, "javaClassContents", event.contents))
                    viewModel.onNavigationDone()
                }

                else -> {

                }
            }
        }
    }
}
