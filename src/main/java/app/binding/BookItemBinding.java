/*
 * Gives typed access to the three views of the book_item layout, a ConstraintLayout holding a
 * ThumbnailImageView, an AppCompatImageView and an AppCompatTextView. inflate builds the layout
 * and passes its root to bind, which looks up each view by id in that order and returns an
 * instance only when all three are present, otherwise throwing with the name of the first missing
 * id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.parana.R;

import velvitro.reader.utils.widgets.ThumbnailImageView;

/**
 * Binding for book_item, a book of a carousel: its cover, its format icon and its title.
 */
public final class BookItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ThumbnailImageView coverImage;

  @NonNull
  public final AppCompatImageView formatIcon;

  @NonNull
  public final AppCompatTextView titleText;

  private BookItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ThumbnailImageView coverImage,
      @NonNull AppCompatImageView formatIcon,
      @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.coverImage = coverImage;
    this.formatIcon = formatIcon;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added by hand so the return value is the item view
    // itself; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.book_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.coverImage;
      // ThumbnailImageView is a custom widget; the lookup checks only that a view of that class
      // sits under coverImage.
      ThumbnailImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.formatIcon;
      AppCompatImageView formatIcon = ViewBindings.findChildViewById(rootView, id);
      if (formatIcon == null) {
        break missingId;
      }

      id = R.id.titleText;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Casting the root requires the layout's top view to be a ConstraintLayout.
      return new BookItemBinding((ConstraintLayout) rootView, coverImage, formatIcon, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
