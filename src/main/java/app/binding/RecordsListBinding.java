/*
 * Binds recycler_records_view, a ConstraintLayout root with one PaginationRecyclerView, to typed
 * fields. inflate builds the tree and calls bind, which requires the recordList child and throws
 * with its resource name if it is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import es.velvitro.parana.R;

import velvitro.reader.utils.widgets.recyclerview.PaginationRecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RecordsListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same view as rootView, obtained by casting the root in bind rather than by an id lookup.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final PaginationRecyclerView recordList;

  private RecordsListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rootLayout, @NonNull PaginationRecyclerView recordList) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.recordList = recordList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecordsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument only borrows parent for layout parameters; the explicit addView attaches
    // when requested, and needs a non-null parent.
    View root = inflater.inflate(R.layout.recycler_records_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecordsListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    missingId: {
      // A root that is not a ConstraintLayout throws ClassCastException here, before recordList is
      // searched.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.recordList;
      PaginationRecyclerView recordList = (PaginationRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recordList == null) {
        break missingId;
      }

      return new RecordsListBinding((ConstraintLayout) rootView, rootLayout, recordList);
    }
    // Only one id is ever assigned, so the message can only name recordList.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
