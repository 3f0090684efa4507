/*
 * Gives typed access to the fragment_catalog views: a banner placeholder, the catalog
 * RecyclerView, a gradient view, and a footer holding a WebView. inflate builds the view tree and
 * passes the root to bind. bind resolves the five ids in a fixed order and builds the binding only
 * when every one is present. A missing view ends the lookup at once and raises a
 * NullPointerException carrying that view's resource name, so later ids are not checked.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.parana.R;

/**
 * Binding for fragment_catalog: the banner's place, the rows of the catalog and its footer.
 */
public final class CatalogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View bannerSkeleton;

  @NonNull
  public final RecyclerView rvCatalog;

  @NonNull
  public final View skeletonGradient;

  @NonNull
  public final View footerView;

  @NonNull
  public final WebView footerWebView;

  private CatalogBinding(@NonNull LinearLayout rootView,
      @NonNull View bannerSkeleton,
      @NonNull RecyclerView rvCatalog,
      @NonNull View skeletonGradient,
      @NonNull View footerView,
      @NonNull WebView footerWebView) {
    this.rootView = rootView;
    this.bannerSkeleton = bannerSkeleton;
    this.rvCatalog = rvCatalog;
    this.skeletonGradient = skeletonGradient;
    this.footerView = footerView;
    this.footerWebView = footerWebView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CatalogBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: no parent, nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CatalogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to addView below, so a true attachToParent with a null parent fails
    // there.
    View root = inflater.inflate(R.layout.fragment_catalog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CatalogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup order decides which id the error names when several are missing. With both
      // bannerSkeleton and footerView absent, the message names bannerSkeleton.
      id = R.id.bannerSkeleton;
      View bannerSkeleton = ViewBindings.findChildViewById(rootView, id);
      if (bannerSkeleton == null) {
        break missingId;
      }

      id = R.id.rvCatalog;
      RecyclerView rvCatalog = ViewBindings.findChildViewById(rootView, id);
      if (rvCatalog == null) {
        break missingId;
      }

      id = R.id.skeletonGradient;
      View skeletonGradient = ViewBindings.findChildViewById(rootView, id);
      if (skeletonGradient == null) {
        break missingId;
      }

      id = R.id.footerView;
      View footerView = ViewBindings.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      id = R.id.footerWebView;
      WebView footerWebView = ViewBindings.findChildViewById(rootView, id);
      if (footerWebView == null) {
        break missingId;
      }

      // Every lookup succeeded. The root is cast to LinearLayout, so a root of another type throws
      // ClassCastException instead.
      return new CatalogBinding((LinearLayout) rootView, bannerSkeleton, rvCatalog, skeletonGradient, footerView, footerWebView);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
