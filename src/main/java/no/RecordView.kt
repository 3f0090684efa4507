/*
 * Declares what the record screen's presenter may ask of it: RecordView sets the screen's texts,
 * cover, button, sections and reviews; SecondaryView is a side panel with its own button;
 * RecordNavigator leads away from the record. RecordFragment implements both RecordView and
 * RecordNavigator and passes itself to RecordDetailPresenter as each of them. The button states
 * travel as plain ints, not as enum values.
 */
package no

import dj.AuthorProfile
import go.RecordLink
import velvitro.reader.library.model.dao.enums.BookInfoFormat
import velvitro.reader.record.model.dao.Record
import velvitro.reader.record.model.network.response.RecordRate
import velvitro.reader.record.model.network.response.ReviewInfo

/** The record screen, as its presenter drives it. */
interface RecordView {
    /**
     * The state is an int id; RecordFragment turns it into a ButtonView.ButtonState with fromId.
     */
    fun setButton(state: Int)
    fun showRecord(record: Record)
    fun setTitle(title: String)
    fun setAuthor(author: String)
    fun setSubtitle(subtitle: String)
    fun setFollowVisible(visible: Boolean)
    fun showBookAvailable()
    fun setRatingsVisible(visible: Boolean)
    fun setFormatVisible(visible: Boolean)
    /**
     * In RecordFragment this only passes the language on to setLanguageText.
     */
    fun setLanguage(language: String)
    fun setLanguageText(language: String)
    fun setFormat(format: BookInfoFormat)
    fun setDisplayName(name: String)
    fun applyRate(rate: RecordRate)
    fun setUserRating(rating: Float)
    fun showLoading()
    fun hideLoading()
    /**
     * RecordFragment hides the loading view here and then refreshes the carousel of shelves.
     */
    fun hideProgress()
    fun setFavorite(favorite: Boolean)
    fun refreshFavorites()
    fun showPreviewError(error: String)
    fun isVisible(): Boolean
    fun setCover(description: String, url: String)
    fun setPlaceholderCover(description: String)
    fun showContent()
    fun setFollowed(followed: Boolean)
    fun setLoanButton(state: Int)
    fun showRequestOptions()
    fun startDownload()
    fun showSearchResult(key: String, results: List<*>)
    fun showAuthorProfile(author: AuthorProfile)
    fun showAuthor(author: AuthorProfile)
    fun showFollowError()
    fun showCustomLink(link: RecordLink)
    fun showError(message: String)
    fun showShelfItems()
    /**
     * Each flag shows or hides one group of the screen; RecordFragment shows its empty
     * accessibility text when hasMetadataValues is false.
     */
    fun showSections(hasMetadata: Boolean, hasStatistics: Boolean, hasAdditionalFields: Boolean, hasExperiences: Boolean, hasMetadataValues: Boolean)
    fun showReviews(reviews: List<ReviewInfo>)
    fun openReviews()
}

/** A panel beside the record screen that shows its button. */
interface SecondaryView {
    fun setButton(state: Int)
    fun hideLoading()
    fun refresh()
}

/** Where the record screen leads. */
interface RecordNavigator {
    fun openRecord(record: Record)
    fun openRecordDetail(id: String)
    fun openProfile(searchKey: String, searchType: String)
    fun showEmptyState()
    /**
     * RecordFragment shows only the message and ignores isUnequip.
     */
    fun showError(message: String, isUnequip: Boolean)
    fun finishLoan()
    fun goBack()
    fun dismissLearningExperience()
    fun openLearningExperience(id: String, url: String, author: String?, isLearningDetail: Boolean, fromList: Boolean)
}
