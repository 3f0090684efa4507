/*
 * Binds the fragment_record_info layout: inflate builds the view tree and passes its root to bind,
 * which looks up each child by id and returns one object of typed, final references. Most children
 * are required, and an absent one stops bind with a NullPointerException that names its id. Ten
 * lookups are optional and may leave their fields null, for views present in only some variants of
 * the layout. Three included sub-layouts are found as plain views and wrapped by their own
 * classes' bind, so callers reach their children through nested binding objects.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.parana.R;

import velvitro.reader.record.view.widget.PhysicalFrameView;
import velvitro.reader.utils.CustomRecycleView;
import velvitro.reader.utils.widgets.ButtonView;
import velvitro.reader.utils.widgets.LollipopFixedWebView;
import velvitro.reader.utils.widgets.NotTouchableLoadingView;
import velvitro.reader.utils.widgets.ThumbnailImageView;

/**
 * Created only by bind, and the private constructor just stores what it is given, so adding a view
 * means changing the field, the constructor parameters and the argument list at the end of bind
 * together.
 */
public final class RecordInfoBinding implements ViewBinding {
    /**
     * The view passed to bind, cast to ConstraintLayout only after every required child has been
     * found.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView accessibilityRecycleView;

    @NonNull
    public final AppCompatButton btFollowAction;

    @NonNull
    public final AppCompatTextView btnDownload;

    @NonNull
    public final AppCompatTextView btnIssueDates;

    /**
     * Nullable because bind does not break when btnLoan is absent, so callers must check it before
     * use; btnPreview and btnShowAll below work the same way.
     */
    @Nullable
    public final ButtonView btnLoan;

    @Nullable
    public final ButtonView btnPreview;

    @Nullable
    public final ButtonView btnShowAll;

    @NonNull
    public final AppCompatTextView btnShowPhysical;

    @NonNull
    public final AppCompatTextView btnShowPhysicalDescendants;

    @NonNull
    public final AppCompatTextView btnShowPhysicalMagazine;

    /**
     * A binding object, not a view: bind finds the included view by id and passes it to
     * CarouselRssLayoutBinding.bind, so this field gives typed access to the children of that
     * sub-layout.
     */
    @NonNull
    public final CarouselRssLayoutBinding carouselRssLayout;

    @NonNull
    public final RecyclerView carrouselImages;

    @NonNull
    public final ConstraintLayout constraintGroup;

    @NonNull
    public final RecyclerView copiesRecycleView;

    @NonNull
    public final RecyclerView detailsRecycleView;

    @NonNull
    public final AppCompatTextView emptyAccessibility;

    @NonNull
    public final View gradient;

    /**
     * Nullable because guide_bottom is looked up without a check, as are guideTablet and
     * guideline, while guideBottomButtons between them is required.
     */
    @Nullable
    public final Guideline guideBottom;

    @NonNull
    public final Guideline guideBottomButtons;

    @Nullable
    public final Guideline guideTablet;

    @Nullable
    public final Guideline guideline;

    @NonNull
    public final AppCompatImageView iconBook;

    @NonNull
    public final ThumbnailImageView imgCover;

    @NonNull
    public final NotTouchableLoadingView loadingView;

    @NonNull
    public final LinearLayoutCompat lyAuthor;

    @NonNull
    public final PhysicalFrameView physicalFragment;

    @NonNull
    public final AppCompatRatingBar rating;

    /**
     * Built like carouselRssLayout, from the view found at rating_summary; reviewSummary below
     * follows the same pattern with review_summary.
     */
    @NonNull
    public final RatingSummaryBinding ratingSummary;

    @NonNull
    public final ReviewSummaryBinding reviewSummary;

    @NonNull
    public final RecyclerView rvAssociatedExperiences;

    @NonNull
    public final CustomRecycleView rvCarousel;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final View separator1;

    @NonNull
    public final View separator2;

    @NonNull
    public final RecyclerView subjetcsRecycleView;

    @NonNull
    public final AppCompatTextView titleAccessibility;

    /**
     * Nullable because bind reads top_layout without a check; it is a child found by id, not the
     * root, which is held in rootView.
     */
    @Nullable
    public final ConstraintLayout topLayout;

    @NonNull
    public final AppCompatTextView tvPromptLeaningExperience;

    @NonNull
    public final AppCompatTextView txtAuthor;

    @NonNull
    public final AppCompatTextView txtDescription;

    @NonNull
    public final AppCompatTextView txtDownload;

    @NonNull
    public final AppCompatTextView txtSubjects;

    @NonNull
    public final AppCompatTextView txtTitle;

    @NonNull
    public final View view;

    /**
     * view1, view2 and viewSeparate2 are optional, whereas view, viewSeparate3, viewSeparate4 and
     * viewSeparateMonth make bind throw when they are absent.
     */
    @Nullable
    public final View view1;

    @Nullable
    public final View view2;

    @Nullable
    public final View viewSeparate2;

    @NonNull
    public final View viewSeparate3;

    @NonNull
    public final View viewSeparate4;

    @NonNull
    public final View viewSeparateMonth;

    @NonNull
    public final LollipopFixedWebView wbFooter;

    /**
     * Stores each argument unchanged, so the parameter order must match the call at the end of
     * bind; many neighbouring parameters share a type, such as AppCompatTextView and View, so
     * swapped arguments would still compile and bind the wrong view.
     */
    private RecordInfoBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView accessibilityRecycleView, @NonNull AppCompatButton btFollowAction,
            @NonNull AppCompatTextView btnDownload, @NonNull AppCompatTextView btnIssueDates,
            @Nullable ButtonView btnLoan, @Nullable ButtonView btnPreview,
            @Nullable ButtonView btnShowAll, @NonNull AppCompatTextView btnShowPhysical,
            @NonNull AppCompatTextView btnShowPhysicalDescendants,
            @NonNull AppCompatTextView btnShowPhysicalMagazine,
            @NonNull CarouselRssLayoutBinding carouselRssLayout,
            @NonNull RecyclerView carrouselImages, @NonNull ConstraintLayout constraintGroup,
            @NonNull RecyclerView copiesRecycleView, @NonNull RecyclerView detailsRecycleView,
            @NonNull AppCompatTextView emptyAccessibility, @NonNull View gradient,
            @Nullable Guideline guideBottom, @NonNull Guideline guideBottomButtons,
            @Nullable Guideline guideTablet, @Nullable Guideline guideline,
            @NonNull AppCompatImageView iconBook, @NonNull ThumbnailImageView imgCover,
            @NonNull NotTouchableLoadingView loadingView,
            @NonNull LinearLayoutCompat lyAuthor, @NonNull PhysicalFrameView physicalFragment,
            @NonNull AppCompatRatingBar rating, @NonNull RatingSummaryBinding ratingSummary,
            @NonNull ReviewSummaryBinding reviewSummary,
            @NonNull RecyclerView rvAssociatedExperiences, @NonNull CustomRecycleView rvCarousel,
            @NonNull NestedScrollView scrollView, @NonNull View separator1,
            @NonNull View separator2, @NonNull RecyclerView subjetcsRecycleView,
            @NonNull AppCompatTextView titleAccessibility,
            @Nullable ConstraintLayout topLayout,
            @NonNull AppCompatTextView tvPromptLeaningExperience,
            @NonNull AppCompatTextView txtAuthor, @NonNull AppCompatTextView txtDescription,
            @NonNull AppCompatTextView txtDownload, @NonNull AppCompatTextView txtSubjects,
            @NonNull AppCompatTextView txtTitle, @NonNull View view, @Nullable View view1,
            @Nullable View view2, @Nullable View viewSeparate2, @NonNull View viewSeparate3,
            @NonNull View viewSeparate4, @NonNull View viewSeparateMonth,
            @NonNull LollipopFixedWebView wbFooter) {
        this.rootView = rootView;
        this.accessibilityRecycleView = accessibilityRecycleView;
        this.btFollowAction = btFollowAction;
        this.btnDownload = btnDownload;
        this.btnIssueDates = btnIssueDates;
        this.btnLoan = btnLoan;
        this.btnPreview = btnPreview;
        this.btnShowAll = btnShowAll;
        this.btnShowPhysical = btnShowPhysical;
        this.btnShowPhysicalDescendants = btnShowPhysicalDescendants;
        this.btnShowPhysicalMagazine = btnShowPhysicalMagazine;
        this.carouselRssLayout = carouselRssLayout;
        this.carrouselImages = carrouselImages;
        this.constraintGroup = constraintGroup;
        this.copiesRecycleView = copiesRecycleView;
        this.detailsRecycleView = detailsRecycleView;
        this.emptyAccessibility = emptyAccessibility;
        this.gradient = gradient;
        this.guideBottom = guideBottom;
        this.guideBottomButtons = guideBottomButtons;
        this.guideTablet = guideTablet;
        this.guideline = guideline;
        this.iconBook = iconBook;
        this.imgCover = imgCover;
        this.loadingView = loadingView;
        this.lyAuthor = lyAuthor;
        this.physicalFragment = physicalFragment;
        this.rating = rating;
        this.ratingSummary = ratingSummary;
        this.reviewSummary = reviewSummary;
        this.rvAssociatedExperiences = rvAssociatedExperiences;
        this.rvCarousel = rvCarousel;
        this.scrollView = scrollView;
        this.separator1 = separator1;
        this.separator2 = separator2;
        this.subjetcsRecycleView = subjetcsRecycleView;
        this.titleAccessibility = titleAccessibility;
        this.topLayout = topLayout;
        this.tvPromptLeaningExperience = tvPromptLeaningExperience;
        this.txtAuthor = txtAuthor;
        this.txtDescription = txtDescription;
        this.txtDownload = txtDownload;
        this.txtSubjects = txtSubjects;
        this.txtTitle = txtTitle;
        this.view = view;
        this.view1 = view1;
        this.view2 = view2;
        this.viewSeparate2 = viewSeparate2;
        this.viewSeparate3 = viewSeparate3;
        this.viewSeparate4 = viewSeparate4;
        this.viewSeparateMonth = viewSeparateMonth;
        this.wbFooter = wbFooter;
    }

    /**
     * Returns the same ConstraintLayout that bind received as its root, so this is the view to
     * attach or display.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecordInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that inflate returns the layout's own root, which bind
        // requires; with true it would return the parent instead.
        View root = inflater.inflate(R.layout.fragment_record_info, parent, false);
        // Attaching by hand after inflating keeps the parent's layout parameters on the root;
        // parent must be non-null whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookup order decides which id is reported: when several required views are absent, only the
     * first one checked appears in the exception, and any nested binding already created is
     * discarded.
     */
    @NonNull
    public static RecordInfoBinding bind(@NonNull View rootView) {
        // A missing required view leaves the block with its id for the error message;
        // views that are only in some layout variants may be null.
        int id;
        missingId: {
            // findChildViewById searches only below rootView, not rootView itself, and returns
            // null when nothing matches; the result is assigned straight to the declared type, so
            // a view of another class with this id fails with ClassCastException rather than null.
            id = R.id.accessibility_recycle_view;
            RecyclerView accessibilityRecycleView = ViewBindings.findChildViewById(rootView, id);
            if (accessibilityRecycleView == null) {
                break missingId;
            }

            id = R.id.btFollowAction;
            AppCompatButton btFollowAction = ViewBindings.findChildViewById(rootView, id);
            if (btFollowAction == null) {
                break missingId;
            }

            id = R.id.btnDownload;
            AppCompatTextView btnDownload = ViewBindings.findChildViewById(rootView, id);
            if (btnDownload == null) {
                break missingId;
            }

            id = R.id.btnIssueDates;
            AppCompatTextView btnIssueDates = ViewBindings.findChildViewById(rootView, id);
            if (btnIssueDates == null) {
                break missingId;
            }

            // First optional lookup: id is overwritten but no break follows, so a null result
            // passes straight to the constructor, and the next required check reassigns id before
            // it can be reported; btnPreview and btnShowAll are handled the same way.
            id = R.id.btnLoan;
            ButtonView btnLoan = ViewBindings.findChildViewById(rootView, id);

            id = R.id.btnPreview;
            ButtonView btnPreview = ViewBindings.findChildViewById(rootView, id);

            id = R.id.btnShowAll;
            ButtonView btnShowAll = ViewBindings.findChildViewById(rootView, id);

            id = R.id.btnShowPhysical;
            AppCompatTextView btnShowPhysical = ViewBindings.findChildViewById(rootView, id);
            if (btnShowPhysical == null) {
                break missingId;
            }

            id = R.id.btnShowPhysicalDescendants;
            AppCompatTextView btnShowPhysicalDescendants = ViewBindings.findChildViewById(rootView, id);
            if (btnShowPhysicalDescendants == null) {
                break missingId;
            }

            id = R.id.btnShowPhysicalMagazine;
            AppCompatTextView btnShowPhysicalMagazine = ViewBindings.findChildViewById(rootView, id);
            if (btnShowPhysicalMagazine == null) {
                break missingId;
            }

            // The included view is required like any other; once found, it is wrapped by
            // CarouselRssLayoutBinding.bind, and the constructor receives that binding object, not
            // the view.
            id = R.id.carousel_rss_layout;
            View carouselRssLayout = ViewBindings.findChildViewById(rootView, id);
            if (carouselRssLayout == null) {
                break missingId;
            }
            // The raw included view is not kept in this class; only its binding is stored, in
            // carouselRssLayout.
            CarouselRssLayoutBinding binding_carouselRssLayout = CarouselRssLayoutBinding.bind(carouselRssLayout);

            id = R.id.carrousel_images;
            RecyclerView carrouselImages = ViewBindings.findChildViewById(rootView, id);
            if (carrouselImages == null) {
                break missingId;
            }

            id = R.id.constraintGroup;
            ConstraintLayout constraintGroup = ViewBindings.findChildViewById(rootView, id);
            if (constraintGroup == null) {
                break missingId;
            }

            id = R.id.copies_recycle_view;
            RecyclerView copiesRecycleView = ViewBindings.findChildViewById(rootView, id);
            if (copiesRecycleView == null) {
                break missingId;
            }

            id = R.id.details_recycle_view;
            RecyclerView detailsRecycleView = ViewBindings.findChildViewById(rootView, id);
            if (detailsRecycleView == null) {
                break missingId;
            }

            id = R.id.emptyAccessibility;
            AppCompatTextView emptyAccessibility = ViewBindings.findChildViewById(rootView, id);
            if (emptyAccessibility == null) {
                break missingId;
            }

            id = R.id.gradient;
            View gradient = ViewBindings.findChildViewById(rootView, id);
            if (gradient == null) {
                break missingId;
            }

            // Optional guideline: a null here does not stop binding, and guideBottomButtons right
            // after it is still checked as required.
            id = R.id.guide_bottom;
            Guideline guideBottom = ViewBindings.findChildViewById(rootView, id);

            id = R.id.guide_bottom_buttons;
            Guideline guideBottomButtons = ViewBindings.findChildViewById(rootView, id);
            if (guideBottomButtons == null) {
                break missingId;
            }

            // guideTablet and guideline are both optional; iconBook below reassigns id before the
            // next possible break, so a null here is never reported.
            id = R.id.guideTablet;
            Guideline guideTablet = ViewBindings.findChildViewById(rootView, id);

            id = R.id.guideline;
            Guideline guideline = ViewBindings.findChildViewById(rootView, id);

            id = R.id.iconBook;
            AppCompatImageView iconBook = ViewBindings.findChildViewById(rootView, id);
            if (iconBook == null) {
                break missingId;
            }

            id = R.id.imgCover;
            ThumbnailImageView imgCover = ViewBindings.findChildViewById(rootView, id);
            if (imgCover == null) {
                break missingId;
            }

            id = R.id.loading_view;
            NotTouchableLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            id = R.id.lyAuthor;
            LinearLayoutCompat lyAuthor = ViewBindings.findChildViewById(rootView, id);
            if (lyAuthor == null) {
                break missingId;
            }

            id = R.id.physicalFragment;
            PhysicalFrameView physicalFragment = ViewBindings.findChildViewById(rootView, id);
            if (physicalFragment == null) {
                break missingId;
            }

            id = R.id.rating;
            AppCompatRatingBar rating = ViewBindings.findChildViewById(rootView, id);
            if (rating == null) {
                break missingId;
            }

            // Second included sub-layout, resolved in the same steps as carousel_rss_layout: find
            // the view, break if it is absent, then wrap it with RatingSummaryBinding.bind.
            id = R.id.rating_summary;
            View ratingSummary = ViewBindings.findChildViewById(rootView, id);
            if (ratingSummary == null) {
                break missingId;
            }
            RatingSummaryBinding binding_ratingSummary = RatingSummaryBinding.bind(ratingSummary);

            // Third included sub-layout, wrapped with ReviewSummaryBinding.bind after the same
            // null check.
            id = R.id.review_summary;
            View reviewSummary = ViewBindings.findChildViewById(rootView, id);
            if (reviewSummary == null) {
                break missingId;
            }
            ReviewSummaryBinding binding_reviewSummary = ReviewSummaryBinding.bind(reviewSummary);

            id = R.id.rvAssociatedExperiences;
            RecyclerView rvAssociatedExperiences = ViewBindings.findChildViewById(rootView, id);
            if (rvAssociatedExperiences == null) {
                break missingId;
            }

            id = R.id.rvCarousel;
            CustomRecycleView rvCarousel = ViewBindings.findChildViewById(rootView, id);
            if (rvCarousel == null) {
                break missingId;
            }

            // Each direct child of the root is searched with findViewById, so a view nested deep
            // inside scrollView or constraintGroup is found the same way as a direct child.
            id = R.id.scrollView;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.separator_1;
            View separator1 = ViewBindings.findChildViewById(rootView, id);
            if (separator1 == null) {
                break missingId;
            }

            id = R.id.separator_2;
            View separator2 = ViewBindings.findChildViewById(rootView, id);
            if (separator2 == null) {
                break missingId;
            }

            // The id is used as spelled, subjetcs_recycle_view; changing the spelling in the
            // layout without changing it here leaves R.id.subjetcs_recycle_view undefined, and the
            // code no longer compiles.
            id = R.id.subjetcs_recycle_view;
            RecyclerView subjetcsRecycleView = ViewBindings.findChildViewById(rootView, id);
            if (subjetcsRecycleView == null) {
                break missingId;
            }

            id = R.id.titleAccessibility;
            AppCompatTextView titleAccessibility = ViewBindings.findChildViewById(rootView, id);
            if (titleAccessibility == null) {
                break missingId;
            }

            // Optional: top_layout is a child ConstraintLayout separate from the root, so a null
            // here does not affect the later cast of rootView.
            id = R.id.top_layout;
            ConstraintLayout topLayout = ViewBindings.findChildViewById(rootView, id);

            id = R.id.tvPromptLeaningExperience;
            AppCompatTextView tvPromptLeaningExperience = ViewBindings.findChildViewById(rootView, id);
            if (tvPromptLeaningExperience == null) {
                break missingId;
            }

            id = R.id.txtAuthor;
            AppCompatTextView txtAuthor = ViewBindings.findChildViewById(rootView, id);
            if (txtAuthor == null) {
                break missingId;
            }

            id = R.id.txtDescription;
            AppCompatTextView txtDescription = ViewBindings.findChildViewById(rootView, id);
            if (txtDescription == null) {
                break missingId;
            }

            id = R.id.txtDownload;
            AppCompatTextView txtDownload = ViewBindings.findChildViewById(rootView, id);
            if (txtDownload == null) {
                break missingId;
            }

            id = R.id.txtSubjects;
            AppCompatTextView txtSubjects = ViewBindings.findChildViewById(rootView, id);
            if (txtSubjects == null) {
                break missingId;
            }

            id = R.id.txtTitle;
            AppCompatTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtTitle == null) {
                break missingId;
            }

            id = R.id.view;
            View view = ViewBindings.findChildViewById(rootView, id);
            if (view == null) {
                break missingId;
            }

            // view1, view2 and viewSeparate2 are read without checks; viewSeparate3 then resets
            // id, so none of them can be named in the exception.
            id = R.id.view1;
            View view1 = ViewBindings.findChildViewById(rootView, id);

            id = R.id.view2;
            View view2 = ViewBindings.findChildViewById(rootView, id);

            id = R.id.viewSeparate2;
            View viewSeparate2 = ViewBindings.findChildViewById(rootView, id);

            id = R.id.viewSeparate3;
            View viewSeparate3 = ViewBindings.findChildViewById(rootView, id);
            if (viewSeparate3 == null) {
                break missingId;
            }

            id = R.id.viewSeparate4;
            View viewSeparate4 = ViewBindings.findChildViewById(rootView, id);
            if (viewSeparate4 == null) {
                break missingId;
            }

            id = R.id.viewSeparateMonth;
            View viewSeparateMonth = ViewBindings.findChildViewById(rootView, id);
            if (viewSeparateMonth == null) {
                break missingId;
            }

            // Last required lookup; reaching the return below means every required id was found.
            id = R.id.wbFooter;
            LollipopFixedWebView wbFooter = ViewBindings.findChildViewById(rootView, id);
            if (wbFooter == null) {
                break missingId;
            }

            // rootView is cast to ConstraintLayout only here, after all lookups, so a root of
            // another type fails with ClassCastException only once every required child has been
            // found. The arguments follow the constructor's parameter order, with the three
            // binding_ locals in place of the raw included views.
            return new RecordInfoBinding((ConstraintLayout) rootView, accessibilityRecycleView,
                    btFollowAction, btnDownload, btnIssueDates, btnLoan, btnPreview, btnShowAll,
                    btnShowPhysical, btnShowPhysicalDescendants, btnShowPhysicalMagazine,
                    binding_carouselRssLayout, carrouselImages, constraintGroup, copiesRecycleView,
                    detailsRecycleView, emptyAccessibility, gradient, guideBottom,
                    guideBottomButtons, guideTablet, guideline, iconBook, imgCover, loadingView,
                    lyAuthor, physicalFragment, rating, binding_ratingSummary, binding_reviewSummary,
                    rvAssociatedExperiences, rvCarousel, scrollView, separator1, separator2,
                    subjetcsRecycleView, titleAccessibility, topLayout, tvPromptLeaningExperience,
                    txtAuthor, txtDescription, txtDownload, txtSubjects, txtTitle, view, view1,
                    view2, viewSeparate2, viewSeparate3, viewSeparate4, viewSeparateMonth, wbFooter);
        }
        // Reached only through a break, when id still holds the required view that was missing;
        // for example, an absent wbFooter leaves id at R.id.wbFooter, so the message names that
        // entry.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown instead of returning null, so bind never yields null and its @NonNull return type
        // holds.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
