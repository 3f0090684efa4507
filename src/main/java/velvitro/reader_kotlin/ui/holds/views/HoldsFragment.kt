/*
 * Shows the user's holds in a RecyclerView and reacts to HoldsViewModel and NavigationViewModel
 * flows. onCreateView builds the view once, attaches the view model's adapter and starts three
 * collectors. View states go to renderState, navigation states can send the user home, and search
 * events go to SearchResultNavigator. onResume reloads the data on every resume. The layout is
 * picked on the first global layout, as a list or a grid, and on tablets the grid is rebuilt
 * whenever the container width changes.
 */
package velvitro.reader_kotlin.ui.holds.views

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import databinding.FragmentHoldsBinding
import base.BaseFragment
import extensions.setDivider
import es.velvitro.parana.R
import tracking.ScreenName
import home.HomeDirections
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import velvitro.reader_kotlin.ui.commons.viewmodel.NavigationViewModel
import velvitro.reader_kotlin.ui.holds.viewmodels.HoldsViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import viewutils.AccessibilityUtils
import utils.DeviceUtils

class HoldsFragment: BaseFragment() {
    private lateinit var binding: FragmentHoldsBinding
    private val navigationViewModel : NavigationViewModel by viewModel()
    private val holdsViewModel : HoldsViewModel by viewModel()
    /**
     * Holds the view-state collector, which runs in the fragment's lifecycleScope rather than the
     * view's, so onDestroyView can cancel it.
     */
    private var stateJob: Job? = null
    /**
     * Non-null means binding is already initialized, so later onCreateView calls return this same
     * view instead of inflating again.
     */
    private var rootView: View? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Only the first call inflates and sets up the toolbar and layout observers. Later calls
        // reuse the cached binding and rootView.
        if (rootView == null) {
            binding = FragmentHoldsBinding.inflate(inflater, container, false)
            (requireActivity() as AppCompatActivity).setSupportActionBar(
                binding.appBar.toolbar
            )
            setupToolbar(getString(R.string.HOLDS), !DeviceUtils.isTablet())
            observeLayout()
            if (DeviceUtils.isTablet()) {
                // observeLayout's listener removes itself after the first pass, so on tablets only
                // this listener reacts to later layout changes.
                binding.container.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
                    onLayoutChange(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
                }
            }
            rootView = binding.root
        }

        binding.emptyState.emptyStateTitle.text = getString(R.string.STRING_HOLD_LABEL_EMPTY)
        binding.emptyState.callToActionButton.setOnClickListener { onSearchClick(it) }
        AccessibilityUtils.makeAccessible(binding.emptyState.callToActionLayout)

        with(binding) {
            holdRecyclerView.adapter = holdsViewModel.adapter
        }

        // Collection pauses while the fragment is below STARTED. The Job is kept so it can be
        // cancelled when the view is destroyed.
        stateJob = lifecycleScope.launchWhenStarted {
            holdsViewModel.viewState.collect { state ->
                renderState(state)
            }
        }

        // Tied to the view, so each recreated view has one collector.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            navigationViewModel.state.collect { state ->
                if (state is NavigationViewModel.UiState.NavigationHome) {
                    findNavController().navigate(HomeDirections.toHome())
                }
                // Resets after every emission, not only NavigationHome, so each navigation state
                // is handled once.
                navigationViewModel.initUiState()
            }
        }

        lifecycleScope.launch {
            // Collects only while the view is at least STARTED, restarting on each start and
            // cancelling on stop.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // A new navigator is built per event. It skips events whose content was already
                // handled.
                holdsViewModel.searchEvent.collect { event ->
                    SearchResultNavigator(this@HoldsFragment).invoke(event)
                }
            }
        }

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only stateJob needs an explicit cancel; the other two collectors end with the view
        // lifecycle.
        stateJob?.cancel()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from the reader or a search refreshes the holds.
        holdsViewModel.loadData()
        holdsViewModel.setActivity(activity as AppCompatActivity, this)
    }

    private fun renderState(uiState: HoldsViewModel.UiState?) {
        // A null state matches no branch and leaves the views unchanged.
        when (uiState) {
            HoldsViewModel.UiState.Loading -> {
                binding.apply {
                    emptyState.root.visibility = View.GONE
                    progress.visibility = View.VISIBLE
                }
            }
            is HoldsViewModel.UiState.Error -> {
                binding.apply { progress.visibility = View.GONE }
                // A non-empty message wins: it is shown, and the list and empty-state visibility
                // are left as they were.
                if (!uiState.message().isNullOrEmpty()) {
                    showMessage(uiState.message())
                } else {
                    // The list stays only when the error is retryable and not flagged for the
                    // empty state. For example, retryable=true with showEmptyState=false keeps the
                    // list, while retryable=true with showEmptyState=true shows the empty state.
                    if (uiState.isRetryable() && !uiState.showEmptyState()) {
                        binding.apply {
                            emptyState.root.visibility = View.GONE
                            holdRecyclerView.visibility = View.VISIBLE
                        }
                    } else {
                        binding.apply {
                            holdRecyclerView.visibility = View.GONE
                            emptyState.root.visibility = View.VISIBLE
                        }
                    }
                }
            }
            is HoldsViewModel.UiState.NavigateToReader -> {
                this.findNavController().navigate(
                    HoldsFragmentDirections.actionToReader(
                        uiState.item().id,
                        ScreenName.USER_HISTORY_SCREEN.value(),
                        null,
                        null,
                        false,
                        false
                    )
                )
                // Reset after navigating so the same state is not rendered again when collection
                // resumes on return.
                holdsViewModel.initUiState()
            }
            is HoldsViewModel.UiState.ConfirmCancelHold -> {
                // Confirming passes the single item to notifyCancelHold. Cancelling only resets
                // the view model state.
                showConfirmDialog(
                    headerDialog = R.string.HOLDS_CANCEL_HOLD,
                    messageDialog = R.string.HOLDS_CANCEL_HOLD_ALERT,
                    confirmButton = R.string.REUSABLE_KEY_DELETE,
                    confirmAction = { holdsViewModel.notifyCancelHold(uiState.item()) },
                    cancelButton = R.string.REUSABLE_KEY_CANCEL,
                    cancelAction = { holdsViewModel.initUiState() },
                )
            }
            is HoldsViewModel.UiState.ConfirmCancelHolds -> {
                // Same dialog flow as a single hold, but confirming passes the whole item list to
                // notifyCancelHolds.
                showConfirmDialog(
                    headerDialog = R.string.HOLDS_CANCEL_HOLD,
                    messageDialog = R.string.REUSABLE_KEY_CONFIRM_DELETE_ALL,
                    confirmButton = R.string.REUSABLE_KEY_DELETE,
                    confirmAction = { holdsViewModel.notifyCancelHolds(uiState.items()) },
                    cancelButton = R.string.REUSABLE_KEY_CANCEL,
                    cancelAction = { holdsViewModel.initUiState() }
                )
            }
            is HoldsViewModel.UiState.NavigateHome -> {
                findNavController().navigate(
                    HomeDirections.toHome()
                )
                // Reset, so a return to the holds does not go home again.
                holdsViewModel.initUiState()
            }
        }
    }

    private fun observeLayout() {
        // Waits for the first global layout so the RecyclerView has a measured size before the
        // grid config is computed.
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Phones in portrait get a divided list, everything else a grid
                if (!DeviceUtils.isTablet() && !DeviceUtils.isLandscape()) {
                    binding.holdRecyclerView.layoutManager = LinearLayoutManager(requireContext())
                    binding.holdRecyclerView.setDivider(
                        ResourcesCompat.getDrawable(
                            resources,
                            R.drawable.line_divider,
                            null
                        )
                    )
                } else {
                    applyGridLayout()
                }
                // Removed after one run, so the layout choice is made once per inflated view.
                binding.root.viewTreeObserver.removeGlobalOnLayoutListener(this)
            }
        })
    }

    private fun applyGridLayout() {
        // The span count and item size are derived from the RecyclerView's current size. The item
        // size goes to the view model alongside the new layout manager.
        val config = AccessibilityUtils.gridConfigFor(binding.holdRecyclerView)
        binding.holdRecyclerView.layoutManager = GridLayoutManager(requireContext(), config.spanCount())
        holdsViewModel.setItemSize(config.itemSize())
    }

    private fun onSearchClick(view: View) {
        holdsViewModel.sendRequestSearch()
    }

    private fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        val newLayoutRect = Rect(left, top, right, bottom)
        val oldLayoutRect = Rect(oldLeft, oldTop, oldRight, oldBottom)
        // Only width matters. For example, 800 wide becoming 1280 wide rebuilds the grid, while
        // 800x600 becoming 800x400 does not.
        if (newLayoutRect.width() != oldLayoutRect.width()) {
            applyGridLayout()
        }
    }
}
