package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for change_password, the picture at the top of the account forms: only its root.
 */
public final class ChangePasswordBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  private ChangePasswordBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangePasswordBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new ChangePasswordBinding((ImageView) rootView);
  }
}
