/*
 * Binds the empty_state layout to typed fields. inflate builds the view tree from the layout and
 * passes its root to bind. bind looks up the title, the call-to-action row and its button by id,
 * and either returns a binding that holds all three or throws naming the first id it could not
 * find. FragmentHoldsBinding calls bind on its nested emptyState view, so the same lookup also
 * runs for that included layout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.parana.R;

/**
 * Binding for empty_state: what a screen shows with nothing to list, and its call to action.
 */
public final class EmptyStateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView emptyStateTitle;

  @NonNull
  public final LinearLayout callToActionLayout;

  @NonNull
  public final Button callToActionButton;

  private EmptyStateBinding(@NonNull LinearLayout rootView,
      @NonNull TextView emptyStateTitle,
      @NonNull LinearLayout callToActionLayout,
      @NonNull Button callToActionButton) {
    this.rootView = rootView;
    this.emptyStateTitle = emptyStateTitle;
    this.callToActionLayout = callToActionLayout;
    this.callToActionButton = callToActionButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching even when attaching is asked for, so the returned view is the
    // layout's own root and not the parent; parent still supplies the layout params. Attaching is
    // done by hand below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.empty_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyStateBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup skip the constructor while id still holds the id
    // being searched for, and the message below turns that id into a resource name.
    missingId: {
      id = R.id.emptyStateTitle;
      TextView emptyStateTitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateTitle == null) {
        break missingId;
      }

      id = R.id.callToActionLayout;
      LinearLayout callToActionLayout = ViewBindings.findChildViewById(rootView, id);
      if (callToActionLayout == null) {
        break missingId;
      }

      id = R.id.callToActionButton;
      Button callToActionButton = ViewBindings.findChildViewById(rootView, id);
      if (callToActionButton == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type ends in a
      // ClassCastException here.
      return new EmptyStateBinding((LinearLayout) rootView, emptyStateTitle, callToActionLayout, callToActionButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
