/*
 * Gives typed access to a cover_item tile: the image, the badge's FrameLayout and the badge's
 * text. inflate builds the tile and passes its root to bind. bind reads the root itself as
 * coverContainer, then looks up three ids and returns a binding only when all are found. A missing
 * child ends the lookups and throws a NullPointerException with that id's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.parana.R;

/**
 * Binding for cover_item, a gallery tile: the image with a count badge over its bottom-right
 * corner. coverContainer and the root view are the same object.
 */
public final class CoverBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout coverContainer;

  @NonNull
  public final AppCompatImageView coverImage;

  @NonNull
  public final FrameLayout badgeContainer;

  @NonNull
  public final AppCompatTextView badgeText;

  private CoverBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout coverContainer,
      @NonNull AppCompatImageView coverImage,
      @NonNull FrameLayout badgeContainer,
      @NonNull AppCompatTextView badgeText) {
    this.rootView = rootView;
    this.coverContainer = coverContainer;
    this.coverImage = coverImage;
    this.badgeContainer = badgeContainer;
    this.badgeText = badgeText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens through addView, so parent may be null only when attachToParent is false.
    View root = inflater.inflate(R.layout.cover_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoverBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a FrameLayout throws
      // ClassCastException before any id is checked.
      FrameLayout coverContainer = (FrameLayout) rootView;

      id = R.id.coverImage;
      AppCompatImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.badgeContainer;
      FrameLayout badgeContainer = ViewBindings.findChildViewById(rootView, id);
      if (badgeContainer == null) {
        break missingId;
      }

      // badgeText is searched from the root, so it is found whether or not it sits inside
      // badgeContainer.
      id = R.id.badgeText;
      AppCompatTextView badgeText = ViewBindings.findChildViewById(rootView, id);
      if (badgeText == null) {
        break missingId;
      }

      return new CoverBinding((FrameLayout) rootView, coverContainer, coverImage, badgeContainer, badgeText);
    }
    // id here is whichever of the three lookups failed; the coverContainer step never sets it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
