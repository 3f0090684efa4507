/*
 * Shows a catalog list nested inside a banner container, with a child BannerFragment and a
 * disconnection overlay above it. onCreateView inflates the catalog layout and places it inside
 * the container layout. It also starts two collectors, one on the view model's view state and one
 * on its navigation state, which run while the view is started. View states switch the list
 * skeleton, the gradient, the overlay and the banner, and every handled navigation target is
 * reported back through onNavigationDone. onResume picks how data is loaded, and onDestroyView
 * drops the views, bindings and skeletons so the next onCreateView inflates again.
 */
package velvitro.reader_kotlin.ui.catalog.views

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseFragment
import categories.ContentCategory
import com.faltenreich.skeletonlayout.Skeleton
import com.faltenreich.skeletonlayout.applySkeleton
import com.faltenreich.skeletonlayout.createSkeleton
import app.binding.CatalogBinding
import app.binding.CatalogContainerBinding
import es.velvitro.parana.R
import events.NavigationEvent
import extensions.getSkeletonColor
import extensions.makeInvisible
import kotlinx.coroutines.launch
import logging.ErrorReporter
import velvitro.reader_kotlin.ui.catalog.model.UiBannerData
import velvitro.reader_kotlin.ui.catalog.viewmodels.CatalogViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import utils.DeviceUtils
import viewhelpers.visibleIf

class CatalogFragment : BaseFragment() {
    /**
     * Both bindings are set only between onCreateView and onDestroyView; the non-null getters
     * below throw a NullPointerException if read outside that window.
     */
    private var catalogBinding: CatalogBinding? = null
    private var bannerBinding: CatalogContainerBinding? = null
    private var catalogRootView: View? = null
    private var bannerRootView: View? = null
    private var disconnectionView: View? = null
    /**
     * Not cleared in onDestroyView, so a recreated view reuses this instance through setBanner
     * instead of calling newInstance again.
     */
    private var bannerFragment: BannerFragment? = null
    private var catalogSkeleton: Skeleton? = null
    private var bannerSkeleton: Skeleton? = null
    private val viewModel: CatalogViewModel by viewModel()

    private val binding get() = catalogBinding!!

    private val bannerBindingProp get() = bannerBinding!!

    /**
     * A fragment must be found in the secondary container and must itself be added; a null from
     * the second lookup yields false.
     */
    private fun isSecondaryFragmentShown(): Boolean {
        return isAdded && childFragmentManager.findFragmentById(R.id.secondary_framelayout) != null &&
                (childFragmentManager.findFragmentById(R.id.secondary_framelayout)?.isAdded ?: false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // onDestroyView resets catalogRootView, so each new view lifecycle inflates the catalog
        // exactly once here.
        if (catalogRootView == null) {
            catalogBinding = CatalogBinding.inflate(inflater, container, false)
            catalogRootView = binding.root
        }
        // The coroutine is started on the fragment's scope but repeats on the view lifecycle.
        // Collection pauses below STARTED and ends when the view is destroyed, and each
        // onCreateView starts a fresh pair of collectors.
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.viewState.collect { state -> handleViewState(state) }
            }
        }
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each handled target is acknowledged with onNavigationDone after navigating so
                // the same target is not acted on twice; any other target is ignored and not
                // acknowledged.
                viewModel.navigationState.collect { state ->
                    when (val target = state.target) {
                        is CatalogViewModel.NavigationTarget.NavigateToItem -> {
                            handleNavigateToItem(target.event)
                            viewModel.onNavigationDone()
                        }

                        is CatalogViewModel.NavigationTarget.NavigateToAction -> {
                            handleNavigateToAction(target.id)
                            viewModel.onNavigationDone()
                        }

                        is CatalogViewModel.NavigationTarget.NavigateToRoute -> {
                            handleNavigateToRoute(target.route)
                            viewModel.onNavigationDone()
                        }

                        else -> Unit
                    }
                }
            }
        }
        // The container adopts catalogRootView into catalogContainer, so it has to be inflated
        // after the catalog. The disconnection view is inflated here but only attached to the
        // screen when showDisconnectionView posts it.
        if (bannerRootView == null) {
            bannerBinding = CatalogContainerBinding.inflate(inflater, container, false)
            bannerRootView = bannerBindingProp.root
            disconnectionView = LayoutInflater.from(requireContext()).inflate(R.layout.view_disconnection, container, false)
            bannerBindingProp.catalogContainer.addView(catalogRootView)
        }
        setupCatalogRecycler()
        // The catalog root's background must be a ColorDrawable, otherwise this cast throws.
        setBackgroundColor((binding.root.background as ColorDrawable).color)
        // The list skeleton shows 5 placeholder rows of the carousel skeleton layout. The banner
        // skeleton is visible from the start and is hidden when banner content or its loading
        // state arrives.
        catalogSkeleton = binding.rvCatalog.applySkeleton(
            R.layout.catalog_carousel_item_layout_skeleton,
            5,
            requireContext().getSkeletonColor()
        )
        bannerSkeleton = binding.bannerSkeleton.createSkeleton(requireContext().getSkeletonColor()).also { it.showSkeleton() }
        // The container root is returned, since the catalog root sits inside it.
        return bannerBindingProp.root
    }

    /**
     * Every branch except Shimmer hides the gradient. Content with loading=true only hides the
     * banner skeleton. With loading=false and a non-null banner it also shows that banner, and a
     * null banner leaves the current banner unchanged.
     */
    private fun handleViewState(viewState: CatalogViewModel.ViewState) {
        when (viewState) {
            is CatalogViewModel.ViewState.Loading -> {
                binding.skeletonGradient.visibleIf(false)
                catalogSkeleton?.showOriginal()
                showDisconnectionView()
            }
            is CatalogViewModel.ViewState.Error -> {
                binding.skeletonGradient.visibleIf(false)
                catalogSkeleton?.showOriginal()
                showError(R.string.REUSABLE_KEY_GENERIC_ERROR)
            }
            is CatalogViewModel.ViewState.Empty -> {
                binding.skeletonGradient.visibleIf(false)
                catalogSkeleton?.showOriginal()
                clearBanner()
            }
            is CatalogViewModel.ViewState.Shimmer -> {
                // Whether the gradient appears comes from a boolean resource, so configurations
                // can turn it off.
                binding.skeletonGradient.visibleIf(resources.getBoolean(R.bool.show_skeleton_gradient))
                catalogSkeleton?.showSkeleton()
            }
            is CatalogViewModel.ViewState.Content -> {
                if (viewState.loading) {
                    bannerSkeleton?.showOriginal()
                    binding.bannerSkeleton.makeInvisible()
                } else {
                    viewState.banner?.let { showBanner(it) }
                }
                binding.skeletonGradient.visibleIf(false)
            }
            else -> {
                "CatalogFragment otherstate $viewState"
                binding.skeletonGradient.visibleIf(false)
                catalogSkeleton?.showOriginal()
                clearBanner()
            }
        }
    }

    fun showDisconnectionView() {
        disconnectionView?.let { showViewInBanner(it) }
    }

    /**
     * The first call creates the fragment from the data, and later calls push new data into the
     * existing instance. The add or show step is handed to post instead of running inline.
     */
    private fun showBanner(data: UiBannerData) {
        bannerSkeleton?.showOriginal()
        binding.bannerSkeleton.makeInvisible()
        if (bannerFragment == null) {
            bannerFragment = BannerFragment.newInstance(data)
        } else {
            bannerFragment?.setBanner(data)
        }
        post { updateBannerFragment() }
    }

    private fun showBannerLoading() {
        bannerSkeleton?.showOriginal()
        binding.bannerSkeleton.makeInvisible()
        post { showBannerFragment() }
    }


    private fun updateBannerFragment() {
        // An added, hidden fragment is shown. A fragment that is added and shown is left
        // untouched. Once the catalog has saved its state nothing is committed: its next
        // resume reloads the banner.
        if (childFragmentManager.isStateSaved) return
        if (bannerFragment != null && bannerFragment!!.isAdded && bannerFragment!!.isHidden) {
            childFragmentManager.beginTransaction().show(bannerFragment!!).commit()
        } else if (bannerFragment == null || !bannerFragment!!.isAdded) {
            // Reached when bannerFragment is set but not added; it is added to the banner
            // container, tagged with the BannerFragment class name.
            childFragmentManager.beginTransaction()
                .add(
                    R.id.catalog_banner_container,
                    bannerFragment!!,
                    if (bannerFragment != null) BannerFragment::class.java.name else null
                )
                .commit()
        }
    }


    private fun showBannerFragment() {
        // Acts only when the banner fragment is added. The removal takes effect at once, so an
        // update posted after it adds the banner again. Any exception from the transaction is
        // dropped.
        if (bannerFragment?.isAdded == true) {
            try {
                childFragmentManager.beginTransaction()
                    .remove(bannerFragment!!)
                    .commitNow()
            } catch (_: Exception) {
            }
        }
    }

    /**
     * Only the overlay container is emptied and hidden; the banner fragment is left as it is.
     */
    private fun clearBanner() {
        bannerBindingProp.disconnectionContainer.removeAllViews()
        bannerBindingProp.disconnectionContainer.visibility = View.GONE
    }

    private fun showViewInBanner(view: View) {
        post {
            addViewToBanner(view)
        }
    }

    /**
     * removeAllViews keeps the overlay at a single child, which also frees disconnectionView
     * before it is added again. bringToFront then draws the overlay above its siblings.
     */
    private fun addViewToBanner(view: View) {
        bannerBindingProp.disconnectionContainer.removeAllViews()
        bannerBindingProp.disconnectionContainer.addView(view)
        bannerBindingProp.disconnectionContainer.visibility = View.VISIBLE
        bannerBindingProp.disconnectionContainer.bringToFront()
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * If the secondary container holds a fragment, only the banner is cleared. Otherwise, when
     * detail has items or is ready, loadData runs and then initView runs with its exceptions
     * dropped. If not, the banner is removed and loadData runs. Both of these paths then refresh
     * the banner.
     */
    override fun onResume() {
        super.onResume()
        if (!isSecondaryFragmentShown()) {
            if ((navArgs.detail()?.items()?.size ?: 0) > 0 || navArgs.detail()?.isReady() == true) {
                viewModel.loadData()
                try {
                    viewModel.initView()
                } catch (_: Exception) {
                }
            } else {
                // The banner's removal is posted ahead of the load, whose answer may come at once.
                showBannerLoading()
                viewModel.loadData()
            }
            bannerFragment?.refresh()
        } else {
            bannerFragment?.clear()
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each linkFooter emission makes the web view and the footer visible. It then loads HTML
        // from DeviceUtils.buildHtml with no base URL and no history URL.
        viewModel.linkFooter.observe(viewLifecycleOwner) { data ->
            binding.footerWebView.visibility = View.VISIBLE
            binding.footerView.visibility = View.VISIBLE
            binding.footerWebView.loadDataWithBaseURL(
                null,
                DeviceUtils.buildHtml(data, requireContext()),
                "text/html;",
                "UTF-8",
                null,
            )
        }
    }

    /**
     * Comparing against the view model's adapter keeps an attached adapter from being set again.
     * onDestroyView nulls the adapter, so the next view attaches it afresh, and the adapter itself
     * lives in the view model across view recreation.
     */
    private fun setupCatalogRecycler() {
        if (binding.rvCatalog.adapter != viewModel.adapter) {
            binding.rvCatalog.layoutManager = LinearLayoutManager(requireContext())
            binding.rvCatalog.adapter = viewModel.adapter
        }
    }

    private fun handleNavigateToAction(id: Int) {
        // Calls navigate directly, so an action missing from the current destination throws here,
        // unlike in navigateSafely.
        findNavController().navigate(CatalogDirections.actionToDestination(id))
    }

    private fun handleNavigateToRoute(route: String) {
        // Passes the route with the LISTS category value, two null arguments and two false flags.
        navigateSafely(
            findNavController(),
            CatalogDirections.actionToList(route, ContentCategory.LISTS.value(), null, null, false, false)
        )
    }

    /**
     * navigate runs only when the current destination defines the action id. Otherwise a Throwable
     * is sent to an ErrorReporter injected with Koin. An IllegalArgumentException from navigate is
     * reported too, with its message appended to "Invalid destination".
     */
    private fun navigateSafely(navController: NavController, directions: NavDirections) {
        try {
            if (navController.currentDestination?.getAction(directions.actionId) != null) {
                navController.navigate(directions)
            } else {
                val navigationLogger: ErrorReporter by inject()
                navigationLogger.report(Throwable("Action not found in navigation graph"))
            }
        } catch (e: IllegalArgumentException) {
            val errorLogger: ErrorReporter by inject()
            errorLogger.report(Throwable("Invalid destination" + e.message))
        }
    }

    private fun handleNavigateToItem(event: NavigationEvent) {
        val navController = findNavController()
        // Events that arrive while another destination is current are dropped.
        if (navController.currentDestination?.id == R.id.catalogFragment2) {
            // The key is read from the event params under navArgs.key() and falls back to
            // event.route. key!! below throws if both are null.
            val key = (event.params[navArgs.key()] as String?) ?: event.route

            // The origin argument resolves to
            // "velvitro.reader_kotlin.ui.catalog.views.CatalogFragment$Companion", not the fragment's
            // own class name.
            navController.navigate(
                CatalogDirections.actionToItem(
                    key!!,
                    event.id.toString(),
                    // Class name of the companion object
                    CatalogFragment.javaClass.name,
                    null
                )
            )
        }
    }

    /**
     * The adapter and layout manager are dropped before the bindings are released. The catalog
     * root is then detached from the container so a fresh root can be added on the next
     * onCreateView. bannerFragment and viewModel are kept.
     */
    override fun onDestroyView() {
        disconnectionView = null
        binding.rvCatalog.adapter = null
        binding.rvCatalog.layoutManager = null
        catalogSkeleton = null
        bannerSkeleton = null
        bannerBindingProp.catalogContainer.removeView(catalogRootView)
        catalogRootView = null
        bannerRootView = null
        catalogBinding = null
        bannerBinding = null
        super.onDestroyView()
    }

    /**
     * Empty companion object; CatalogFragment.javaClass in handleNavigateToItem refers to it.
     */
    companion object
}
