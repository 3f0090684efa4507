/*
 * Gives typed access to the six views of a review row inside a ConstraintLayout root. inflate()
 * creates the row and passes its root to bind(), which looks up every child by id in a fixed order
 * before building the binding. Both the avatar image and the initials text must be present, so the
 * layout keeps both and the caller picks what to show. The first missing child ends binding with
 * an exception naming it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.parana.R;

/**
 * Binding for review_item, a review: the reviewer's avatar or initials, name, date, rating and
 * comment.
 */
public final class ReviewItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView avatarImage;

  @NonNull
  public final AppCompatTextView initialsText;

  @NonNull
  public final AppCompatTextView userNameText;

  @NonNull
  public final AppCompatTextView dateText;

  @NonNull
  public final AppCompatRatingBar ratingBar;

  @NonNull
  public final AppCompatTextView commentText;

  private ReviewItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView avatarImage,
      @NonNull AppCompatTextView initialsText,
      @NonNull AppCompatTextView userNameText,
      @NonNull AppCompatTextView dateText,
      @NonNull AppCompatRatingBar ratingBar,
      @NonNull AppCompatTextView commentText) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.initialsText = initialsText;
    this.userNameText = userNameText;
    this.dateText = dateText;
    this.ratingBar = ratingBar;
    this.commentText = commentText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching gives the row layout params from that parent
    // and still returns the row itself. This is the root that bind() needs; attaching here would
    // return the parent instead.
    View root = inflater.inflate(R.layout.review_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReviewItemBinding bind(@NonNull View rootView) {
    // The six lookups run in declaration order, and each one sets id first, so the exception
    // reports only the earliest gap. For example, with the avatar, initials and name found but
    // dateText missing, the ratingBar and commentText lookups never run and the message names
    // R.id.dateText.
    int id;
    missingId: {
      id = R.id.avatarImage;
      AppCompatImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.initialsText;
      AppCompatTextView initialsText = ViewBindings.findChildViewById(rootView, id);
      if (initialsText == null) {
        break missingId;
      }

      id = R.id.userNameText;
      AppCompatTextView userNameText = ViewBindings.findChildViewById(rootView, id);
      if (userNameText == null) {
        break missingId;
      }

      id = R.id.dateText;
      AppCompatTextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.ratingBar;
      AppCompatRatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.commentText;
      AppCompatTextView commentText = ViewBindings.findChildViewById(rootView, id);
      if (commentText == null) {
        break missingId;
      }

      // This is reached only when all six lookups returned views. The cast still requires the root
      // to be a ConstraintLayout, or it throws ClassCastException.
      return new ReviewItemBinding((ConstraintLayout) rootView, avatarImage, initialsText, userNameText, dateText, ratingBar, commentText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
