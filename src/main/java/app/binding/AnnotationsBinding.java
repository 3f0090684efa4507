/*
 * Connects the fragment_annotations_layout resource to typed fields. inflate builds the view tree
 * and hands its root to bind, which looks up each required child by id, wraps the empty-list child
 * in its own binding, and then returns an instance. If a required child is missing, bind throws
 * instead and names the first id it could not find. The constructor is private, so instances come
 * only from bind, and every field is final and set there.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import es.velvitro.parana.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AnnotationsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView bookmarksListView;

  /**
   * Same object as rootView, obtained by casting the root in bind rather than by an id lookup, so
   * getRoot() and this field are the same view.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final EmptyListBinding vwEmptyList;

  private AnnotationsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView bookmarksListView, @NonNull ConstraintLayout rootLayout,
      @NonNull EmptyListBinding vwEmptyList) {
    this.rootView = rootView;
    this.bookmarksListView = bookmarksListView;
    this.rootLayout = rootLayout;
    this.vwEmptyList = vwEmptyList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AnnotationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater uses parent only for layout parameters; attaching
    // happens in the branch below, and passing true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_annotations_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnnotationsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    // Each failed lookup breaks out of this labeled block with id still set to the id it tried,
    // skipping the return and reaching the throw.
    missingId: {
      id = R.id.bookmarksListView;
      RecyclerView bookmarksListView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (bookmarksListView == null) {
        break missingId;
      }

      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.vwEmptyList;
      View vwEmptyList = ViewBindings.findChildViewById(rootView, id);
      if (vwEmptyList == null) {
        break missingId;
      }
      // Runs only after the null check, so EmptyListBinding.bind gets the found view, and its
      // result is kept as a nested binding.
      EmptyListBinding binding_vwEmptyList = EmptyListBinding.bind(vwEmptyList);

      return new AnnotationsBinding((ConstraintLayout) rootView, bookmarksListView, rootLayout,
          binding_vwEmptyList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
