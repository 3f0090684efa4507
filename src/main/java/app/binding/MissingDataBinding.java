/*
 * Binds fragment_missing_data, a ScrollView-rooted form, to typed fields for labels, edit texts,
 * error texts, two text-input layouts, a checkbox item, a send button and a nested change-password
 * binding. inflate creates the tree and passes the root to bind. bind performs 21 id lookups in a
 * fixed order, all required, and builds the binding only when every one succeeds. On the first
 * miss it throws NullPointerException naming that id, and later views are not checked. The root is
 * kept only privately and returned by getRoot().
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.textfield.TextInputLayout;

import es.velvitro.parana.R;

import velvitro.reader_kotlin.utils.widgets.CheckBoxItemView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MissingDataBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatTextView checkboxError;

  @NonNull
  public final AppCompatEditText idEditText;

  @NonNull
  public final AppCompatTextView idError;

  @NonNull
  public final AppCompatTextView idLabel;

  /**
   * Holds a ChangePasswordBinding built from the view under R.id.ivChangePassword rather than the
   * raw view; that view's children are reached through this nested object.
   */
  @NonNull
  public final ChangePasswordBinding ivChangePassword;

  /**
   * Found by R.id.linearLayout below the root, so it is a descendant and not the ScrollView root.
   */
  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout missingEmailLayout;

  @NonNull
  public final LinearLayout missingPasswordLayout;

  @NonNull
  public final AppCompatEditText passwordEditText;

  @NonNull
  public final AppCompatTextView passwordError;

  @NonNull
  public final AppCompatTextView passwordLabel;

  /**
   * TextInputLayout from the Material library; the cast in bind requires that class or a subclass
   * in the layout.
   */
  @NonNull
  public final TextInputLayout passwordLayout;

  @NonNull
  public final AppCompatEditText repeatPasswordEditText;

  @NonNull
  public final AppCompatTextView repeatPasswordError;

  @NonNull
  public final AppCompatTextView repeatPasswordLabel;

  @NonNull
  public final TextInputLayout repeatPasswordLayout;

  @NonNull
  public final AppCompatButton sendButton;

  @NonNull
  public final AppCompatTextView subtitle;

  /**
   * An app widget type; bind only casts the found view to it.
   */
  @NonNull
  public final CheckBoxItemView termsCheckBox;

  @NonNull
  public final LinearLayout termsLayout;

  @NonNull
  public final AppCompatTextView title;

  /**
   * Takes every view already resolved and performs no lookups itself, so bind is the only path
   * that checks presence and type.
   */
  private MissingDataBinding(@NonNull ScrollView rootView, @NonNull AppCompatTextView checkboxError,
      @NonNull AppCompatEditText idEditText, @NonNull AppCompatTextView idError,
      @NonNull AppCompatTextView idLabel, @NonNull ChangePasswordBinding ivChangePassword,
      @NonNull LinearLayout linearLayout, @NonNull LinearLayout missingEmailLayout,
      @NonNull LinearLayout missingPasswordLayout, @NonNull AppCompatEditText passwordEditText,
      @NonNull AppCompatTextView passwordError, @NonNull AppCompatTextView passwordLabel,
      @NonNull TextInputLayout passwordLayout,
      @NonNull AppCompatEditText repeatPasswordEditText,
      @NonNull AppCompatTextView repeatPasswordError,
      @NonNull AppCompatTextView repeatPasswordLabel,
      @NonNull TextInputLayout repeatPasswordLayout, @NonNull AppCompatButton sendButton,
      @NonNull AppCompatTextView subtitle, @NonNull CheckBoxItemView termsCheckBox,
      @NonNull LinearLayout termsLayout, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.checkboxError = checkboxError;
    this.idEditText = idEditText;
    this.idError = idError;
    this.idLabel = idLabel;
    this.ivChangePassword = ivChangePassword;
    this.linearLayout = linearLayout;
    this.missingEmailLayout = missingEmailLayout;
    this.missingPasswordLayout = missingPasswordLayout;
    this.passwordEditText = passwordEditText;
    this.passwordError = passwordError;
    this.passwordLabel = passwordLabel;
    this.passwordLayout = passwordLayout;
    this.repeatPasswordEditText = repeatPasswordEditText;
    this.repeatPasswordError = repeatPasswordError;
    this.repeatPasswordLabel = repeatPasswordLabel;
    this.repeatPasswordLayout = repeatPasswordLayout;
    this.sendButton = sendButton;
    this.subtitle = subtitle;
    this.termsCheckBox = termsCheckBox;
    this.termsLayout = termsLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // No public field aliases the ScrollView root, so this is the only accessor for it.
    return rootView;
  }

  @NonNull
  public static MissingDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false lets parent supply layout parameters without attaching; the explicit
    // addView attaches when asked, and requires a non-null parent then.
    View root = inflater.inflate(R.layout.fragment_missing_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a root whose subtree contains all 21 ids and which is itself a ScrollView, since the
   * final return casts rootView.
   */
  @NonNull
  public static MissingDataBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    // Labeled block: a break carries the current id out to the throw, skipping construction.
    missingId: {
      id = R.id.checkboxError;
      AppCompatTextView checkboxError = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (checkboxError == null) {
        break missingId;
      }

      id = R.id.idEditText;
      AppCompatEditText idEditText = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
      if (idEditText == null) {
        break missingId;
      }

      id = R.id.idError;
      AppCompatTextView idError = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (idError == null) {
        break missingId;
      }

      id = R.id.idLabel;
      AppCompatTextView idLabel = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (idLabel == null) {
        break missingId;
      }

      id = R.id.ivChangePassword;
      // Fetched as a plain View because it is handed to ChangePasswordBinding.bind rather than
      // cast to a widget class.
      View ivChangePassword = ViewBindings.findChildViewById(rootView, id);
      if (ivChangePassword == null) {
        break missingId;
      }
      // Reached only after the null check, so this call never passes null to
      // ChangePasswordBinding.bind.
      ChangePasswordBinding binding_ivChangePassword = ChangePasswordBinding.bind(ivChangePassword);

      id = R.id.linearLayout;
      LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.missingEmailLayout;
      LinearLayout missingEmailLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (missingEmailLayout == null) {
        break missingId;
      }

      id = R.id.missingPasswordLayout;
      LinearLayout missingPasswordLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (missingPasswordLayout == null) {
        break missingId;
      }

      id = R.id.passwordEditText;
      AppCompatEditText passwordEditText = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
      if (passwordEditText == null) {
        break missingId;
      }

      id = R.id.passwordError;
      AppCompatTextView passwordError = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (passwordError == null) {
        break missingId;
      }

      id = R.id.passwordLabel;
      AppCompatTextView passwordLabel = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (passwordLabel == null) {
        break missingId;
      }

      id = R.id.passwordLayout;
      // A separate lookup from passwordEditText, which was already found directly under its own
      // id; finding this wrapper does not replace that lookup.
      TextInputLayout passwordLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = R.id.repeatPasswordEditText;
      AppCompatEditText repeatPasswordEditText = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
      if (repeatPasswordEditText == null) {
        break missingId;
      }

      id = R.id.repeatPasswordError;
      AppCompatTextView repeatPasswordError = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (repeatPasswordError == null) {
        break missingId;
      }

      id = R.id.repeatPasswordLabel;
      AppCompatTextView repeatPasswordLabel = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (repeatPasswordLabel == null) {
        break missingId;
      }

      id = R.id.repeatPasswordLayout;
      TextInputLayout repeatPasswordLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (repeatPasswordLayout == null) {
        break missingId;
      }

      id = R.id.sendButton;
      AppCompatButton sendButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.subtitle;
      AppCompatTextView subtitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.termsCheckBox;
      CheckBoxItemView termsCheckBox = (CheckBoxItemView) ViewBindings.findChildViewById(rootView, id);
      if (termsCheckBox == null) {
        break missingId;
      }

      id = R.id.termsLayout;
      LinearLayout termsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (termsLayout == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The ScrollView cast happens only here, after all lookups, so a wrong root type throws
      // ClassCastException rather than the missing-view error. Arguments are positional and many
      // share AppCompatTextView, so their order must match the constructor exactly.
      return new MissingDataBinding((ScrollView) rootView, checkboxError, idEditText, idError,
          idLabel, binding_ivChangePassword, linearLayout, missingEmailLayout,
          missingPasswordLayout, passwordEditText, passwordError, passwordLabel, passwordLayout,
          repeatPasswordEditText, repeatPasswordError, repeatPasswordLabel, repeatPasswordLayout,
          sendButton, subtitle, termsCheckBox, termsLayout, title);
    }
    // Example: if termsLayout is absent, id holds R.id.termsLayout, title is never checked, and
    // the message names termsLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
