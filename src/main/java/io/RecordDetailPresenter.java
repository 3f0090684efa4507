/*
 * Drives a record detail screen. It asks RecordRepository for a record, binds the response to a
 * RecordView or SecondaryView, and turns the later availability, rating, carousel, link and error
 * callbacks into view updates and navigation. The main path runs loadRecord, then onRecordLoaded,
 * which rebuilds the Record and calls bindRecord; bindRecord requests availability, and
 * onAvailabilityLoaded copies the counts into the record, rebuilds the statistics rows and sets
 * the action button through updateButtonState. The callbacks write shared state (record,
 * currentFormat, holdPlaced, isFavorite and the has* flags) that refreshSections and later calls
 * read. Only the RecordView constructor sets view, favoriteChecker and learningNavigator, which
 * many methods use without a null check.
 */
package io;

import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import ak.FavoriteChecker;

import vw.UserSession;

import bk.FavoriteRepository;

import bo.FollowCallback;
import bo.RecordAction;
import bo.RecordCallback;
import bo.RecordRepository;
import bo.UnfollowCallback;

import co.MonthItem;
import catalog.CatalogItem;

import dj.AuthorProfile;

import es.velvitro.parana.R;

import fj.OpenFailure;
import fj.OpenResource;

import records.ShelfItem;

import items.BookItem;
import go.RecordDetails;
import go.RecordLink;
import go.RecordResponse;
import go.RecordRow;
import go.RecordRowItem;
import go.ReviewItem;
import go.SearchResult;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import app.adapters.CatalogCarouselAdapter;
import app.adapters.ExperiencesAdapter;
import app.adapters.GalleryAdapter;
import app.adapters.MetadataAdapter;
import app.adapters.MonthsAdapter;
import app.adapters.OnItemSelectedListener;
import app.adapters.OnPairSelectedListener;
import app.adapters.OnStringSelectedListener;
import app.adapters.RatingListener;
import app.adapters.RatingsAdapter;
import app.adapters.RecordItemsAdapter;
import app.adapters.ReviewSummaryAdapter;
import app.adapters.ReviewsAdapter;
import app.adapters.SubjectsAdapter;

import js.NetworkUtils;

import li.LearningExperienceCallback;
import li.LearningExperienceNavigator;

import lk.HoldsCallback;
import lk.HoldsRepository;

import lq.ResourceOpener;

import app.hold.status.HoldStatus;

import no.RecordNavigator;
import no.RecordView;
import no.SecondaryView;

import velvitro.reader.domain.bookshelf.OpenRecordError;
import velvitro.reader.library.model.dao.enums.BookInfoFormat;
import velvitro.reader.main.view.intents.OpenExternalBrowserIntent;
import velvitro.reader.record.model.dao.MetaDataValue;
import velvitro.reader.record.model.dao.Metadata;
import velvitro.reader.record.model.dao.Record;
import velvitro.reader.record.model.network.response.RecordExperience;
import velvitro.reader.record.model.network.response.RecordRate;
import velvitro.reader.record.model.network.response.ReviewInfo;
import velvitro.reader.record.model.network.response.UserIdAndVoteList;
import velvitro.reader.utils.widgets.ButtonView.ButtonState;

import org.koin.java.KoinJavaComponent;

import rs.RecordFactory;

import tk.LoanRepository;

import to.RecordDetailListener;

import ts.HoldRepository;

import us.HoldRecord;

import viewutils.AccessibilityUtils;
import settings.AppSettings;

import ww.Analytics;

import kotlin.Lazy;
import kotlin.Unit;

import xi.ImageItem;

import yr.DateFormats;
import utils.DeviceUtils;

@SuppressWarnings("unchecked")
public class RecordDetailPresenter
  implements OnItemSelectedListener, OnPairSelectedListener, RecordCallback,
  RecordDetailListener {

  /**
   * Set only by the RecordView constructor; openLearningExperience calls it directly, so it needs
   * that constructor.
   */
  private LearningExperienceNavigator learningNavigator;
  private final RecordNavigator navigator;
  /**
   * Null when the presenter is built by either of the other two constructors; the many null checks
   * below choose between this and secondaryView.
   */
  private RecordView view;
  private SecondaryView secondaryView;
  private final RecordRepository repository;
  private final HoldsRepository holds;
  /**
   * Resolved from Koin when the presenter is constructed, unlike the Lazy fields below, which
   * resolve on their first getValue.
   */
  private final AppSettings appSettings = KoinJavaComponent.get(AppSettings.class);

  private FavoriteChecker  favoriteChecker;

  /**
   * Parses availability dates in year, month, day digit form; because such strings sort
   * chronologically as plain text, buildMonthGroups can sort them with Collections.sort before
   * parsing.
   */
  final SimpleDateFormat apiDateFormat     = new SimpleDateFormat("yyyyMMdd");
  /**
   * Formats the month headers shown above the first date of each month in the months section.
   */
  final SimpleDateFormat displayDateFormat = new SimpleDateFormat(DateFormats.pattern());

  private Record                   record;
  /**
   * Written by loadRecord, then overwritten by bindRecord with the first variant after a reverse
   * sort; loanFormat, shareRecord and sendRecordNote fall back to it when no format is given.
   */
  private String                   currentFormat;
  /**
   * Read by buildStatistics: the wait-time row appears only once this is true.
   */
  private boolean                  holdPlaced = false;
  private final Context            context;
  private Analytics          analytics = KoinJavaComponent.get(Analytics.class);
  private final UserSession        userSession = KoinJavaComponent.get(UserSession.class);

  private GalleryAdapter gallerySection;
  private ExperiencesAdapter experienceSection;
  private RatingsAdapter          ratingsSection;
  private CatalogCarouselAdapter     carouselSection;
  private RecordItemsAdapter         statisticsSection;
  private RecordItemsAdapter         detailsSection;

  private List<ImageItem> images;
  /**
   * Written before the subscribe and unsubscribe requests so that onActionCompleted's FAVORITE
   * branch can pick the matching toast and icon state.
   */
  private boolean                     isFavorite = false;
  /**
   * Set only when the user may see available copies; while true, buildStatistics leaves out the
   * hold-count and wait-time rows.
   */
  private boolean                     hasCopies = false;
  private SubjectsAdapter          subjectsSection;
  private ReviewSummaryAdapter           reviewsSection;
  private ReviewsAdapter           reviewsListSection;
  private MetadataAdapter         metadataSection;
  private MonthsAdapter              monthsSection;
  private OnStringSelectedListener         monthsListener;
  /**
   * Ensures the month groups are built from the first availability response only; later responses
   * leave the months section unchanged.
   */
  private boolean                     monthsLoaded = false;
  /**
   * These flags are passed to view.showSections by refreshSections; each is set where its rows or
   * items are built.
   */
  private boolean                     hasMetadata;
  private boolean                     hasStatistics;
  private boolean                     hasAdditionalFields;
  private boolean                     hasExperiences;
  private boolean                     hasMetadataValues;
  /**
   * Holds the user's own vote as found by applyRate; it stays 0 when the user has not voted.
   */
  private float                       userRating = 0.0F;

  /**
   * Stored by placeHold and placeHoldDetailed; the retry methods reuse it in place of their own
   * libraryId argument.
   */
  private String holdLibraryId;

  private Lazy<HoldRepository> holdRepository = KoinJavaComponent.inject(HoldRepository.class);

  private Lazy<ResourceOpener> openResourceService = KoinJavaComponent.inject(ResourceOpener.class);

  /**
   * The only constructor that wires a RecordView, the learning navigator and the favorite checker,
   * so it is the one the full detail screen needs.
   */
  public RecordDetailPresenter(RecordView view, RecordNavigator navigator, Context context) {
    this.view = view;
    this.context = context;
    this.navigator = navigator;
    repository = new RecordRepository(context);
    holds = new HoldsRepository(context);
    learningNavigator = new LearningExperienceNavigator();
    favoriteChecker = new FavoriteChecker(context);
  }

  /**
   * Leaves both views null, so setButtonState and refreshSections have nothing to update and any
   * method that calls view directly needs the RecordView constructor instead.
   */
  public RecordDetailPresenter(RecordNavigator navigator, Context context) {
    this.context = context;
    this.navigator = navigator;
    repository = new RecordRepository(context);
    holds = new HoldsRepository(context);
  }

  /**
   * Drives a SecondaryView; view stays null, so button states and hideLoading calls go to
   * secondaryView.
   */
  public RecordDetailPresenter(SecondaryView secondaryView, RecordNavigator navigator,
                               Context context) {
    this.navigator = navigator;
    this.secondaryView = secondaryView;
    this.context = context;
    this.repository = new RecordRepository(context);
    this.holds = new HoldsRepository(context);
  }

  /**
   * Reloads the holds list and, when it arrives, sets the button from a local HoldRepository
   * lookup by id. With checked true, the callback makes no change after the load.
   */
  private void checkHoldState(final String id, final boolean checked) {
    holds.loadHolds(18, 0, new HoldsCallback() {
      @Override
      public void onError(String error) {
        new Throwable(error);
      }

      @Override
      public void onHoldsLoaded(List<HoldRecord> holds) {
        if (!checked) {
          if(holdRepository.getValue().findHold(id) != null){
            holdPlaced = true;
            setButtonState(ButtonState.ALREADY_HOLD.getId());
          } else {
            holdPlaced = true;
            setButtonState(ButtonState.HOLD.getId());
          }
        }
      }
    });
  }

  /**
   * The RecordView takes priority; secondaryView is updated only when there is no view, and with
   * neither the state is dropped.
   */
  private void setButtonState(int state) {
    if (view != null) {
      view.setButton(state);
    } else if (secondaryView != null) {
      secondaryView.setButton(state);
    }
  }

  /**
   * The format a loan is kept and looked up by: the record's selected format, else currentFormat.
   */
  private String loanFormat(Record r) {
    return r.getSelectedFormat() != null && !r.getSelectedFormat().isEmpty() ? r.getSelectedFormat() : currentFormat;
  }

  private void updateButtonState(Record record, final String formatId) {
    // The lookup key is the record id, plus "_" and the format when there is one; for example id
    // 123 with format EPUB gives "123_EPUB", and a null or empty format gives "123".
    String findawayFormatId = record.getId() + (formatId == null || formatId.isEmpty() ? "" : "_" + formatId);
    // The checks run in priority order and the first match decides the button: active loan,
    // viewable content, no licenses, loanable, existing hold, downloadable, then holdable.
    if (new LoanRepository().findLoan(findawayFormatId) != null) {
      setButtonState(ButtonState.ON_LOAN.getId());
    } else if(hasViewableContent(record)){
      setButtonState(ButtonState.VISUALIZE.getId());
    } else if(record.getLicenses().size() == 0){
      setButtonState(ButtonState.LOAN.getId());
    } else if(record.isLoanable()){
      setButtonState(ButtonState.LOAN.getId());
    } else if(holdRepository.getValue().findHold(findawayFormatId) != null){
      HoldRecord hold = holdRepository.getValue()
          .findHold(findawayFormatId);
      holdPlaced = true;
      // Holds in INFORMED or WAITING status show ALREADY_HOLD; a hold in any other status shows
      // HOLD so that it can be placed again.
      if ((hold != null && (Objects.equals(hold.getStatus(), HoldStatus.INFORMED.toString())
          || hold.getStatus().equals(HoldStatus.WAITING.toString())))) {
        setButtonState(ButtonState.ALREADY_HOLD.getId());
      } else {
        setButtonState(ButtonState.HOLD.getId());
      }
    } else if(record.isDownloadable()) {
      // Ebooks get an EPUB- or PDF-specific download state when the format says so; every other
      // downloadable record gets the plain DOWNLOAD state.
      if (record.getDownloadFormat().isEbook()) {
        if (record.getDownloadFormat().isEpub()) {
          setButtonState(ButtonState.DOWNLOAD_EPUB.getId());
        } else if(record.getDownloadFormat().isPdf()){
          setButtonState(ButtonState.DOWNLOAD_PDF.getId());
        }else {
          setButtonState(ButtonState.DOWNLOAD.getId());
        }
      } else {
        setButtonState(ButtonState.DOWNLOAD.getId());
      }
    } else if(record.isHoldable()){
      checkHoldState(findawayFormatId, false);
    }
  }

  /**
   * Stores the record and fills the RecordView, so it needs the RecordView constructor. It ends by
   * asking for availability, whose answer arrives in onAvailabilityLoaded.
   */
  private void bindRecord(Record record) {
    this.record = record;

    String title = "";

    if (record.getTitle() != null) {
      title = record.getTitle();
    }

    view.showRecord(record);

    // A missing or empty title falls back to the original title.
    view.setTitle(title.isEmpty() ? record.getOriginalTitle() : title);
    view.setAuthor(record.getAuthor() != null ? record.getAuthor() : "");
    view.setSubtitle(record.getSubtitle() != null ? record.getSubtitle() : "");
    view.setFollowVisible(!record.isDownloadable() && record.isAuthorFollowable());

    // Ratings are shown only for records that are not available books, whose format does not hide
    // ratings, and that have no viewer URL; in that case record.isRatingEnabled decides.
    if (record.isBookAvailable()) {
      view.showBookAvailable();
    } else {
      if (!record.getBookInfoFormat().isRatingHidden() && (record.getViewerUrl() == null || record.getViewerUrl().isEmpty())) {
        view.setRatingsVisible(record.isRatingEnabled());
      } else {
        view.setRatingsVisible(false);
      }
    }

    view.setFormatVisible(record.getVariants().size() > 0);

    if (record.getVariants().size() > 0) {
      // The variant list is sorted in place in reverse natural order and its first entry becomes
      // currentFormat; for example variants a, c, b become c, b, a, and c is selected.
      Collections.sort(record.getVariants(), Collections.reverseOrder());
      currentFormat = record.getVariants().get(0);
      view.setLanguage(DeviceUtils.getLanguageName(currentFormat));
    } else {
      // Without variants, the language text shows the author id, or an empty string.
      view.setLanguageText(record.getAuthorId() != null ? record.getAuthorId() : "");
    }

    // The displayed format is taken from the first that applies: a non-empty format name, then a
    // non-empty and valid alternative format name, then the record's own BookInfoFormat.
    if (record.getFormatName() != null && !record.getFormatName().isEmpty()) {
      view.setFormat(new BookInfoFormat(record.getFormatName()));
    } else if (record.getAlternativeFormatName() != null && !record.getAlternativeFormatName().isEmpty() && new BookInfoFormat(
        record.getAlternativeFormatName()).isValid()) {
      view.setFormat(new BookInfoFormat(record.getAlternativeFormatName()));
    } else {
      view.setFormat(record.getBookInfoFormat());
    }

    view.setDisplayName(appSettings.getDisplayName());

    // Only formats that report availability trigger the availability request; for other formats
    // the statistics and button are not built through onAvailabilityLoaded.
    if (record.getBookInfoFormat().hasAvailability()) {
      repository.loadAvailability(record.getId(), this);
    }
  }

  /**
   * Maps a server error text to a localized message, or returns null so that onRequestError falls
   * through to its connectivity checks and raw-message handling.
   */
  private String mapErrorMessage(String message) {
    int resID = -1;
    // The exact match for TOO_MANY_CHECKOUTS_THIS_MONTH has to come before the contains check for
    // TOO_MANY_CHECKOUTS, because that text also contains the shorter code and would otherwise get
    // the general maximum-titles message.
    if (message.equalsIgnoreCase("ERROR_OD_CANNOT_PLACE_CHECKOUT")) {
      resID = R.string.CHECKOUT_GENERIC_ERROR;
    } else if (message.equalsIgnoreCase("TOO_MANY_CHECKOUTS_THIS_MONTH")
        || message.contains("has exceeded the maximum number of active devices")) {
      resID = R.string.STRING_ERROR_MESSAGE_TOO_MANY_LOANS_MONTH;
    } else if (message.equalsIgnoreCase("ERROR_TIME_BETWEEN_LOANS")) {
      resID = R.string.STRING_ERROR_MESSAGE_DAYS_BETWEEN_LOANS;
    } else if (message.contains("RESERVASPORLICENCIA")) {
      resID = R.string.STRING_ERROR_MESSAGE_MAXIMUM_HOLDS;
    } else if (message.contains("ERROR_RESOURCE_HAS_TOO_MANY_HOLDS")) {
      resID = R.string.ERROR_MAX_HOLDS_BY_TITLE;
    } else if (message.contains("ERROR_LIMIT_BY_FORMAT")) {
      resID = R.string.LOAN_ERROR_MAX_TITLES_BY_FORMAT;
    } else if (message.contains("TOO_MANY_CHECKOUTS")) {
      resID = R.string.LOAN_ERROR_MAX_TITLES;
    } else if (message.contains("ERROR_USER_HAS_TOO_MANY_HOLDS")) {
      resID = R.string.HOLD_ERROR_MAX_HOLDS_BY_USER;
    } else if (message.contains("NOT_ALLOWED_BY_USER_POLICY")) {
      resID = R.string.STRING_ERROR_USER_POLICY;
    } else if (message.contains("No Encontrado") || message.contains("ERROR_PUBLISH")) {
      resID = R.string.STRING_WIDGENT_RESOURCE_NO_AVAILABLE;
    } else if (message.contains("ERROR_OD_FINDAWAY_LICENSE_EXPIRED")) {
      resID = R.string.ERROR_FINDAWAY_EXPIRED_LICENSE;
    }

    // The number of days to wait follows the "||" separator
    if (message.contains("ERROR_TIME_BETWEEN_LOANS") && message.split("\\|\\|").length > 1) {
      // For example "ERROR_TIME_BETWEEN_LOANS||3" fails the exact comparison above, so resID stays
      // -1, and here splits into the code and "3", which gives the plural wait message for 3 days.
      // A non-numeric part after the separator makes Integer.valueOf throw NumberFormatException.
      return context.getResources().getQuantityString(R.plurals.CHECKOUT_ERROR_WAIT,
          Integer.valueOf(message.split("\\|\\|")[1]),
          Integer.valueOf(message.split("\\|\\|")[1]));
    }

    // Any message that matches none of the codes returns null.
    if (resID != -1) {
      return context.getString(resID);
    }

    return null;
  }


  /**
   * Sorts the given list in place and wraps each date in a MonthItem, marking an item as header
   * whenever its month differs from the previous item's. Only the calendar month field is
   * compared. For example, two dates in one month followed by one in the next give headers on the
   * first and third items.
   */
  private List<MonthItem> buildMonthGroups(List<String> dates) {

    Collections.sort(dates);
    List<MonthItem> result = new ArrayList<>();
    Calendar calendar = Calendar.getInstance();
    int previous = -1;
    MonthItem monthRowModel;
    for (String date : dates) {
      try {
        calendar.setTime(apiDateFormat.parse(date));
        monthRowModel = new MonthItem(date);
        // The first date of each month carries the month header
        if (calendar.get(Calendar.MONTH) != previous) {
          monthRowModel.setShowHeader(true);
          monthRowModel.setHeader(displayDateFormat.format(calendar.getTime()));
        }
        previous = calendar.get(Calendar.MONTH);
        result.add(monthRowModel);
      } catch (ParseException exception) {
        // A date that cannot be parsed ends the build, and only the items made before it are
        // returned.
        return result;
      }
    }
    return result;
  }

  /**
   * Uses the stored record, so a record has to be loaded or bound first.
   */
  public void addToList(String id) {
    repository.addToList(record.getId(), id);
  }

  public void removeFromList(String id) {
    repository.removeFromList(record.getId(), id);
  }

  /**
   * Viewable means a resource type containing "tipo_imagen" in any case, or a non-empty viewer
   * URL; updateButtonState and buildStatistics show VISUALIZE for these records.
   */
  private boolean hasViewableContent(Record record) {

    return (record.getResourceType() != null && record.getResourceType().toLowerCase().contains("tipo_imagen")) ||
        (record.getViewerUrl() != null && !record.getViewerUrl().isEmpty());
  }

  /**
   * Does nothing without a logged-in user id. The library id is kept for retryHold, the detailed
   * fields are sent empty, and the favorite state is rechecked for the same id.
   */
  public void placeHold(String id, String libraryId) {
    if (!userSession.getUserId().isEmpty()) {
      holdLibraryId = libraryId;
      repository.placeHold(id, "", "", "", "", "", libraryId, false, this);
      checkWatchlist(id);
    }
  }

  public void placeHoldDetailed(String id, String startDate, String endDate,
                                String pickupDate, String note, String requestedFormat,
                                boolean firstAvailable, String libraryId) {
    if (!userSession.getUserId().isEmpty()) {
      holdLibraryId = libraryId;
      repository.placeHold(id, startDate, endDate, pickupDate, note, requestedFormat, libraryId,
          firstAvailable, this);
      checkWatchlist(id);
    }
  }

  /**
   * For a record with a download format such as EPUB, rewrites it to EPUB_FREE, sets the formats
   * to EPUB and FREE, and clears the licenses on the stored record before opening it.
   */
  public void checkout() {
    if(this.record.getDownloadFormat() != null && !this.record.getDownloadFormat().toString().isEmpty()) {
      String realFormat =  this.record.getDownloadFormat().toString();
      this.record.setDownloadFormat(new BookInfoFormat(realFormat+"_FREE"));
      this.record.setFormats(Arrays.asList(realFormat, "FREE"));
      this.record.setLicenses(Collections.emptyList());
    }
    // The record is opened even when it has no download format and was left unchanged.
    navigator.openRecord(this.record);
  }

  public boolean hasPendingRequest() {
    return repository.hasPendingRequest();
  }

  public MetadataAdapter getMetadataSection() {
    if (metadataSection == null) {
      metadataSection = new MetadataAdapter();
    }
    return metadataSection;
  }

  /**
   * Returns true as soon as one entry has a non-blank name and at least one non-blank value; for
   * example a name with values " " and "X" returns true, while a blank name is skipped whatever
   * its values.
   */
  public static boolean hasMetadataValues(List<Metadata> metadata) {
    if (metadata != null && !metadata.isEmpty()) {
      for (Metadata item : metadata) {
        String key = item.getName();
        List<MetaDataValue> values = item.getValues();
        if (key != null && !key.trim().isEmpty() && values != null && !values.isEmpty()) {
          for (MetaDataValue value : values) {
            String strValue = value.getValue();
            if (strValue != null && !strValue.trim().isEmpty()) {
              return true;
            }
          }
        }
      }
    }
    return false;
  }

  /**
   * Ignores a null rate or a rate without a vote list; otherwise the whole rate goes to the view
   * before the user's own rating is picked.
   */
  public void applyRate(RecordRate recordRate) {
    if (recordRate != null && recordRate.getVotes() != null) {
      view.applyRate(recordRate);
      List<UserIdAndVoteList> voteList = recordRate.getVotes();
      for (UserIdAndVoteList vote : voteList) {
        // The user id comparison ignores case, and the first matching vote wins and ends the
        // method, so the average is not applied.
        if (vote.getUserId().equalsIgnoreCase(userSession.getUserId())) {
          view.setUserRating(vote.getVote());
          userRating = vote.getVote();
          return;
        }
      }
      // When the user has not voted, the average is shown in the user-rating control and
      // userRating is left unchanged.
      view.setUserRating(recordRate.getAverage());
    }
  }

  public ExperiencesAdapter getExperienceSection() {
    if (experienceSection == null) {
      experienceSection = new ExperiencesAdapter();
      // Clicking an experience opens the detail screen of that experience's record.
      experienceSection
          .setOnExperienceClickListener(
              experience -> RecordDetailPresenter.this.openExperience(experience));
    }

    return experienceSection;
  }

  /**
   * Does nothing without a logged-in user id. The record and format are stored before the request
   * so that callbacks arriving before onRecordLoaded still see them.
   */
  public void loadRecord(Record r, String formatId) {
    if (!userSession.getUserId().isEmpty()) {
      this.record = r;
      currentFormat = formatId;
      repository.loadRecordDetails(r.getId(), formatId, this);
    }
  }

  public RecordItemsAdapter getStatisticsSection() {
    if (statisticsSection == null) {
      statisticsSection = new RecordItemsAdapter(this);
    }
    return statisticsSection;
  }

  public CatalogCarouselAdapter getCarouselSection() {
    if (carouselSection == null) {
      carouselSection = new CatalogCarouselAdapter(this);
    }
    return carouselSection;
  }

  public ReviewsAdapter getReviewsListSection() {
    if (reviewsListSection == null) {
      reviewsListSection = new ReviewsAdapter(this);
    }
    return reviewsListSection;
  }

  public RecordItemsAdapter getDetailsSection() {
    if (detailsSection == null) {
      detailsSection = new RecordItemsAdapter(this);
    }
    return detailsSection;
  }

  /**
   * Needs a stored record, because the rating request uses its id; onRateLoaded hides the loading
   * indicator again.
   */
  public void loadRating() {
    if (view != null) {
      view.showLoading();
    }
    repository.loadRating(record.getId(), this);
  }

  public GalleryAdapter getGallerySection() {
    if (gallerySection == null) {
      gallerySection = new GalleryAdapter();
    }
    return gallerySection;
  }

  /**
   * Valid only after onImagesLoaded has stored images.
   */
  public List<String> getImageIds() {
    List<String> itemIds = new ArrayList<>();
    for (ImageItem item : images) {
      itemIds.add(item.getId());
    }

    return itemIds;
  }

  /**
   * Asks the favorite checker (set only by the RecordView constructor) whether the id is a
   * favorite; on error it falls back to the locally stored favorites, so the icon still reflects
   * something.
   */
  public void checkWatchlist(final String id) {
    Lazy<FavoriteRepository> favorites = KoinJavaComponent.inject(FavoriteRepository.class);
    favoriteChecker.checkFavorite(id, new FavoriteChecker.Callback() {
      @Override
      public void onError(String error) {
        isFavorite = favorites.getValue().findFavorite(id) != null;
        view.setFavorite(isFavorite);
      }

      @Override
      public void onResult(boolean exists) {
        isFavorite = exists;
        view.setFavorite(exists);
      }
    });
  }

  /**
   * Updates the action button first, then builds the statistics rows, because the wait-time row
   * reads holdPlaced, which that button logic can set.
   */
  public List<RecordRow> buildStatistics(Record r, boolean availability) {
    List<RecordRow> statistics = new ArrayList<>();
    RecordRow totalRow = new RecordRowItem();

    // A record that is not reserved goes through the full button logic with its loan format. A
    // reserved record shows VISUALIZE when viewable and otherwise only triggers the holds reload.
    if (!r.isReserved()) {
      updateButtonState(r, loanFormat(r));
    } else {
      if(hasViewableContent(r)){
        setButtonState(ButtonState.VISUALIZE.getId());
      } else {
        checkHoldState(r.getId(), true);
      }
    }

    // Each count row appears only when the value is present and the session's permissions allow
    // it; the checkout and visit rows also need the availability flag from the response.
    if (r.getTotalCopies() != null && userSession.getPermissions().canShowTotalCopies()) {
      totalRow.setLabel(context.getString(R.string.STRING_CATALOGUE_TOTAL_COPY));
      totalRow.setValue(AccessibilityUtils.formatNumber(r.getTotalCopies().toString()));
      statistics.add(totalRow);
    }

    if (r.getAvailableCopies() != null && userSession.getPermissions().canShowAvailable()) {
      hasCopies = r.getAvailableCopies() > 0;
      RecordRow availableRow = new RecordRowItem();
      availableRow.setLabel(context.getString(R.string.STRING_CATALOGUE_COPY_AVAILABLE));
      availableRow.setValue(AccessibilityUtils.formatNumber(r.getAvailableCopies().toString()));
      statistics.add(availableRow);
    }

    // With 5 total copies, 0 available, 2 holds and 7 wait days after a hold, the rows are total,
    // available, holds and a wait of 7 days; with any copy available, the holds and wait rows are
    // left out.
    if (r.getHoldCount() != null && r.getHoldCount() > 0 && !hasCopies) {
      RecordRow holdsRow = new RecordRowItem();
      holdsRow.setLabel(context.getString(R.string.HOLDS));
      holdsRow.setValue(AccessibilityUtils.formatNumber(r.getHoldCount().toString()));
      statistics.add(holdsRow);
    }

    if (r.getWaitDays() != null && r.getWaitDays() > 0 && holdPlaced && !hasCopies) {
      RecordRow waitRow = new RecordRowItem();
      waitRow.setLabel(context.getString(R.string.STRING_CATALOGUE_WAIT_TIME));
      waitRow.setValue(
          context.getResources().getQuantityString(R.plurals.STRING_RECORD_NUMBER_DAY,
              r.getWaitDays(), r.getWaitDays()));
      statistics.add(waitRow);
    }

    if (r.getCheckoutCount() != null && userSession.getPermissions().canShowCheckouts() && availability) {
      RecordRow checkoutsRow = new RecordRowItem();
      checkoutsRow.setLabel(context.getString(R.string.METADATA_NUM_CHECKOUTS));
      checkoutsRow.setValue(AccessibilityUtils.formatNumber(r.getCheckoutCount().toString()));
      statistics.add(checkoutsRow);
    }

    if (r.getVisitCount() != null && userSession.getPermissions().canShowVisits() && availability) {
      RecordRow visitsRow = new RecordRowItem();
      visitsRow.setLabel(context.getString(R.string.STRING_CATALOGUE_TOTAL_VISIT));
      visitsRow.setValue(AccessibilityUtils.formatNumber(r.getVisitCount().toString()));
      statistics.add(visitsRow);
    }

    // The flag is only ever raised here, so a later empty result keeps the section marked as
    // having statistics.
    if (statistics.size() > 0) {
      hasStatistics = true;
    }

    return statistics;
  }

  /**
   * Turns detail metadata into rows: a single value becomes the row value, and several values are
   * passed as a list. A missing or empty detail list yields no rows and leaves hasMetadata
   * unchanged.
   */
  public List<RecordRow> buildMetadataRows(Record r) {
    List<RecordRow> rows = new ArrayList<>();
    for (Metadata metadata : r.getMetadata()) {
      metadata.getName();
    }
    if (r.getDetailMetadata() != null && !r.getDetailMetadata().isEmpty()) {
      for (Metadata metadata : r.getDetailMetadata()) {
        RecordRowItem row = new RecordRowItem();
        row.setLabel(metadata.getName());
        // A single-value row is clickable only when its value carries a non-empty link.
        if (metadata.getValues().size() == 1) {
          MetaDataValue value = metadata.getValues().get(0);
          row.setValue(value.getValue());
          if (value.getLink() != null && !value.getLink().isEmpty()) {
            row.setLink(value.getLink());
            row.setClickable(true);
          } else {
            row.setClickable(false);
          }
        } else {
          List<MetaDataValue> values = metadata.getValues();
          row.setValues(values);
          MetaDataValue value = values.get(0);
          // Several values share the link prefix before the first ':'
          if (value.getLink() != null && !value.getLink().isEmpty()) {
            // For example a first link "x:y:z" splits with limit 2 into "x" and "y:z", so the row
            // link becomes "x:".
            row.setLink(value.getLink().split(":", 2)[0] + ":");
          }
        }
        rows.add(row);
      }
    }
    if (!rows.isEmpty()) {
      hasMetadata = true;
    }
    return rows;
  }

  /**
   * The listener is taken only on the first call; later calls return the existing adapter and
   * ignore listener.
   */
  public MonthsAdapter getMonthsSection(OnStringSelectedListener listener) {
    if (monthsSection == null) {
      monthsListener = listener;
      monthsSection = new MonthsAdapter(monthsListener);
    }
    return monthsSection;
  }

  /**
   * As with the months adapter, the listener is used only when the adapter is first created.
   */
  public RatingsAdapter getRatingsSection(RatingListener listener) {
    if (ratingsSection == null) {
      ratingsSection = new RatingsAdapter(listener);
    }
    return ratingsSection;
  }

  /**
   * The listener is taken only on the first call; later calls return the same adapter.
   */
  public ReviewSummaryAdapter getReviewsSection(RatingListener listener) {
    if (reviewsSection == null) {
      reviewsSection = new ReviewSummaryAdapter(listener);
    }
    return reviewsSection;
  }

  // Retries with the library id stored by the last hold request
  public void retryHold(String id, String libraryId) {
    // Needs the RecordView, which it calls without a null check.
    view.showLoading();
    placeHold(id, holdLibraryId);
  }

  @Override
  public void onItemSelected(BookItem bookItem, ShelfItem shelfType) {
    // Only selections from the related-items shelf are logged; every selection opens the chosen
    // book's detail.
    if (shelfType == ShelfItem.RELATED_ITEMS) {
      analytics.logEvent("EVENT_GO_TO_TITLE_FROM_SIMILAR_TITLES");
    }
    navigator.openRecordDetail(bookItem.getId());
  }

  public void retryHoldDetailed(String id, String startDate, String endDate,
                                String pickupDate, String note, String requestedFormat,
                                boolean firstAvailable, String libraryId) {
    // The stored holdLibraryId replaces the libraryId argument in the retried request.
    view.showLoading();
    placeHoldDetailed(id, startDate, endDate, pickupDate, note, requestedFormat, firstAvailable,
        holdLibraryId);
  }

  @Override
  public void onPairSelected(String searchKey, String searchType) {
    analytics.logEvent("EVENT_TITLE_PROFILE_LAUNCH_SEARCH");
    navigator.openProfile(searchKey, searchType);
  }

  public void loadAuthorProfile(String id) {
    repository.loadAuthorProfile(id, this);
  }

  @Override
  public void onReviewClicked(ReviewInfo userReview) {

  }

  public SubjectsAdapter getSubjectsSection() {
    if (subjectsSection == null) {
      subjectsSection = new SubjectsAdapter(this);
    }
    return subjectsSection;
  }

  @Override
  public void onReviewLiked(ReviewInfo userReview, boolean likeAction) {

  }

  /**
   * Hides loading even for a null rate, so the indicator shown by loadRating does not stay up.
   */
  @Override
  public void onRateLoaded(RecordRate recordRate) {
    if (view != null) {
      view.hideLoading();
    }
    if (recordRate != null) {
      applyRate(recordRate);
    }
  }

  @Override
  public void onRecordNotFound() {
    // The empty state is shown only while no record is held, so a failed reload leaves a record
    // that is already displayed in place.
    if (record == null && navigator != null) {
      view.hideLoading();
      navigator.showEmptyState();
    }
  }

  /**
   * Delegates to retryHold, which also reuses the stored library id.
   */
  public void retryHoldFor(String id, String libraryId) {
    retryHold(id, libraryId);
  }

  @Override
  public void onRequestError(String error, RecordAction action) {
    if (error == null) {
      error = context.getString(R.string.REUSABLE_KEY_GENERIC_ERROR);
    }
    if (view != null) {
      view.hideLoading();
    }
    if (secondaryView != null) {
      secondaryView.hideLoading();
    }

    // Preview failures go to the view's own preview error and skip the dialog, the carousel
    // handling and the section refresh.
    if (view != null && action == RecordAction.PREVIEW) {
      view.showPreviewError(error);
      return;
    }
    // Recognized server codes show their localized message and return before the section refresh.
    String errorMessage = mapErrorMessage(error);
    if(errorMessage!=null){
      navigator.showError(errorMessage,false);
      return;
    }
    // When offline, the no-connection message replaces the server text; otherwise an unresolved
    // host shows the generic error and other texts are shown as they are.
    if(!NetworkUtils.isOnline()) {
      navigator.showError(context.getString(R.string.STRING_ERROR_LABEL_NO_INTERNET_CONNECTION_FUNCTIONALITY), false);
    } else {
      if(error.contains("Unable to resolve host")){
        navigator.showError(context.getString(R.string.REUSABLE_KEY_GENERIC_ERROR), false);
      } else if (action != RecordAction.CAROUSEL) {
        // Because && binds tighter than ||, this is true when the RecordView is visible, or when
        // the error contains the resource-not-available text.
        boolean isUnequip = view != null && view.isVisible() || error.contains(context.getString(R.string.STRING_WIDGENT_RESOURCE_NO_AVAILABLE));
        navigator.showError(error, isUnequip);
      }
    }

    // Carousel failures show no dialog; they only dismiss the progress indicator, through
    // dismissLoading, which calls view without a null check.
    if (action == RecordAction.CAROUSEL) {
      dismissLoading();
    }

    refreshSections();
  }

  /**
   * Delegates to retryHoldDetailed, which sends the stored library id.
   */
  public void retryHoldAgain(String id, String startDate, String endDate, String pickupDate,
                             String note, String format, boolean firstAvailable,
                             String libraryId) {
    retryHoldDetailed(id, startDate, endDate, pickupDate, note, format, firstAvailable,
        libraryId);
  }

  @Override
  public void onCancelHoldError() {
    // message is a localized resource, so the host test below checks that text rather than a
    // server message.
    String message = context.getString(R.string.ERROR_CANCEL_HOLD);
    if (view != null) {
      view.hideLoading();
    }
    if (secondaryView != null) {
      secondaryView.hideLoading();
    }

    // Offline state is checked first, so without a network the no-connection message is shown
    // rather than the cancel-hold text.
    if(!NetworkUtils.isOnline()) {
      navigator.showError(context.getString(R.string.STRING_ERROR_LABEL_NO_INTERNET_CONNECTION_FUNCTIONALITY), false);
    } else if(message.contains("Unable to resolve host")) {
      navigator.showError(context.getString(R.string.REUSABLE_KEY_GENERIC_ERROR), false);
    } else {
      boolean isUnequip = view != null && view.isVisible() || message.contains(context.getString(R.string.STRING_WIDGENT_RESOURCE_NO_AVAILABLE));
      navigator.showError(message, isUnequip);
    }

    refreshSections();
  }

  /**
   * Binds the record to the RecordView and places a hold for it at once, using the given format
   * and the session's library id.
   */
  public void openRecord(Record record, String format) {
    bindRecord(record);
    placeHoldDetailed(record.getId(), "", "", "", "", format, false, userSession.getLibraryId());
  }

  @Override
  public void onCarouselLoaded(List<BookItem> records, ShelfItem shelfType) {
    // An empty list inserts nothing, but the progress indicator is still dismissed below.
    if (records.size() > 0) {
      String description = "";
      int position = 0;

      // Recommendations go in at position 0 and related items at 1; any other shelf type falls
      // through with position 0 and an empty description.
      switch (shelfType) {
        case RECOMMENDATIONS:
          position = 0;
          description = context.getString(R.string.STRING_RECOMMENDATIONS_FOR_USER);
          break;
        case RELATED_ITEMS:
          position = 1;
          description = context.getString(R.string.CAROUSEL_SIMILAR_TITLES);
          break;
      }

      getCarouselSection().insertItem(new CatalogItem(records, description, shelfType), position);
    }
    dismissLoading();
  }

  /**
   * isFavorite is set before the request so that onActionCompleted's FAVORITE branch reads the new
   * state; the request needs a stored record.
   */
  public void subscribeToAvailability() {
    view.showLoading();
    isFavorite = true;
    if(record!=null) {
      repository.subscribeAvailability(record.getId(), this);
    }
  }

  private void openExperience(RecordExperience experience) {
    navigator.openRecordDetail(experience.getRecordId());
  }

  @Override
  public void onRecordLoaded(RecordResponse recordResponse) {
    if (recordResponse != null) {
      view.hideLoading();

      // A cover with info shows its URL; a cover without info gets a placeholder built from the
      // alternative record data; with no cover, neither is called.
      if (recordResponse.hasCover() && recordResponse.getCoverInfo() != null) {
        view.setCover(RecordFactory.fromResponse(recordResponse),
            recordResponse.getCoverInfo().getUrl());
      } else if (recordResponse.hasCover()) {
        view.setPlaceholderCover(RecordFactory.fromAlternative(recordResponse));
      }

      // The Record built from the response replaces the one stored by loadRecord, and bindRecord
      // may overwrite currentFormat from its variants.
      bindRecord(record = new Record(recordResponse));
      view.showContent();
      loadAuthorProfile(record.getId());
      getDetailsSection().setItems(buildMetadataRows(record));

      // Subjects are copied into a new list so that adding the simultaneous-use label does not
      // change the record's own subjects.
      ArrayList<String> additionalData = new ArrayList<>(record.getSubjects());
      List<RecordExperience> experiences = record.getExperiences() != null ? record.getExperiences() : new ArrayList<>();
      List<Metadata> data =  record.getMetadata() != null ? record.getMetadata() : new ArrayList<>();

      // The label is added when either simultaneous flag is set, unless the hiddenSimultaneousUse
      // resource is true.
      if (recordResponse.isSimultaneousUse() || (recordResponse.getSimultaneousAccess() != null && recordResponse.getSimultaneousAccess())) {
        if (!context.getResources().getBoolean(R.bool.hiddenSimultaneousUse)) {
          additionalData.add(context.getString(R.string.REUSABLE_KEY_SIMULTANEOUS_USE));
        }
      }

      // The flags are set before refreshSections so that the view shows the subjects, experiences
      // and metadata sections from this response.
      hasAdditionalFields = !additionalData.isEmpty();
      hasExperiences = !experiences.isEmpty();
      hasMetadataValues = hasMetadataValues(data);

      getSubjectsSection().setItems(additionalData);
      getExperienceSection().setExperiences(experiences);
      getMetadataSection().setItems(data);

      refreshSections();

      if (secondaryView != null) {
        secondaryView.hideLoading();
      }

      view.setFollowed(recordResponse.isAuthorFollowed());
    }
  }

  public void loadRecordByCode(String code) {
    if (view != null) {
      view.showLoading();
    }
    repository.loadRecordByCode(code, this);
  }

  @Override
  public void onLoanSuccess() {
    if (view != null) {
      view.hideLoading();
      view.setLoanButton(ButtonState.ON_LOAN.getId());
    }

    if (secondaryView != null) {
      secondaryView.hideLoading();
    }

    navigator.finishLoan();
  }

  /**
   * isFavorite is cleared before the request, mirroring subscribeToAvailability; the request is
   * skipped without a record id.
   */
  public void unsubscribeFromAvailability() {
    view.showLoading();
    isFavorite = false;
    if (record != null && record.getId() != null) {
      repository.unsubscribeAvailability(record.getId(), this);
    }
  }

  @Override
  public void onAvailabilityLoaded(RecordDetails details, boolean hasAvailability) {
    if (details != null && details.getStatus() != null) {
      record.setAvailableCopies(details.getAvailableCopies());
      record.setTotalCopies(details.getTotalCopies());
      record.setHoldCount(details.getHoldCount());
      record.setWaitDays(details.getWaitDays());
      record.setFormats(details.getFormats());
      record.setAvailabilityDates(details.getAvailabilityDates());
      record.setCheckoutCount(details.getCheckoutCount());
      record.setVisitCount(details.getVisitCount());

      if (getStatisticsSection() != null) {
        getStatisticsSection().setItems(buildStatistics(record, hasAvailability));
      }
      // If getMonthsSection was never called, this call creates the adapter with a null listener.
      if (getMonthsSection(monthsListener) != null && !monthsLoaded
          && details.getAvailabilityDates() != null) {

        getMonthsSection(monthsListener).setMonths(buildMonthGroups(details.getAvailabilityDates()));
        monthsLoaded = true;
      }
      if (secondaryView != null) {
        secondaryView.refresh();
      }

      refreshSections();
    }
  }

  /**
   * Records that are not open access show the request options. Open-access records download
   * directly on Wi-Fi and otherwise go through checkout, which rewrites them to the free format
   * first.
   */
  public void onDownloadClicked() {
    if (record != null) {
      if (!record.isOpenAccess()) {
        view.showRequestOptions();
      } else {
        if (NetworkUtils.isWifi(context)) {
          view.startDownload();
        } else {
          checkout();
        }
      }
    }
  }

  @Override
  public void onSearchResultsLoaded(String searchKey, SearchResult searchResult) {
    if (view != null) {
      view.hideLoading();
      view.showSearchResult(searchKey, searchResult.getResults());
    }
  }

  /**
   * Chooses follow or unfollow from the record's cached flag; the flag changes only in the success
   * callbacks, so a failed request leaves it as it was.
   */
  public void toggleAuthorFollow() {
    if (record.isAuthorFollowed()) {
      analytics.logEvent("EVENT_UNFOLLOW_AUTHOR");
      repository.unfollowAuthor(userSession.getUserId(), record.getAuthorId(), new UnfollowCallback() {
        @Override
        public void onSuccess(AuthorProfile author) {
          view.setFollowed(false);
          view.showAuthorProfile(author);
          record.setAuthorFollowed(false);
        }

        @Override
        public void onError(Throwable throwable) {
          view.showFollowError();
        }
      });
    } else {
      analytics.logEvent("EVENT_FOLLOW_AUTHOR");
      repository.followAuthor(userSession.getUserId(), record.getAuthorId(), new FollowCallback() {
        @Override
        public void onSuccess(AuthorProfile author) {
          view.setFollowed(true);
          view.showAuthor(author);
          record.setAuthorFollowed(true);
        }

        @Override
        public void onError(Throwable throwable) {
          view.showFollowError();
        }
      });
    }
  }

  @Override
  public void onCustomLinkLoaded(RecordLink recordLink) {
    if (view != null) {
      view.hideLoading();
      if (recordLink != null) {
        view.showCustomLink(recordLink);
      }
    }
    if (secondaryView != null) {
      secondaryView.hideLoading();
    }
  }

  /**
   * A null format falls back to currentFormat; the answer arrives in onCustomLinkLoaded or
   * onExternalLinkLoaded, depending on the repository.
   */
  public void shareRecord(String formatId) {
    if (view != null) {
      view.showLoading();
    }
    repository.requestLink(record.getId(), formatId == null ? currentFormat : formatId,
        record.getSelectedFormat(), this);
  }

  @Override
  public void onExternalLinkError() {
    view.hideLoading();
    view.showError(context.getString(R.string.ERROR_EXTERNAL_LINK));
  }

  /**
   * Requests a link by id alone, without format or selected format, and needs no stored record.
   */
  public void loadRecordFromLink(String id) {
    if (view != null) {
      view.showLoading();
    }
    repository.requestLink(id, null, null, this);
  }

  @Override
  public void onImagesLoaded(List<ImageItem> images) {
    this.images = images;
    getGallerySection().setImages(images);
    view.showShelfItems();
  }

  /**
   * Available books download with the selected format and, without one, only hide loading. Other
   * records use downloadRecord with loanFormat, which updateButtonState looks the loan up by too.
   */
  public void downloadRecord() {
    if (view != null) {
      view.showLoading();
    }

    if (record.isBookAvailable()) {
      if (record.getSelectedFormat() != null) {
        repository.download(record.getId(), record.getSelectedFormat(), this);
      } else {
        view.hideLoading();
      }
    } else {
      repository.downloadRecord(record.getId(), loanFormat(record), this);
    }
  }

  @Override
  public void onExternalLinkLoaded(String link) {
    if (view != null) {
      view.hideLoading();
    }
    if (link != null && !link.isEmpty()) {
      boolean requiresAppParameters = record.getBookInfoFormat() != null && record.getBookInfoFormat().requiresAppParameters();
      if(requiresAppParameters){
        Uri uri = Uri.parse(link)
            .buildUpon()
            .appendQueryParameter("client", "app")
            .appendQueryParameter("app", "android")
            .build();
        new OpenExternalBrowserIntent(uri.toString()).launch();
      } else {
        new OpenExternalBrowserIntent(link).launch();
      }
    }
  }

  /**
   * A null format falls back to currentFormat; the whole stored record is sent with it.
   */
  public void sendRecordNote(String formatId) {
    if (view != null) {
      view.showLoading();
    }
    repository.sendNote(record, formatId == null ? currentFormat : formatId, this);
  }

  /**
   * Calls the RecordView without a null check, so the carousel and error paths that use it need
   * the RecordView constructor.
   */
  private void dismissLoading() {
    view.hideProgress();
  }

  /**
   * Passes the current section flags to the RecordView; without one it does nothing.
   */
  private void refreshSections() {
    if (view != null) {
      view.showSections(hasMetadata, hasStatistics, hasAdditionalFields, hasExperiences, hasMetadataValues);
    }
  }

  @Override
  public void onActionCompleted(RecordAction action) {
    if (view != null) {
      view.hideLoading();
    }
    if (secondaryView != null) {
      secondaryView.hideLoading();
    }

    if (action == RecordAction.FAVORITE) {
      if (view != null) {
        if (context != null) {
          Toast.makeText(context, isFavorite ? R.string.LISTS_TOAST_ADD_TO_LIST : R.string.LISTS_TOAST_REMOVE_FROM_LIST, Toast.LENGTH_LONG).show();
        }
        view.setFavorite(isFavorite);
        view.refreshFavorites();
      }
    } else if (action == RecordAction.CANCEL_HOLD) {
      // A reserved record gets a real cancel request, whose completion comes back through the
      // repository callbacks; otherwise the button simply returns to HOLD.
      if(record.isReserved()) {
        if (view != null) {
          view.showLoading();
        }
        repository.cancelHold(record.getId(), this);
      } else {
        setButtonState(ButtonState.HOLD.getId());
      }
    } else if (action == RecordAction.CHECKOUT_HOLD) {
      checkoutHold();
    }
  }

  /**
   * Sets the RecordView button to ALREADY_HOLD when the record is not reserved, cancels the hold
   * when it is, and always navigates back afterwards.
   */
  public void checkoutHold() {
    if(view != null && !record.isReserved()) {
      view.setLoanButton(ButtonState.ALREADY_HOLD.getId());
    } else if(record.isReserved()) {
      repository.cancelHold(record.getId(), this);
    }
    navigator.goBack();
  }

  @Override
  public void onReviewsLoaded(List<ReviewItem> reviews) {
    List<ReviewInfo> infoList = new ArrayList<>();

    for(ReviewItem item : reviews) {
      infoList.add(new ReviewInfo(item, record.getId()));
    }

    view.showReviews(infoList);
  }

  public void onSeeAllComments() {
    analytics.logEvent("EVENT_SEE_ALL_COMMENTS_CAROUSEL");
    view.openReviews();
  }

  /**
   * On error, only the navigator dismisses the flow; on success, the loaded URL opens along with
   * the record's author and whether its format is a learning experience.
   */
  public void openLearningExperience(String learningExperienceId) {
    analytics.logEvent("EVENT_OPEN_LEARNING_EXPERIENCE");

    learningNavigator.openLearningExperience(learningExperienceId,
        new LearningExperienceCallback() {
          @Override
          public void onError() {
            navigator.dismissLearningExperience();
          }

          @Override
          public void onUrlLoaded(String learningExperienceUrl) {
            view.hideLoading();
            boolean isLearningDetail = record.getBookInfoFormat() != null && record.getBookInfoFormat().isLearningExperience();
            navigator.openLearningExperience(learningExperienceId, learningExperienceUrl,
                record.getAuthor(), isLearningDetail, false);
          }
        });
  }

  /**
   * Passes Kotlin lambdas for success and failure; each handler hides loading and reports through
   * the given callback.
   */
  public void loadOpenResource(String loanId,Boolean isPolicyError,OpenResultCallback callback) {
    openResourceService.getValue().openResource(loanId,isPolicyError,
            (OpenResource result) -> handleOpenResult(callback, result),
            (OpenRecordError error) -> handleOpenError(callback, error));
  }

  /**
   * Returns Unit so that it fits the Kotlin function type expected by ResourceOpener. A null
   * result is reported as an open error when online and as the no-streaming message when offline.
   */
  private Unit handleOpenResult(OpenResultCallback callback, OpenResource result) {
    if (view != null) {
      view.hideLoading();
    }
    if (result != null) {
      callback.onOpened(result);
    } else {
      callback.onError(context.getString(NetworkUtils.isOnline() ? R.string.STRING_INTENT_ERROR_OPEN_RESOURCE : R.string.ERROR_NO_INTERNET_NO_STREAMING));
    }
    return Unit.INSTANCE;
  }

  /**
   * Restricted failures call onRestricted, no-network failures get the no-streaming message, and
   * other failures get the generic open error. Only a null error uses message, which is switched
   * to no-streaming when offline.
   */
  private Unit handleOpenError(OpenResultCallback callback, OpenRecordError error) {
    if (view != null) {
      view.hideLoading();
    }
    String message = context.getString(R.string.STRING_INTENT_ERROR_OPEN_RESOURCE);

    if (error != null) {
      if(error.getFailure()instanceof OpenFailure.Restricted) {
        callback.onRestricted();
      } else if(error.getFailure()instanceof OpenFailure.NoNetwork) {
        callback.onError(context.getString(R.string.ERROR_NO_INTERNET_NO_STREAMING));
      }else {
        callback.onError(context.getString(R.string.STRING_INTENT_ERROR_OPEN_RESOURCE));
      }
    }else {
      if(!NetworkUtils.isOnline()) {
        message = context.getString(R.string.ERROR_NO_INTERNET_NO_STREAMING);
      }
      callback.onError(message);
    }
    return Unit.INSTANCE;
  }
}
