/*
 * Shows one record and forwards the user's actions to RecordDetailPresenter, which calls back
 * through RecordView and RecordNavigator. onCreateView builds the presenter, with this fragment as
 * both its view and its navigator, and gives the presenter's adapters to the screen's lists.
 * onViewCreated then loads the record by the id in the arguments. A presenter callback can arrive
 * after onDestroyView, so each one returns early once _binding is null. The latest Record, the
 * favourite flag and the three parts of the format line are kept in fields, and the action button
 * chooses what to do from its current ButtonView state.
 */
package velvitro.reader.record.view

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.OnStringSelectedListener
import app.adapters.RatingListener
import app.binding.BottomListItemBinding
import app.books.DownloadedBook
import app.download.DownloadListener
import app.download.DownloadRequestConfig
import app.download.FileDownloader
import app.binding.RecordInfoBinding
import app.fragments.DualPaneFragment
import app.sheets.OptionsBottomSheet
import base.BaseFragment
import bo.RecordRepository
import bo.UserList
import dj.AuthorProfile
import es.velvitro.parana.R
import fj.OpenResource
import fx.AlertDialogs
import go.RecordLink
import io.OpenResultCallback
import java.io.File
import mappers.RecordRssUI
import io.RecordDetailPresenter
import no.RecordNavigator
import no.RecordView
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.java.KoinJavaComponent.get
import records.RecordRef
import session.SessionStore
import velvitro.reader.library.model.dao.enums.BookInfoFormat
import velvitro.reader.main.view.intents.OpenExternalBrowserIntent
import velvitro.reader.record.model.dao.Record
import velvitro.reader.record.model.network.response.RecordRate
import velvitro.reader.record.model.network.response.ReviewInfo
import velvitro.reader.utils.glide.GlideHelper
import velvitro.reader.utils.widgets.ButtonView
import velvitro.reader_kotlin.ui.commons.models.Option
import velvitro.reader_kotlin.ui.commons.recordlistview.view.RecordAdapterModel
import velvitro.reader_kotlin.ui.mediaplayer.viewmodels.MediaPlayerViewModel
import velvitro.reader_kotlin.ui.mediaplayer.views.ChapterBookmarkBottomSheet
import velvitro.reader_kotlin.ui.records.view.RecordRssDetailActivity
import viewhelpers.visibleIf
import vw.UserSession

/**
 * A record's screen (RecordInfoBinding), driven by RecordDetailPresenter: the record is loaded by
 * its id, then its details, images, reviews, shelves, rating and copies.
 */
class RecordFragment : BaseFragment(), RecordView, RecordNavigator, RatingListener, OnStringSelectedListener {

    /**
     * Set in onCreateView and cleared in onDestroyView; the binding getter throws while it is
     * null, which is why callbacks check _binding first.
     */
    private var _binding: RecordInfoBinding? = null
    private val binding get() = _binding!!
    /**
     * A new presenter is built each time the view is created, and the list adapters come from it.
     */
    private lateinit var presenter: RecordDetailPresenter
    /**
     * Null until showRecord runs, so the button, options and rating do nothing before the record
     * arrives.
     */
    private var record: Record? = null
    /**
     * The format, language and display name are joined into one line by showLine.
     */
    private var format = ""
    private var language = ""
    private var displayName = ""
    private var reviews: List<ReviewInfo> = emptyList()
    /**
     * Chooses both the Watch or Unwatch label and whether WATCH subscribes or unsubscribes.
     */
    private var favorite = false
    /**
     * Kept so that onStringSelected can close the dialog once a date is picked.
     */
    private var monthsDialog: AlertDialog? = null
    /**
     * Lazy because requireContext needs the fragment to be attached.
     */
    private val repository by lazy { RecordRepository(requireContext()) }
    private val mediaPlayerViewModel: MediaPlayerViewModel by activityViewModel()

    /**
     * Read from the arguments each time it is used; a missing id becomes an empty string, and
     * requireArguments throws when there are no arguments at all.
     */
    private val recordId get() = requireArguments().getString(ARG_ID).orEmpty()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = RecordInfoBinding.inflate(inflater, container, false)
        // The same fragment is passed as the RecordView and as the RecordNavigator.
        presenter = RecordDetailPresenter(this, this, requireContext())
        presenter.getMonthsSection(this)
        list(binding.subjetcsRecycleView, presenter.subjectsSection)
        list(binding.rvAssociatedExperiences, presenter.experienceSection)
        list(binding.accessibilityRecycleView, presenter.metadataSection)
        list(binding.detailsRecycleView, presenter.detailsSection)
        list(binding.copiesRecycleView, presenter.statisticsSection)
        list(binding.rvCarousel, presenter.carouselSection)
        // The ratings and reviews adapters are fetched with this fragment passed in, and the same
        // getters are called again later for setUserRating and setCount.
        list(binding.ratingSummary.list, presenter.getRatingsSection(this))
        list(binding.reviewSummary.list, presenter.getReviewsSection(this))
        // The RSS carousel is a horizontal list and shows presenter.reviewsListSection.
        binding.carouselRssLayout.list.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        binding.carouselRssLayout.list.adapter = presenter.reviewsListSection
        // The images are laid out in a grid of four columns.
        binding.carrouselImages.layoutManager = GridLayoutManager(context, 4)
        binding.carrouselImages.adapter = presenter.gallerySection
        binding.btnIssueDates.setOnClickListener { showMonths() }
        // btnLoan is nullable, so when the layout has no such button no listener is set.
        binding.btnLoan?.setOnClickListener { onButton() }
        binding.btFollowAction.setOnClickListener { presenter.toggleAuthorFollow() }
        // The download button is relabelled to open the more-options sheet instead.
        binding.btnDownload.setText(R.string.RECORD_MORE_OPTIONS)
        binding.btnDownload.setOnClickListener { showOptions(MORE_OPTIONS) }
        return binding.root
    }

    /**
     * Every vertical list on the screen is set up here.
     */
    private fun list(view: RecyclerView, adapter: RecyclerView.Adapter<*>) {
        view.layoutManager = LinearLayoutManager(context)
        view.adapter = adapter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loading starts once the view exists, so the first callbacks find the binding set.
        presenter.loadRecordByCode(recordId)
    }

    override fun onDestroyView() {
        // Cleared before the view is gone, so callbacks that arrive late stop at their null check.
        _binding = null
        super.onDestroyView()
    }

    private fun toast(message: String) = Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()

    private fun showMonths() {
        val months = RecyclerView(requireContext())
        list(months, presenter.getMonthsSection(this))
        // The dialog is kept so that it can be dismissed when a month is chosen.
        monthsDialog = AlertDialog.Builder(requireContext()).setTitle(R.string.RECORD_AVAILABILITY_DATES).setView(months).show()
    }

    /** What the action button does in the record's state. */
    private fun onButton() {
        // Does nothing until a record has been shown.
        val record = record ?: return
        // Any state not listed below, including no button at all, falls through to
        // onDownloadClicked.
        when (binding.btnLoan?.state) {
            ButtonView.ButtonState.LOAN -> presenter.downloadRecord()
            // The hold is placed for the library id of the UserSession taken from Koin.
            ButtonView.ButtonState.HOLD -> presenter.placeHold(record.id, get<UserSession>(UserSession::class.java).libraryId)
            // Confirming shows the loading view and cancels through the repository, with the
            // presenter as its callback; the negative action does nothing.
            ButtonView.ButtonState.ALREADY_HOLD -> AlertDialogs.showConfirmDialog(
                requireContext(), true, getString(R.string.HOLDS_CANCEL_HOLD), getString(R.string.HOLDS_CANCEL_HOLD_ALERT),
                getString(R.string.HOLDS_CANCEL_HOLD), getString(R.string.REUSABLE_KEY_CANCEL),
                { showLoading(); repository.cancelHold(record.id, presenter) }, {}
            )
            // The format is compared as the exact string "MP3", so a record whose format is
            // "MP3_FREE" is opened through loadOpenResource, not the player.
            ButtonView.ButtonState.ON_LOAN ->
                if (record.formatName == "MP3") openPlayerSheet(record)
                else presenter.loadOpenResource(record.id, false, opener)
            // Learning experiences are checked first, and their "_FREE" codes match too because
            // BookInfoFormat strips the suffix; only the exact "RSS" opens the feed list, and
            // every other format opens viewerUrl, or an empty address when it is null.
            ButtonView.ButtonState.VISUALIZE ->
                if (record.bookInfoFormat.isLearningExperience()) presenter.openLearningExperience(record.id)
                else if (record.formatName == "RSS") openFeed.launch(
                    Intent(requireContext(), RecordRssDetailActivity::class.java)
                        .putExtra("ARG_RECORD", RecordAdapterModel(record.id, record.title.orEmpty(), record.author.orEmpty(), recordType = "RSS"))
                )
                else OpenExternalBrowserIntent(record.viewerUrl.orEmpty()).launch()
            else -> presenter.onDownloadClicked()
        }
    }

    /** An RSS record's entry, picked from its list, opens in the browser. */
    private val openFeed = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val entry = result.data?.getSerializableExtra("ARG_RECORD") as RecordRssUI?
        if (result.resultCode == Activity.RESULT_OK && entry != null) OpenExternalBrowserIntent(entry.url).launch()
    }

    /** A borrowed audiobook opens in the player: its chapters and bookmarks. */
    private fun openPlayerSheet(record: Record) {
        // The view model is told a dialog is shown before the sheet, which is sized to the
        // window's decor view.
        mediaPlayerViewModel.onShowDialog()
        val root = requireActivity().window.decorView
        ChapterBookmarkBottomSheet.newInstance(record.title.orEmpty(), root.height, root.width).show(childFragmentManager, PLAYER)
    }

    /** A borrowed title is handed to the app that reads its type. */
    private val opener = object : OpenResultCallback {
        // Opens the resource URL with its MIME type, so Android picks the app that handles that
        // type.
        override fun onOpened(resource: OpenResource) =
            startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(resource.url), resource.mimeType))

        override fun onError(message: String) = toast(message)

        override fun onRestricted() = toast(getString(R.string.STRING_ERROR_USER_POLICY))
    }

    /**
     * MORE_OPTIONS gives Watch, Add to list, Share and Ask; any other kind gives Download and Ask.
     */
    private fun showOptions(kind: Int) {
        val options = if (kind == MORE_OPTIONS) arrayListOf(
            Option(WATCH, getString(if (favorite) R.string.RECORD_UNWATCH else R.string.RECORD_WATCH)),
            Option(ADD_TO_LIST, getString(R.string.RECORD_ADD_TO_LIST)),
            Option(SHARE, getString(R.string.RECORD_SHARE)),
            Option(ASK, getString(R.string.RECORD_ASK_LIBRARY))
        ) else arrayListOf(Option(DOWNLOAD, getString(R.string.BUTTON_DOWNLOAD)), Option(ASK, getString(R.string.RECORD_ASK_LIBRARY)))
        // The sheet's title is the record's title, or empty before a record has been shown.
        OptionsBottomSheet.newInstance(options, record?.title.orEmpty()).apply {
            // The sheet closes before the chosen action runs.
            optionSelectedListener = { option ->
                dismiss()
                onOption(option.id)
            }
        }.show(childFragmentManager, OptionsBottomSheet::class.java.name)
    }

    private fun onOption(id: Int) {
        when (id) {
            // The label shown came from the same favorite value, so the action matches what the
            // user read.
            WATCH -> if (favorite) presenter.unsubscribeFromAvailability() else presenter.subscribeToAvailability()
            // The lists load asynchronously and arrive in showLists.
            ADD_TO_LIST -> repository.loadLists(::showLists)
            SHARE -> presenter.shareRecord(null)
            DOWNLOAD -> startDownload()
            ASK -> presenter.sendRecordNote(null)
        }
    }

    /** The user's lists: a tap puts the record in one, or takes it out. */
    private fun showLists(lists: List<UserList>) {
        // Does nothing without a record; the captured id decides both the tick marks and the
        // action for each row.
        val id = record?.id ?: return
        val rows = object : ArrayAdapter<UserList>(requireContext(), R.layout.item_custom_bottom_lists_dialog, lists) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val row = BottomListItemBinding.inflate(layoutInflater, parent, false)
                row.listName.text = lists[position].name
                // INVISIBLE keeps the icon's space, so every row stays aligned.
                row.checkedIcon.visibility = if (id in lists[position].records) View.VISIBLE else View.INVISIBLE
                return row.root
            }
        }
        AlertDialog.Builder(requireContext()).setTitle(R.string.RECORD_ADD_TO_LIST).setAdapter(rows) { _, which ->
            val list = lists[which]
            // A tap toggles membership: a list that already holds the record removes it, and any
            // other list adds it.
            if (id in list.records) presenter.removeFromList(list.id) else presenter.addToList(list.id)
        }.show()
    }

    private fun showLine() {
        // Empty parts are dropped: format "EPUB", language "" and name "Central" give "EPUB ·
        // Central".
        binding.txtDownload.text = listOf(format, language, displayName).filter { it.isNotEmpty() }.joinToString(" · ")
        binding.txtDownload.visibleIf(true)
    }

    // RecordView: a request that ends after the screen is gone changes nothing

    override fun setButton(state: Int) {
        // An id that fromId maps to a state sets the button's look and what onButton does.
        if (_binding == null) return
        binding.btnLoan?.state = ButtonView.ButtonState.fromId(state)
    }

    /**
     * Behaves exactly like setButton.
     */
    override fun setLoanButton(state: Int) {
        if (_binding == null) return
        setButton(state)
    }

    /** The first record shown loads its rating and whether the user watches it. */
    override fun showRecord(record: Record) {
        if (_binding == null) return
        // Checked before the field is overwritten, so reloads, such as the one after finishLoan,
        // do not fetch the rating and watch state again.
        val first = this.record == null
        this.record = record
        binding.btnDownload.visibleIf(true)
        if (first) {
            presenter.loadRating()
            presenter.checkWatchlist(record.id)
        }
    }

    override fun setTitle(title: String) {
        if (_binding == null) return
        binding.txtTitle.text = title
    }

    override fun setAuthor(author: String) {
        if (_binding == null) return
        binding.txtAuthor.text = author
    }

    override fun setSubtitle(subtitle: String) {
        if (_binding == null) return
        binding.txtDescription.text = subtitle
    }

    override fun setFollowVisible(visible: Boolean) {
        if (_binding == null) return
        binding.btFollowAction.visibleIf(visible)
    }

    override fun showBookAvailable() {
        if (_binding == null) return
        // Here the only visible change is that the ratings are hidden.
        setRatingsVisible(false)
    }

    override fun setRatingsVisible(visible: Boolean) {
        if (_binding == null) return
        binding.rating.visibleIf(visible)
        binding.ratingSummary.root.visibleIf(visible)
    }

    override fun setFormatVisible(visible: Boolean) {
        if (_binding == null) return
        binding.iconBook.visibleIf(visible)
    }

    override fun setLanguage(language: String) {
        if (_binding == null) return
        // Both language setters end in the same line of text.
        setLanguageText(language)
    }

    override fun setLanguageText(language: String) {
        if (_binding == null) return
        this.language = language
        showLine()
    }

    override fun setFormat(format: BookInfoFormat) {
        if (_binding == null) return
        // The icon changes only for a positive resource, so formats without an icon keep whatever
        // image was there before.
        this.format = format.getDescription()
        format.getIconResource(requireContext()).takeIf { it > 0 }?.let { binding.iconBook.setImageResource(it) }
        showLine()
    }

    override fun setDisplayName(name: String) {
        if (_binding == null) return
        displayName = name
        showLine()
    }

    /**
     * Only the average is shown; the votes are not read here.
     */
    override fun applyRate(rate: RecordRate) {
        if (_binding == null) return
        binding.rating.rating = rate.average
    }

    override fun setUserRating(rating: Float) {
        if (_binding == null) return
        // The user's own rating goes to the ratings adapter, not to the average bar.
        presenter.getRatingsSection(this).setRating(rating)
    }

    override fun showLoading() {
        if (_binding == null) return
        binding.loadingView.visibleIf(true)
    }

    override fun hideLoading() {
        if (_binding == null) return
        binding.loadingView.visibleIf(false)
    }

    /** The shelves are in: show them. */
    override fun hideProgress() {
        if (_binding == null) return
        hideLoading()
        // The carousel is redrawn only now, after the loading view is gone.
        presenter.carouselSection.notifyDataSetChanged()
    }

    override fun setFavorite(favorite: Boolean) {
        if (_binding == null) return
        this.favorite = favorite
    }

    /**
     * Intentionally empty.
     */
    override fun refreshFavorites() {}

    override fun showPreviewError(error: String) {
        if (_binding == null) return
        toast(error)
    }

    override fun setCover(description: String, url: String) {
        if (_binding == null) return
        binding.imgCover.contentDescription = description
        // The thumbnail is used while the cover loads; setPlaceholderCover shows the same image
        // directly.
        GlideHelper.getInstance().loadImage(url, binding.imgCover, R.drawable.acsm_thumbnail)
    }

    override fun setPlaceholderCover(description: String) {
        if (_binding == null) return
        binding.imgCover.contentDescription = description
        binding.imgCover.setImageResource(R.drawable.acsm_thumbnail)
    }

    override fun showContent() {
        if (_binding == null) return
        binding.scrollView.visibleIf(true)
    }

    override fun setFollowed(followed: Boolean) {
        if (_binding == null) return
        binding.btFollowAction.setText(if (followed) R.string.AUTHOR_UNFOLLOW else R.string.AUTHOR_FOLLOW)
    }

    override fun showRequestOptions() {
        if (_binding == null) return
        showOptions(REQUEST_OPTIONS)
    }

    /** The record's file into the app's storage, kept among the downloaded books. */
    override fun startDownload() {
        val record = record ?: return
        // The file goes to files/books/<record id> in the app's storage; mkdirs creates the books
        // folder if it does not exist.
        val target = File(requireContext().filesDir, "books/${record.id}").apply { parentFile?.mkdirs() }
        // Trailing slashes on the base URL are removed so that exactly one slash comes before the
        // path.
        val url = get<SessionStore>(SessionStore::class.java).getBaseUrl().trimEnd('/') + "/opac/api/v2/records/${record.id}/file"
        FileDownloader(DownloadRequestConfig()).apply {
            // The downloader reports from its own thread.
            downloadToFile(DownloadedBook(record.id, record.title.orEmpty(), target.path), url, target, object : DownloadListener {
                // activity?. skips the toast when the fragment is no longer attached to an
                // activity.
                override fun onDownloaded(book: DownloadedBook) {
                    activity?.runOnUiThread { toast(getString(R.string.RECORD_DOWNLOADED, book.title)) }
                }

                override fun onError(error: Throwable) {
                    activity?.runOnUiThread { toast(getString(R.string.STRING_INTENT_ERROR_OPEN_RESOURCE)) }
                }
            })
            // Started only after the listener is attached, so no result is missed.
            start()
        }
    }

    override fun showSearchResult(key: String, results: List<*>) {
        if (_binding == null) return
        // The results are ignored; the key opens the search list with an empty category.
        openProfile(key, "")
    }

    override fun showAuthorProfile(author: AuthorProfile) {
        if (_binding == null) return
        // Toasts the unfollowed message with the author's name.
        toast(getString(R.string.AUTHOR_UNFOLLOWED, author.name))
    }

    override fun showAuthor(author: AuthorProfile) {
        if (_binding == null) return
        // Toasts the followed message with the author's name.
        toast(getString(R.string.AUTHOR_FOLLOWED, author.name))
    }

    override fun showFollowError() {
        if (_binding == null) return
        toast(getString(R.string.REUSABLE_KEY_GENERIC_ERROR))
    }

    override fun showCustomLink(link: RecordLink) {
        if (_binding == null) return
        OpenExternalBrowserIntent(link.url).launch()
    }

    override fun showError(message: String) {
        if (_binding == null) return
        toast(message)
    }

    override fun showShelfItems() {
        if (_binding == null) return
        binding.carrouselImages.visibleIf(true)
    }

    override fun showSections(
        hasMetadata: Boolean, hasStatistics: Boolean, hasAdditionalFields: Boolean, hasExperiences: Boolean, hasMetadataValues: Boolean
    ) {
        if (_binding == null) return
        // Each list is shown only when its flag says it has something in it.
        binding.detailsRecycleView.visibleIf(hasMetadata)
        binding.copiesRecycleView.visibleIf(hasStatistics)
        binding.txtSubjects.visibleIf(hasAdditionalFields)
        binding.subjetcsRecycleView.visibleIf(hasAdditionalFields)
        binding.tvPromptLeaningExperience.visibleIf(hasExperiences)
        binding.rvAssociatedExperiences.visibleIf(hasExperiences)
        binding.titleAccessibility.visibleIf(hasMetadataValues)
        binding.accessibilityRecycleView.visibleIf(hasMetadataValues)
        // The empty text takes the place of the accessibility list when there are no metadata
        // values.
        binding.emptyAccessibility.visibleIf(!hasMetadataValues)
        // The dates button is shown only when the months adapter holds at least one month.
        binding.btnIssueDates.visibleIf(presenter.getMonthsSection(this).itemCount > 0)
        // The five adapters are refreshed after their visibility is set.
        listOf(presenter.detailsSection, presenter.statisticsSection, presenter.subjectsSection,
            presenter.experienceSection, presenter.metadataSection).forEach { it.notifyDataSetChanged() }
    }

    override fun showReviews(reviews: List<ReviewInfo>) {
        if (_binding == null) return
        // Kept so that openReviews can list them later.
        this.reviews = reviews
        presenter.reviewsListSection.setReviews(reviews)
        presenter.reviewsListSection.notifyDataSetChanged()
        // The summary shows how many reviews there are, whatever the adapter displays.
        presenter.getReviewsSection(this).setCount(reviews.size)
    }

    /** Every review, in a list. */
    override fun openReviews() {
        if (_binding == null) return
        // Each row reads "name · rating★" followed by the comment with its HTML tags stripped and
        // trimmed.
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.REVIEWS)
            .setItems(reviews.map { "${it.userName} · ${it.rating}★\n${Html.fromHtml(it.comment).toString().trim()}" }.toTypedArray(), null)
            .show()
    }

    // RecordNavigator

    /** The record's free variant, which is borrowed at once. */
    override fun openRecord(record: Record) {
        if (_binding == null) return
        // The record argument is ignored, and the record on screen is borrowed.
        presenter.downloadRecord()
    }

    /** Another record: in the list's second pane on a tablet, or as its own screen. */
    override fun openRecordDetail(id: String) {
        if (_binding == null) return
        // Inside a DualPaneFragment the record opens in that pane; otherwise it is a new
        // destination whose reference is this class's name.
        val pane = parentFragment as? DualPaneFragment
        if (pane != null) pane.openRecord(id, RecordRef(javaClass.name))
        else findNavController().navigate(R.id.recordFragment, bundleOf(ARG_ID to id, ARG_REFERENCE to javaClass.name))
    }

    /** A search of a facet's value: its results in a list. */
    override fun openProfile(searchKey: String, searchType: String) {
        if (_binding == null) return
        // The facet's value becomes the search query and its type the category.
        findNavController().navigate(R.id.recordsListFragment, bundleOf("query" to searchKey, "category" to searchType, "isSearch" to true))
    }

    override fun showEmptyState() {
        if (_binding == null) return
        // The emptyAccessibility view is reused for the not-found message.
        binding.scrollView.visibleIf(false)
        binding.emptyAccessibility.visibleIf(true)
        binding.emptyAccessibility.setText(R.string.RECORD_NOT_FOUND)
    }

    override fun showError(message: String, isUnequip: Boolean) {
        if (_binding == null) return
        // isUnequip is ignored; only the message is shown.
        toast(message)
    }

    /** The loan is made: the record's copies change. */
    override fun finishLoan() {
        if (_binding == null) return
        // Reloads the same id; showRecord then skips the rating and watch checks because a record
        // is already set.
        presenter.loadRecordByCode(recordId)
    }

    /** Back to where the record was opened from. */
    override fun goBack() {
        if (_binding == null) return
        val pane = parentFragment as? DualPaneFragment
        // Goes back on the pane's own stack when there is a pane, otherwise on the navigation
        // controller.
        if (pane != null) pane.childFragmentManager.popBackStack() else findNavController().popBackStack()
    }

    override fun dismissLearningExperience() {
        if (_binding == null) return
        // Shows only the generic error.
        toast(getString(R.string.REUSABLE_KEY_GENERIC_ERROR))
    }

    /**
     * Only the URL is used; unlike the other callbacks, this one does not check the binding.
     */
    override fun openLearningExperience(id: String, url: String, author: String?, isLearningDetail: Boolean, fromList: Boolean) =
        OpenExternalBrowserIntent(url).launch()

    // RatingListener and the months

    override fun onRate(rating: Float) {
        if (_binding == null) return
        // The rating is truncated, so 3.5 stars are sent as 3.
        record?.let { repository.rate(it.id, rating.toInt(), presenter) }
    }

    override fun onSeeAllReviews() {
        if (_binding == null) return
        // Opens the same dialog as openReviews.
        openReviews()
    }

    /** A date a copy comes back: a hold from then on. */
    override fun onStringSelected(item: String) {
        if (_binding == null) return
        // The chosen date string is passed as the hold's date, with empty strings for the three
        // fields after it.
        monthsDialog?.dismiss()
        record?.let { presenter.placeHoldDetailed(it.id, item, "", "", "", it.selectedFormat.orEmpty(), true, get<UserSession>(UserSession::class.java).libraryId) }
    }

    companion object {
        /**
         * MORE_OPTIONS and REQUEST_OPTIONS pick the option set, while WATCH to ASK identify the
         * entries, so equal values in the two groups do not clash.
         */
        private const val MORE_OPTIONS = 0
        private const val REQUEST_OPTIONS = 1
        private const val WATCH = 1
        private const val ADD_TO_LIST = 2
        private const val SHARE = 3
        private const val DOWNLOAD = 4
        private const val ASK = 5
        /**
         * The fragment tag for the chapters and bookmarks sheet.
         */
        private const val PLAYER = "player"

        /**
         * The argument keys that recordId and openRecordDetail use.
         */
        const val ARG_ID = "id"
        const val ARG_REFERENCE = "reference"

        /**
         * Puts the key, record id and reference into the arguments; fromSearch and fromList are
         * not stored.
         */
        @JvmStatic
        fun newInstance(key: String?, recordId: String, reference: String, fromSearch: Boolean, fromList: Boolean) =
            RecordFragment().apply { arguments = bundleOf(ARG_KEY to key, ARG_ID to recordId, ARG_REFERENCE to reference) }
    }
}
