/*
 * Binds fragment_holds to typed fields. The app bar and the empty state come back as their own
 * nested bindings, while the container, the holds list and the progress bar stay plain views.
 * inflate builds the tree and passes its root to bind. bind finds each child by id in a fixed
 * order and throws on the first one that is absent, so a returned binding holds no null view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.binding.AppBarBinding;

import es.velvitro.parana.R;

/**
 * Binding for fragment_holds: the app bar, the holds, their empty state and the progress.
 */
public final class FragmentHoldsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarBinding appBar;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final RecyclerView holdRecyclerView;

  @NonNull
  public final EmptyStateBinding emptyState;

  @NonNull
  public final ProgressBar progress;

  private FragmentHoldsBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarBinding appBar,
      @NonNull FrameLayout container,
      @NonNull RecyclerView holdRecyclerView,
      @NonNull EmptyStateBinding emptyState,
      @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.container = container;
    this.holdRecyclerView = holdRecyclerView;
    this.emptyState = emptyState;
    this.progress = progress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHoldsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHoldsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in EmptyStateBinding, inflation never attaches by itself; the root is added to parent
    // afterwards only when attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_holds, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHoldsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.appBar;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      // The nested app bar binding is built as soon as its view is found, so AppBarBinding.bind
      // runs before the container and the remaining ids are checked.
      AppBarBinding binding_appBar = AppBarBinding.bind(appBar);

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.holdRecyclerView;
      RecyclerView holdRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (holdRecyclerView == null) {
        break missingId;
      }

      id = R.id.emptyState;
      View emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }
      // EmptyStateBinding.bind throws with its own missing id (title, call-to-action row or
      // button), so a broken included layout is reported by that inner id and not by emptyState.
      EmptyStateBinding binding_emptyState = EmptyStateBinding.bind(emptyState);

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      return new FragmentHoldsBinding((LinearLayout) rootView, binding_appBar, container, holdRecyclerView, binding_emptyState, progress);
    }
    // id still holds the last id tried; for example, a layout without holdRecyclerView yields
    // "Missing required view with ID: " followed by that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
