/*
 * Binds chapter_bookmark_bottom_sheet: a swipe line, a toolbar with a title and a close button, a
 * TabLayout and a ViewPager2. inflate creates the view tree and passes its root to bind. bind
 * looks up six ids and constructs the binding only when all are present. A missing one stops the
 * lookups with a NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import es.velvitro.parana.R;

/**
 * Binding for chapter_bookmark_bottom_sheet. bottomSheetContainer is the root view itself.
 */
public final class ChapterBookmarkBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomSheetContainer;

  @NonNull
  public final View swipeLine;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ImageButton closeButtonAccessibility;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  private ChapterBookmarkBottomSheetBinding(@NonNull LinearLayout rootView, @NonNull View swipeLine,
      @NonNull Toolbar toolBar, @NonNull TextView tvTitle, @NonNull ImageButton closeButtonAccessibility,
      @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    // Needs no lookup; the constructor has no parameter for it.
    this.bottomSheetContainer = rootView;
    this.swipeLine = swipeLine;
    this.toolBar = toolBar;
    this.tvTitle = tvTitle;
    this.closeButtonAccessibility = closeButtonAccessibility;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChapterBookmarkBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives layout params only. Attaching is done below, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.chapter_bookmark_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChapterBookmarkBottomSheetBinding bind(@NonNull View rootView) {
    // id is kept in step with each lookup, so the exception after the block can name whichever
    // view was missing.
    int id;
    missingId: {
      id = R.id.swipeLine;
      View swipeLine = ViewBindings.findChildViewById(rootView, id);
      if (swipeLine == null) {
        break missingId;
      }

      id = R.id.toolBar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.closeButtonAccessibility;
      ImageButton closeButtonAccessibility = ViewBindings.findChildViewById(rootView, id);
      if (closeButtonAccessibility == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // The lookup uses the id view_pager, whose name differs from the viewPager field it fills.
      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed. The root is cast to LinearLayout and also
      // becomes bottomSheetContainer.
      return new ChapterBookmarkBottomSheetBinding((LinearLayout) rootView, swipeLine, toolBar, tvTitle,
          closeButtonAccessibility, tabLayout, viewPager);
    }
    // With more than one view absent, only the first in lookup order is reported. For example, if
    // tabLayout and view_pager are both missing, the message names tabLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
