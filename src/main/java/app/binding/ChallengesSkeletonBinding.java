/*
 * Wraps the challenges_skeleton layout: a FrameLayout root holding a SkeletonLayout from the
 * skeletonlayout library. inflate creates the views and hands the root to bind. bind returns a
 * binding only when the SkeletonLayout is found; otherwise it throws a NullPointerException naming
 * its id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.faltenreich.skeletonlayout.SkeletonLayout;
import es.velvitro.parana.R;

/**
 * Binding for challenges_skeleton, the shimmer a challenges screen shows while it loads.
 */
public final class ChallengesSkeletonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SkeletonLayout skeletonLayout;

  private ChallengesSkeletonBinding(@NonNull FrameLayout rootView,
      @NonNull SkeletonLayout skeletonLayout) {
    this.rootView = rootView;
    this.skeletonLayout = skeletonLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChallengesSkeletonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied through addView, so when it is true the parent cannot be null.
    View root = inflater.inflate(R.layout.challenges_skeleton, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChallengesSkeletonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.skeletonLayout;
      SkeletonLayout skeletonLayout = ViewBindings.findChildViewById(rootView, id);
      if (skeletonLayout == null) {
        break missingId;
      }

      // The root is cast to FrameLayout; any other root type throws ClassCastException here.
      return new ChallengesSkeletonBinding((FrameLayout) rootView, skeletonLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
