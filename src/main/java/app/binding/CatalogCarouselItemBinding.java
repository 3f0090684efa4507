/*
 * Binds catalog_carousel_item_layout to typed fields. bind checks navigate_to_header, rvCarousel
 * and txtTitle below the root, in that order, and casts each to its widget class. It constructs
 * the binding only when all three exist. inflate is the path for fresh views and ends in bind;
 * bind alone serves a root that is already inflated.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import es.velvitro.parana.R;

import velvitro.reader_kotlin.ui.commons.recordlistview.view.RecyclerRecordsView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CatalogCarouselItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatImageView navigateToHeader;

  /**
   * Typed as RecyclerRecordsView, so the layout's rvCarousel element must be that class or a
   * subclass for the cast in bind to succeed.
   */
  @NonNull
  public final RecyclerRecordsView rvCarousel;

  @NonNull
  public final AppCompatTextView txtTitle;

  private CatalogCarouselItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rootLayout, @NonNull AppCompatImageView navigateToHeader,
      @NonNull RecyclerRecordsView rvCarousel, @NonNull AppCompatTextView txtTitle) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.navigateToHeader = navigateToHeader;
    this.rvCarousel = rvCarousel;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CatalogCarouselItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false the inflater only reads layout parameters from parent; the explicit addView below
    // attaches when asked, and needs a non-null parent then.
    View root = inflater.inflate(R.layout.catalog_carousel_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CatalogCarouselItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    // Labeled block: each failed lookup breaks out to the throw below, with id still naming what
    // it tried.
    missingId: {
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.navigate_to_header;
      AppCompatImageView navigateToHeader = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (navigateToHeader == null) {
        break missingId;
      }

      id = R.id.rvCarousel;
      RecyclerRecordsView rvCarousel = (RecyclerRecordsView) ViewBindings.findChildViewById(rootView, id);
      if (rvCarousel == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      AppCompatTextView txtTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // rootView is passed twice, once as the private root and once through the rootLayout alias
      // cast above.
      return new CatalogCarouselItemBinding((ConstraintLayout) rootView, rootLayout,
          navigateToHeader, rvCarousel, txtTitle);
    }
    // Example: if rvCarousel is absent, id equals R.id.rvCarousel, txtTitle is never looked up,
    // and the message ends with the full resource name of rvCarousel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
