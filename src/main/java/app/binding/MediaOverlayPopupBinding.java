/*
 * Binds layout_popup_mediaoverlay, a LinearLayout holding three image buttons, two seek bars, a
 * text label and three image views, to typed fields. Both inflate overloads end in bind. bind
 * looks up nine children by id in a fixed order and stops at the first absent one, reporting it by
 * resource name. The root is stored twice: privately for getRoot() and publicly as
 * mediaOverlayPopupLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import es.velvitro.parana.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MediaOverlayPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivSpeed;

  @NonNull
  public final AppCompatImageView ivVolumeDown;

  @NonNull
  public final AppCompatImageView ivVolumeUp;

  /**
   * Not looked up by id: bind casts the root itself into this field, so it is the same view that
   * getRoot() returns.
   */
  @NonNull
  public final LinearLayout mediaOverlayPopupLayout;

  @NonNull
  public final AppCompatImageButton next;

  /**
   * Distinct from playSpeedSeekBar; each is found under its own id, and both share the SeekBar
   * type.
   */
  @NonNull
  public final SeekBar playRateSeekBar;

  @NonNull
  public final SeekBar playSpeedSeekBar;

  @NonNull
  public final AppCompatImageButton prev;

  @NonNull
  public final AppCompatTextView speedRateLabel;

  @NonNull
  public final AppCompatImageButton togglePlay;

  private MediaOverlayPopupBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView ivSpeed,
      @NonNull AppCompatImageView ivVolumeDown, @NonNull AppCompatImageView ivVolumeUp,
      @NonNull LinearLayout mediaOverlayPopupLayout, @NonNull AppCompatImageButton next,
      @NonNull SeekBar playRateSeekBar, @NonNull SeekBar playSpeedSeekBar,
      @NonNull AppCompatImageButton prev, @NonNull AppCompatTextView speedRateLabel,
      @NonNull AppCompatImageButton togglePlay) {
    this.rootView = rootView;
    this.ivSpeed = ivSpeed;
    this.ivVolumeDown = ivVolumeDown;
    this.ivVolumeUp = ivVolumeUp;
    this.mediaOverlayPopupLayout = mediaOverlayPopupLayout;
    this.next = next;
    this.playRateSeekBar = playRateSeekBar;
    this.playSpeedSeekBar = playSpeedSeekBar;
    this.prev = prev;
    this.speedRateLabel = speedRateLabel;
    this.togglePlay = togglePlay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload for a popup with no parent. It delegates with null and false, so the
   * addView branch is skipped and the null parent is never dereferenced.
   */
  @NonNull
  public static MediaOverlayPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaOverlayPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps the inflater from attaching; attachment happens only through the
    // explicit addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_popup_mediaoverlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaOverlayPopupBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    // id is reassigned before every required lookup so that, on a break, it holds the view that
    // was absent.
    missingId: {
      id = R.id.ivSpeed;
      AppCompatImageView ivSpeed = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivSpeed == null) {
        break missingId;
      }

      id = R.id.ivVolumeDown;
      AppCompatImageView ivVolumeDown = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivVolumeDown == null) {
        break missingId;
      }

      id = R.id.ivVolumeUp;
      AppCompatImageView ivVolumeUp = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivVolumeUp == null) {
        break missingId;
      }

      // Cast of the root itself, made between lookups. A root that is not a LinearLayout throws
      // ClassCastException here, after the three image views were already found.
      LinearLayout mediaOverlayPopupLayout = (LinearLayout) rootView;

      id = R.id.next;
      AppCompatImageButton next = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.playRateSeekBar;
      // The found view must be a SeekBar; any other class throws ClassCastException instead of the
      // missing-view error.
      SeekBar playRateSeekBar = (SeekBar) ViewBindings.findChildViewById(rootView, id);
      if (playRateSeekBar == null) {
        break missingId;
      }

      id = R.id.playSpeedSeekBar;
      SeekBar playSpeedSeekBar = (SeekBar) ViewBindings.findChildViewById(rootView, id);
      if (playSpeedSeekBar == null) {
        break missingId;
      }

      id = R.id.prev;
      AppCompatImageButton prev = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (prev == null) {
        break missingId;
      }

      id = R.id.speedRateLabel;
      AppCompatTextView speedRateLabel = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (speedRateLabel == null) {
        break missingId;
      }

      id = R.id.togglePlay;
      AppCompatImageButton togglePlay = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (togglePlay == null) {
        break missingId;
      }

      // Arguments are positional. next, prev and togglePlay share a type, as do the two seek bars,
      // so reordering them still compiles but binds the wrong views.
      return new MediaOverlayPopupBinding((LinearLayout) rootView, ivSpeed, ivVolumeDown, ivVolumeUp,
          mediaOverlayPopupLayout, next, playRateSeekBar, playSpeedSeekBar, prev, speedRateLabel,
          togglePlay);
    }
    // Example: if prev and togglePlay are both absent, the lookup stops at prev, so only prev is
    // named in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
