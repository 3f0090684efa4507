/*
 * Binds the item_custom_bottom_lists_dialog layout. inflate creates the row and passes its root to
 * bind, which requires the ivChecked and tvListName children and otherwise throws with the
 * resource name of the missing id.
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

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BottomListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Alias for the root: bind casts rootView itself, so getRoot() and this field are the same view.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatImageView checkedIcon;

  @NonNull
  public final AppCompatTextView listName;

  private BottomListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rootLayout, @NonNull AppCompatImageView checkedIcon,
      @NonNull AppCompatTextView listName) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.checkedIcon = checkedIcon;
    this.listName = listName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument only borrows parent for layout parameters; the row is attached below when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_custom_bottom_lists_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomListItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    missingId: {
      // The root must itself be a ConstraintLayout, or this cast throws ClassCastException before
      // any id lookup is made.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.ivChecked;
      // The cast assumes the view found under ivChecked is an AppCompatImageView; a view of
      // another class throws ClassCastException rather than the missing-view error.
      AppCompatImageView checkedIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (checkedIcon == null) {
        break missingId;
      }

      id = R.id.tvListName;
      AppCompatTextView listName = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (listName == null) {
        break missingId;
      }

      return new BottomListItemBinding((ConstraintLayout) rootView, rootLayout, checkedIcon,
          listName);
    }
    // id still holds the last lookup tried, so for a row lacking both children the message names
    // ivChecked, the first in order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
