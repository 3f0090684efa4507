package velvitro.reader.record.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.OnStringSelectedListener
import app.adapters.RatingListener
import app.binding.RecordInfoBinding
import app.fragments.DualPaneFragment
import base.BaseFragment
import dj.AuthorProfile
import es.velvitro.parana.R
import go.RecordLink
import io.RecordDetailPresenter
import no.RecordNavigator
import no.RecordView
import records.RecordRef
import velvitro.reader.library.model.dao.enums.BookInfoFormat
import velvitro.reader.main.view.intents.OpenExternalBrowserIntent
import velvitro.reader.record.model.dao.Record
import velvitro.reader.record.model.network.response.RecordRate
import velvitro.reader.record.model.network.response.ReviewInfo
import velvitro.reader.utils.glide.GlideHelper
import velvitro.reader.utils.widgets.ButtonView
import viewhelpers.visibleIf

/**
 * A record's screen (RecordInfoBinding), driven by RecordDetailPresenter: the record is loaded by
 * its id, then its details, images, reviews, shelves, rating and copies.
 */
class RecordFragment : BaseFragment(), RecordView, RecordNavigator, RatingListener, OnStringSelectedListener {

    private var _binding: RecordInfoBinding? = null
    private val binding get() = _binding!!
    private lateinit var presenter: RecordDetailPresenter
    private var record: Record? = null
    private var format = ""
    private var language = ""
    private var displayName = ""
    private var reviews: List<ReviewInfo> = emptyList()

    private val recordId get() = requireArguments().getString(ARG_ID).orEmpty()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = RecordInfoBinding.inflate(inflater, container, false)
        presenter = RecordDetailPresenter(this, this, requireContext())
        presenter.getRelatedSection(this)
        list(binding.subjetcsRecycleView, presenter.subjectsSection)
        list(binding.rvAssociatedExperiences, presenter.experienceSection)
        list(binding.accessibilityRecycleView, presenter.metadataSection)
        list(binding.detailsRecycleView, presenter.recommendationSection)
        list(binding.copiesRecycleView, presenter.similarSection)
        list(binding.rvCarousel, presenter.carouselSection)
        list(binding.ratingSummary.list, presenter.getRatingsSection(this))
        list(binding.reviewSummary.list, presenter.getReviewsSection(this))
        binding.carouselRssLayout.list.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        binding.carouselRssLayout.list.adapter = presenter.reviewsListSection
        binding.carrouselImages.layoutManager = GridLayoutManager(context, 4)
        binding.carrouselImages.adapter = presenter.descriptionSection
        binding.btnIssueDates.setOnClickListener { showMonths() }
        return binding.root
    }

    private fun list(view: RecyclerView, adapter: RecyclerView.Adapter<*>) {
        view.layoutManager = LinearLayoutManager(context)
        view.adapter = adapter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.loadRecordByCode(recordId)
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    private fun toast(message: String) = Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()

    private fun showMonths() {
        val months = RecyclerView(requireContext())
        list(months, presenter.getRelatedSection(this))
        AlertDialog.Builder(requireContext()).setTitle(R.string.RECORD_AVAILABILITY_DATES).setView(months).show()
    }

    private fun showLine() {
        binding.txtDownload.text = listOf(format, language, displayName).filter { it.isNotEmpty() }.joinToString(" · ")
        binding.txtDownload.visibleIf(true)
    }

    // RecordView

    override fun setButton(state: Int) {
        binding.btnLoan?.state = ButtonView.ButtonState.fromId(state)
    }

    override fun setLoanButton(state: Int) = setButton(state)

    /** The first record shown loads its rating. */
    override fun showRecord(record: Record) {
        val first = this.record == null
        this.record = record
        if (first) presenter.loadRating()
    }

    override fun setTitle(title: String) {
        binding.txtTitle.text = title
    }

    override fun setAuthor(author: String) {
        binding.txtAuthor.text = author
    }

    override fun setSubtitle(subtitle: String) {
        binding.txtDescription.text = subtitle
    }

    override fun setFollowVisible(visible: Boolean) = binding.btFollowAction.visibleIf(visible)

    override fun showBookAvailable() = setRatingsVisible(false)

    override fun setRatingsVisible(visible: Boolean) {
        binding.rating.visibleIf(visible)
        binding.ratingSummary.root.visibleIf(visible)
    }

    override fun setFormatVisible(visible: Boolean) = binding.iconBook.visibleIf(visible)

    override fun setLanguage(language: String) = setLanguageText(language)

    override fun setLanguageText(language: String) {
        this.language = language
        showLine()
    }

    override fun setFormat(format: BookInfoFormat) {
        this.format = format.getDescription()
        format.getIconResource(requireContext()).takeIf { it > 0 }?.let { binding.iconBook.setImageResource(it) }
        showLine()
    }

    override fun setDisplayName(name: String) {
        displayName = name
        showLine()
    }

    override fun applyRate(rate: RecordRate) {
        binding.rating.rating = rate.average
    }

    override fun setUserRating(rating: Float) {
        presenter.getRatingsSection(this).setRating(rating)
    }

    override fun showLoading() = binding.loadingView.visibleIf(true)

    override fun hideLoading() = binding.loadingView.visibleIf(false)

    /** The shelves are in: show them. */
    override fun hideProgress() {
        hideLoading()
        presenter.carouselSection.notifyDataSetChanged()
    }

    override fun setFavorite(favorite: Boolean) {}

    override fun refreshFavorites() {}

    override fun showPreviewError(error: String) = toast(error)

    override fun setCover(description: String, url: String) {
        binding.imgCover.contentDescription = description
        GlideHelper.getInstance().loadImage(url, binding.imgCover, R.drawable.acsm_thumbnail)
    }

    override fun setPlaceholderCover(description: String) {
        binding.imgCover.contentDescription = description
        binding.imgCover.setImageResource(R.drawable.acsm_thumbnail)
    }

    override fun showContent() = binding.scrollView.visibleIf(true)

    override fun setFollowed(followed: Boolean) =
        binding.btFollowAction.setText(if (followed) R.string.AUTHOR_UNFOLLOW else R.string.AUTHOR_FOLLOW)

    override fun showRequestOptions() {}

    override fun startDownload() {}

    override fun showSearchResult(key: String, results: List<*>) = openProfile(key, "")

    override fun showAuthorProfile(author: AuthorProfile) = toast(getString(R.string.AUTHOR_UNFOLLOWED, author.name))

    override fun showAuthor(author: AuthorProfile) = toast(getString(R.string.AUTHOR_FOLLOWED, author.name))

    override fun showFollowError() = toast(getString(R.string.REUSABLE_KEY_GENERIC_ERROR))

    override fun showCustomLink(link: RecordLink) = OpenExternalBrowserIntent(link.url).launch()

    override fun showError(message: String) = toast(message)

    override fun showShelfItems() = binding.carrouselImages.visibleIf(true)

    override fun showSections(
        hasMetadata: Boolean, hasStatistics: Boolean, hasAdditionalFields: Boolean, hasExperiences: Boolean, hasMetadataValues: Boolean
    ) {
        binding.detailsRecycleView.visibleIf(hasMetadata)
        binding.copiesRecycleView.visibleIf(hasStatistics)
        binding.txtSubjects.visibleIf(hasAdditionalFields)
        binding.subjetcsRecycleView.visibleIf(hasAdditionalFields)
        binding.tvPromptLeaningExperience.visibleIf(hasExperiences)
        binding.rvAssociatedExperiences.visibleIf(hasExperiences)
        binding.titleAccessibility.visibleIf(hasMetadataValues)
        binding.accessibilityRecycleView.visibleIf(hasMetadataValues)
        binding.emptyAccessibility.visibleIf(!hasMetadataValues)
        binding.btnIssueDates.visibleIf(presenter.getRelatedSection(this).itemCount > 0)
        listOf(presenter.recommendationSection, presenter.similarSection, presenter.subjectsSection,
            presenter.experienceSection, presenter.metadataSection).forEach { it.notifyDataSetChanged() }
    }

    override fun showReviews(reviews: List<ReviewInfo>) {
        this.reviews = reviews
        presenter.reviewsListSection.setReviews(reviews)
        presenter.reviewsListSection.notifyDataSetChanged()
        presenter.getReviewsSection(this).setCount(reviews.size)
    }

    /** Every review, in a list. */
    override fun openReviews() {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.REVIEWS)
            .setItems(reviews.map { "${it.userName} · ${it.rating}★\n${it.comment}" }.toTypedArray(), null)
            .show()
    }

    // RecordNavigator

    override fun openRecord(record: Record) = presenter.loadRecord(record, record.selectedFormat)

    /** Another record: in the list's second pane on a tablet, or as its own screen. */
    override fun openRecordDetail(id: String) {
        val pane = parentFragment as? DualPaneFragment
        if (pane != null) pane.openRecord(id, RecordRef(javaClass.name))
        else findNavController().navigate(R.id.recordFragment, bundleOf(ARG_ID to id, ARG_REFERENCE to javaClass.name))
    }

    /** A search of a facet's value: its results in a list. */
    override fun openProfile(searchKey: String, searchType: String) {
        findNavController().navigate(R.id.recordsListFragment, bundleOf("query" to searchKey, "category" to searchType, "isSearch" to true))
    }

    override fun showEmptyState() {
        binding.scrollView.visibleIf(false)
        binding.emptyAccessibility.visibleIf(true)
        binding.emptyAccessibility.setText(R.string.RECORD_NOT_FOUND)
    }

    override fun showError(message: String, isUnequip: Boolean) = toast(message)

    override fun finishLoan() {}

    override fun goBack() {}

    override fun dismissLearningExperience() = toast(getString(R.string.REUSABLE_KEY_GENERIC_ERROR))

    override fun openLearningExperience(id: String, url: String, author: String?, isLearningDetail: Boolean, fromList: Boolean) =
        OpenExternalBrowserIntent(url).launch()

    // RatingListener and the months

    override fun onRate(rating: Float) {}

    override fun onSeeAllReviews() = openReviews()

    override fun onStringSelected(item: String) {}

    companion object {
        const val ARG_ID = "id"
        const val ARG_REFERENCE = "reference"

        @JvmStatic
        fun newInstance(key: String?, recordId: String, reference: String, fromSearch: Boolean, fromList: Boolean) =
            RecordFragment().apply { arguments = bundleOf(ARG_KEY to key, ARG_ID to recordId, ARG_REFERENCE to reference) }
    }
}
