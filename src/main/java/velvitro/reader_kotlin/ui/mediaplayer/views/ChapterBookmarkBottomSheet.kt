/*
 * Shows a bottom-sheet dialog with two tabs, chapters and bookmarks, paged by a ViewPager2 and
 * sized from a height and width passed in through newInstance. onCreate picks the full-screen or
 * normal dialog style from the arguments, and onCreateView reads the title and sizes and starts
 * watching the accessibility state, which shows or hides a dedicated close button. onViewCreated
 * then sizes the sheet, either as a smaller fixed dialog or as a phone sheet whose toolbar, swipe
 * line and inner scrolling follow the sheet state, and posts the initial expansion. Any
 * configuration change dismisses the sheet, and every dismissal notifies the shared media player
 * view model.
 */
package velvitro.reader_kotlin.ui.mediaplayer.views

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import app.binding.ChapterBookmarkBottomSheetBinding
import es.velvitro.parana.R
import extensions.isLandscape
import extensions.shouldExpandFully
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import velvitro.reader_kotlin.ui.accessibility.AccessibilityViewModel
import velvitro.reader_kotlin.ui.mediaplayer.viewmodels.MediaPlayerViewModel
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.core.component.KoinScopeComponent
import org.koin.core.component.createScope
import org.koin.core.scope.Scope
import utils.DeviceUtils
import bu.setVisible

class ChapterBookmarkBottomSheet : BottomSheetDialogFragment(), KoinScopeComponent {

    /**
     * Assigned in onCreateView; the state callback and the accessibility collector both reach into
     * it later, so neither may run before inflation.
     */
    private lateinit var binding: ChapterBookmarkBottomSheetBinding
    private val bookmarkAdapter by lazy {
        BookmarkPagerAdapter(this@ChapterBookmarkBottomSheet)
    }
    /**
     * Built on first access, giving this fragment its own Koin scope.
     */
    override val scope: Scope by lazy {
        this@ChapterBookmarkBottomSheet.createScope()
    }

    /**
     * Indexed by tab position, so the order must match createFragment: 0 is chapters and 1 is
     * bookmarks.
     */
    private val tabTitleIds = intArrayOf(
        R.string.PLAYER_CHAPTERS_LIST,
        R.string.PLAYER_MARKERS_LIST
    )

    /**
     * Filled from the arguments in onCreateView; it stays 0 when no arguments were set.
     */
    private var viewHeight: Int = 0
    private val accessibilityViewModel: AccessibilityViewModel by activityViewModel()
    private val mediaPlayerViewModel: MediaPlayerViewModel by activityViewModel()
    private var viewWidth: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Missing arguments mean the normal style, although newInstance defaults the flag to true.
        val isFullScreen = arguments?.getBoolean(FULL_SCREEN) ?: false
        setStyle(
            STYLE_NORMAL,
            if (isFullScreen)
                R.style.BaseBottomSheetDialogFullScreen
            else
                R.style.BaseBottomSheetDialogScreen
        )

    }

    @SuppressLint("ResourceType")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ChapterBookmarkBottomSheetBinding.inflate(inflater, container, false)

        arguments?.let {
            binding.tvTitle.text = it.getString(TITLE, "")
            viewHeight = it.getInt(HEIGHT_VIEW)
            viewWidth = it.getInt(WIDTH_VIEW)
        }
        // repeatOnLifecycle cancels collection when the fragment stops and restarts it on every
        // return to STARTED.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                accessibilityViewModel.accessibilityState.collect(
                    collector = AccessibilityStateCollector(
                        this@ChapterBookmarkBottomSheet
                    )
                )
            }
        }

        return binding.root
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cast relies on BottomSheetDialogFragment creating a BottomSheetDialog, and the
        // lookup of the Material sheet container is asserted non-null.
        val bottomSheetDialog = dialog as BottomSheetDialog
        val bottomSheet = bottomSheetDialog
            .findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)!! as FrameLayout
        val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
        val touchOutside = bottomSheetDialog.findViewById<View>(com.google.android.material.R.id.touch_outside)
        val touchOutsideRect = Rect()
        val bottomSheetRect = Rect()
        touchOutside?.getGlobalVisibleRect(touchOutsideRect)
        binding.bottomSheetContainer.getGlobalVisibleRect(bottomSheetRect)

        val bottomSheetLayoutParams = bottomSheet.layoutParams
        if (bottomSheetLayoutParams != null) {
            // The caller's height is the default; the large layout below overrides it.
            bottomSheetLayoutParams.height = viewHeight

            if (isLargeLayout()) {
                bottomSheetLayoutParams.width = DeviceUtils.dpToPx(SMALL_DIALOG_WIDTH_DP)
                // The fixed dialog gets half the passed height, for example 1600 px becomes 800
                // px; Math.abs keeps the result non-negative.
                bottomSheetLayoutParams.height = Math.abs(viewHeight / 2)
                bottomSheetBehavior.isFitToContents = true
            } else {
                // Only the phone-style sheet registers the callback, so toolbar and swipe-line
                // switching never happens in the large layout.
                bottomSheetBehavior.addBottomSheetCallback(bottomSheetCallback)
            }
            binding.viewPager.requestLayout()
        }

        // Posted so the state change runs after the sheet has been laid out with its new size.
        bottomSheet.post {
            expandSheet(bottomSheetBehavior, this)
        }

        bottomSheet.layoutParams = bottomSheetLayoutParams
        binding.closeButtonAccessibility.setOnClickListener(::dismissOnClose)
        binding.toolBar.setOnClickListener(::dismissOnBack)

        binding.viewPager.adapter = bookmarkAdapter
        // The mediator calls bindTabTitle once for each pager position to label its tab.
        TabLayoutMediator(
            binding.tabLayout,
            binding.viewPager,
            ::bindTabTitle
        ).attach()
        // Tablets swallow pager touches so pages change only through the tabs; phones start with
        // inner scrolling off until the sheet expands.
        if (DeviceUtils.isTablet()) {
            binding.viewPager.setOnTouchListener(::consumeTouch)
        } else {
            setRecyclerNestedScrolling(false)
        }
        setCloseButtonTraversal()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Sizes came from arguments measured for the old configuration, so the sheet closes
        // instead of re-laying out.
        dismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        mediaPlayerViewModel.onDismissDialog()
    }

    /**
     * Assumes the dialog and its window exist, which holds when it is called from the posted
     * expansion.
     */
    private fun hideNavigationBar() {
        dialog!!.window!!.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }

    private val bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            // While accessibility mode is on, state changes are ignored and the close button is
            // used instead of the toolbar.
            if (!accessibilityViewModel.accessibilityState.value) {
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        binding.toolBar.visibility = View.VISIBLE
                        binding.swipeLine.visibility = View.GONE
                        setRecyclerNestedScrolling(true)
                    }

                    // Dragging keeps the current visibility, so the views do not flicker during a
                    // gesture.
                    BottomSheetBehavior.STATE_DRAGGING -> {}
                    else -> {
                        binding.toolBar.visibility = View.GONE
                        binding.swipeLine.visibility = View.VISIBLE
                        setRecyclerNestedScrolling(false)
                    }
                }
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {}
    }

    // Portrait tablets, or landscape with enough height, get a smaller fixed-size sheet.
    private fun isLargeLayout(): Boolean {
        // For example, at density 2.0 a landscape height must exceed 1152 px (576 dp) to count as
        // large.
        return (!resources.isLandscape() && DeviceUtils.isTablet()) ||
            (resources.isLandscape() && viewHeight > DeviceUtils.dpToPx(SMALL_DIALOG_HEIGHT_DP))
    }

    private fun expandSheet(
        bottomSheetBehavior: BottomSheetBehavior<FrameLayout>,
        chapterBookmarkBottomSheet: ChapterBookmarkBottomSheet
    ) {
        // Landscape phones have little height, so they always open fully expanded.
        if (!DeviceUtils.isTablet() && chapterBookmarkBottomSheet.resources.isLandscape()) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            chapterBookmarkBottomSheet.hideNavigationBar()
            return
        }
        // Elsewhere shouldExpandFully decides between full and half expansion; both paths hide the
        // navigation bar.
        bottomSheetBehavior.state =
            if (chapterBookmarkBottomSheet.requireContext().shouldExpandFully()) {
                BottomSheetBehavior.STATE_EXPANDED
            } else {
                BottomSheetBehavior.STATE_HALF_EXPANDED
            }
        chapterBookmarkBottomSheet.hideNavigationBar()
    }

    /**
     * Declared inner so it can read tabTitleIds from the sheet.
     */
    inner class BookmarkPagerAdapter(parent: Fragment) :
        FragmentStateAdapter(parent) {

        /**
         * Each page fragment is created once per adapter and handed back whenever its position is
         * requested.
         */
        private val chaptersFragment by lazy { ChaptersFragment() }
        private val bookmarksFragment by lazy { BookmarksFragment() }

        override fun getItemCount(): Int {
            return 2
        }

        override fun createFragment(position: Int): Fragment {
            return when (position) {

                // Any position other than 0 gets the bookmarks page.
                0 -> chaptersFragment
                else -> bookmarksFragment
            }
        }

        fun getTabTitle(context: Context, position: Int): String {
            // Positions past 1 would index outside tabTitleIds and throw.
            return context.getString(tabTitleIds[position])
        }
    }

    private fun dismissOnClose(view: View) {
        dialog?.dismiss()
    }

    /**
     * The toolbar itself acts as the back control and closes the dialog.
     */
    private fun dismissOnBack(view: View) {
        dialog?.dismiss()
    }

    private fun bindTabTitle(tab: TabLayout.Tab, position: Int) {
        tab.text = bookmarkAdapter.getTabTitle(requireContext(), position)
    }

    // Consumes every touch so the pager cannot be swiped.
    @SuppressLint("ClickableViewAccessibility")
    private fun consumeTouch(v: View, event: MotionEvent): Boolean {
        return true
    }

    /**
     * ViewPager2 keeps its pages in an internal RecyclerView child; when none is found, nothing
     * changes.
     */
    private fun setRecyclerNestedScrolling(enable: Boolean) {
        (binding.viewPager.children.firstOrNull { it is RecyclerView } as RecyclerView?)
            ?.isNestedScrollingEnabled = enable
    }

    private fun setCloseButtonTraversal() {
        // Screen readers reach the close button only after the pager content.
        binding.closeButtonAccessibility.accessibilityTraversalAfter = R.id.view_pager
    }

    /**
     * Runs on the fragment's lifecycle scope, so each emitted boolean directly shows or hides the
     * close button.
     */
    private class AccessibilityStateCollector(
        private val sheet: ChapterBookmarkBottomSheet
    ) : FlowCollector<Boolean> {
        private fun setCloseButtonVisible(visible: Boolean) {
            sheet.binding.closeButtonAccessibility.setVisible(visible)
        }

        override suspend fun emit(value: Boolean) {
            setCloseButtonVisible(value)
        }
    }

    companion object Factory {
        /**
         * Argument keys shared by newInstance, which writes them, and by onCreate and
         * onCreateView, which read them back.
         */
        private const val HEIGHT_VIEW = "height_view"
        private const val TITLE = "title"
        private const val WIDTH_VIEW = "width_view"
        private const val FULL_SCREEN = "full_screen"
        private const val SMALL_DIALOG_WIDTH_DP = 560
        private const val SMALL_DIALOG_HEIGHT_DP = 576

        fun newInstance(
            title: String,
            heightView: Int,
            widthView: Int,
            fullScreen: Boolean = true
        ) =
            ChapterBookmarkBottomSheet().apply {
                arguments = Bundle().apply {
                    putString(TITLE, title)
                    putInt(HEIGHT_VIEW, heightView)
                    putInt(WIDTH_VIEW, widthView)
                    putBoolean(FULL_SCREEN, fullScreen)
                }
            }
    }
}
