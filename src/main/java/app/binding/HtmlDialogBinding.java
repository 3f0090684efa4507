/*
 * Holds the html_dialog views: a LinearLayout column, an ImageView icon, a TextView message, and
 * confirm and close buttons typed as plain View. inflate builds the tree and passes the root to
 * bind. bind looks up the five ids in order and returns a binding only when all of them resolve. A
 * missing id stops the lookups and throws a NullPointerException naming it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.parana.R;

/**
 * Binding for html_dialog: an icon, a message and its buttons, in a content column.
 */
public final class HtmlDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView message;

  /**
   * Typed as View, so whatever widget the layout uses for it is accepted; callers get only View
   * methods such as setOnClickListener.
   */
  @NonNull
  public final View confirmButton;

  @NonNull
  public final View closeButton;

  private HtmlDialogBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout content,
      @NonNull ImageView icon,
      @NonNull TextView message,
      @NonNull View confirmButton,
      @NonNull View closeButton) {
    this.rootView = rootView;
    this.content = content;
    this.icon = icon;
    this.message = message;
    this.confirmButton = confirmButton;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HtmlDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HtmlDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params. Attaching is done by addView below, so parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.html_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HtmlDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      View confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.closeButton;
      View closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // All five were found; the root must be a FrameLayout or this cast throws.
      return new HtmlDialogBinding((FrameLayout) rootView, content, icon, message, confirmButton, closeButton);
    }
    // Resolves the failed id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
