/*
 * Wraps a dialog body made of a heading text, a message text and a close control. inflate()
 * creates it, with or without a parent, and passes the root to bind(), which finds the three
 * children by id. Callers fill title and message and attach a listener to closeButton. A missing
 * child stops binding with its id name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.parana.R;

/**
 * Binding for titled_html_dialog: a title, a message and a close button.
 */
public final class TitledHtmlDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView message;

  @NonNull
  public final View closeButton;

  private TitledHtmlDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView title,
      @NonNull TextView message,
      @NonNull View closeButton) {
    this.rootView = rootView;
    this.title = title;
    this.message = message;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitledHtmlDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no ViewGroup to build layout params from, so the root's
    // own size attributes are not applied. Whatever hosts the view, such as a dialog window, sizes
    // it instead.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitledHtmlDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.titled_html_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitledHtmlDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.closeButton;
      // closeButton is typed as plain View, so the layout can use any view class for it. Only its
      // presence under this id is checked.
      View closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      return new TitledHtmlDialogBinding((LinearLayout) rootView, title, message, closeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
