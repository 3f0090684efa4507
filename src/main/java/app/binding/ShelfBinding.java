/*
 * Wraps a carousel block: a heading text, an image used as the header's action, and a
 * horizontal-capable RecyclerView under a ConstraintLayout root. inflate() creates the block from
 * its layout and sends the root to bind(). bind() finds the three children by id in order. Callers
 * set the heading, attach a click listener to headerAction and give recyclerView an adapter. A
 * missing child aborts binding with its id name.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.parana.R;

/**
 * Binding for catalog_carousel_item_layout_java, a shelf of the record screen: its title, its
 * header action and its books.
 */
public final class ShelfBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatImageView headerAction;

  @NonNull
  public final RecyclerView recyclerView;

  private ShelfBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView titleText,
      @NonNull AppCompatImageView headerAction,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.headerAction = headerAction;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShelfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while leaving attachment off gives the root layout params from that
    // parent. It also keeps the inflated block, not the parent, as the view bind() receives.
    View root = inflater.inflate(R.layout.catalog_carousel_item_layout_java, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShelfBinding bind(@NonNull View rootView) {
    // Lookups go titleText, headerAction, recyclerView. Each sets id first, so if headerAction is
    // absent, recyclerView is never searched and the exception names R.id.headerAction.
    int id;
    missingId: {
      id = R.id.titleText;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.headerAction;
      AppCompatImageView headerAction = ViewBindings.findChildViewById(rootView, id);
      if (headerAction == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ShelfBinding((ConstraintLayout) rootView, titleText, headerAction, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
