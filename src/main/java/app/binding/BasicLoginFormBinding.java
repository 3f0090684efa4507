/*
 * Gives typed access to every view of the basic_login_form layout, whose root is a ScrollView. The
 * inflate overloads build the layout and hand its root to bind, which finds each required view
 * under the root in a fixed order and either returns an instance with all fields set or throws a
 * NullPointerException naming the first missing id. Fields are public and final, so callers read
 * the views directly but cannot replace them.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import velvitro.reader.utils.widgets.TermsCheckBox;

import es.velvitro.parana.R;

/**
 * Binding for basic_login_form, the login form's fields, their labels and error texts.
 */
public final class BasicLoginFormBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * The views are declared, constructed and looked up in the same order, which is also the order
   * in which a missing view is reported.
   */
  @NonNull
  public final TextView searchLibraryLabel;

  @NonNull
  public final TextView searchLibraryTextView;

  /**
   * Declared as Spinner, so the view under this id must be a Spinner or a subclass; any other
   * class fails with a ClassCastException during bind.
   */
  @NonNull
  public final Spinner librarySpinner;

  @NonNull
  public final TextView subLibraryLabel;

  @NonNull
  public final TextView searchLoginOptionsTextView;

  @NonNull
  public final Spinner loginOptionsSpinner;

  @NonNull
  public final TextView loginOptionsError;

  @NonNull
  public final TextView authenticationLabel;

  @NonNull
  public final Spinner authenticationSpinner;

  @NonNull
  public final TextView authenticationTypeError;

  @NonNull
  public final TextView userTypeLabel;

  @NonNull
  public final Spinner userTypeSpinner;

  @NonNull
  public final TextView userTypeTypeError;

  @NonNull
  public final TextView idLabel;

  /**
   * idEditText is a plain EditText, while the password entry is a TextInputEditText held apart
   * from its TextInputLayout; bind requires both that layout and the field to be present under
   * their own ids.
   */
  @NonNull
  public final EditText idEditText;

  @NonNull
  public final TextView idError;

  @NonNull
  public final TextView passwordLabel;

  @NonNull
  public final TextInputLayout passwordLayout;

  @NonNull
  public final TextInputEditText passwordEditText;

  @NonNull
  public final TextView passwordError;

  /**
   * TermsCheckBox is a custom widget; bind only finds it by id and does not configure it.
   */
  @NonNull
  public final TermsCheckBox termsCheckBox;

  @NonNull
  public final TextView checkboxError;

  @NonNull
  public final Button loginButton;

  /**
   * Private, so an instance exists only once bind has found all twenty-three child views.
   */
  private BasicLoginFormBinding(@NonNull ScrollView rootView,
      @NonNull TextView searchLibraryLabel,
      @NonNull TextView searchLibraryTextView,
      @NonNull Spinner librarySpinner,
      @NonNull TextView subLibraryLabel,
      @NonNull TextView searchLoginOptionsTextView,
      @NonNull Spinner loginOptionsSpinner,
      @NonNull TextView loginOptionsError,
      @NonNull TextView authenticationLabel,
      @NonNull Spinner authenticationSpinner,
      @NonNull TextView authenticationTypeError,
      @NonNull TextView userTypeLabel,
      @NonNull Spinner userTypeSpinner,
      @NonNull TextView userTypeTypeError,
      @NonNull TextView idLabel,
      @NonNull EditText idEditText,
      @NonNull TextView idError,
      @NonNull TextView passwordLabel,
      @NonNull TextInputLayout passwordLayout,
      @NonNull TextInputEditText passwordEditText,
      @NonNull TextView passwordError,
      @NonNull TermsCheckBox termsCheckBox,
      @NonNull TextView checkboxError,
      @NonNull Button loginButton) {
    this.rootView = rootView;
    this.searchLibraryLabel = searchLibraryLabel;
    this.searchLibraryTextView = searchLibraryTextView;
    this.librarySpinner = librarySpinner;
    this.subLibraryLabel = subLibraryLabel;
    this.searchLoginOptionsTextView = searchLoginOptionsTextView;
    this.loginOptionsSpinner = loginOptionsSpinner;
    this.loginOptionsError = loginOptionsError;
    this.authenticationLabel = authenticationLabel;
    this.authenticationSpinner = authenticationSpinner;
    this.authenticationTypeError = authenticationTypeError;
    this.userTypeLabel = userTypeLabel;
    this.userTypeSpinner = userTypeSpinner;
    this.userTypeTypeError = userTypeTypeError;
    this.idLabel = idLabel;
    this.idEditText = idEditText;
    this.idError = idError;
    this.passwordLabel = passwordLabel;
    this.passwordLayout = passwordLayout;
    this.passwordEditText = passwordEditText;
    this.passwordError = passwordError;
    this.termsCheckBox = termsCheckBox;
    this.checkboxError = checkboxError;
    this.loginButton = loginButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the root held since bind; binding the same view again makes a new instance around
    // the same views.
    return rootView;
  }

  @NonNull
  public static BasicLoginFormBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; without a parent the root's layout_ attributes
    // are not turned into layout parameters, so the caller sets them when adding the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BasicLoginFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent false here, then addView below, keeps the return value the form's own
    // ScrollView rather than the parent the inflater would return when attaching; the parent is
    // still passed so its layout parameters apply.
    View root = inflater.inflate(R.layout.basic_login_form, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BasicLoginFormBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first; a null result breaks out of this labelled block with id still
    // naming that view, and the lookups after it do not run.
    missingId: {
      // For example, if both idError and passwordError are absent, the search stops at idError and
      // the exception names only that one.
      id = R.id.searchLibraryLabel;
      TextView searchLibraryLabel = ViewBindings.findChildViewById(rootView, id);
      if (searchLibraryLabel == null) {
        break missingId;
      }

      id = R.id.searchLibraryTextView;
      TextView searchLibraryTextView = ViewBindings.findChildViewById(rootView, id);
      if (searchLibraryTextView == null) {
        break missingId;
      }

      id = R.id.librarySpinner;
      Spinner librarySpinner = ViewBindings.findChildViewById(rootView, id);
      if (librarySpinner == null) {
        break missingId;
      }

      id = R.id.subLibraryLabel;
      TextView subLibraryLabel = ViewBindings.findChildViewById(rootView, id);
      if (subLibraryLabel == null) {
        break missingId;
      }

      id = R.id.searchLoginOptionsTextView;
      TextView searchLoginOptionsTextView = ViewBindings.findChildViewById(rootView, id);
      if (searchLoginOptionsTextView == null) {
        break missingId;
      }

      id = R.id.loginOptionsSpinner;
      Spinner loginOptionsSpinner = ViewBindings.findChildViewById(rootView, id);
      if (loginOptionsSpinner == null) {
        break missingId;
      }

      id = R.id.loginOptionsError;
      TextView loginOptionsError = ViewBindings.findChildViewById(rootView, id);
      if (loginOptionsError == null) {
        break missingId;
      }

      id = R.id.authenticationLabel;
      TextView authenticationLabel = ViewBindings.findChildViewById(rootView, id);
      if (authenticationLabel == null) {
        break missingId;
      }

      id = R.id.authenticationSpinner;
      Spinner authenticationSpinner = ViewBindings.findChildViewById(rootView, id);
      if (authenticationSpinner == null) {
        break missingId;
      }

      id = R.id.authenticationTypeError;
      TextView authenticationTypeError = ViewBindings.findChildViewById(rootView, id);
      if (authenticationTypeError == null) {
        break missingId;
      }

      id = R.id.userTypeLabel;
      TextView userTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (userTypeLabel == null) {
        break missingId;
      }

      id = R.id.userTypeSpinner;
      Spinner userTypeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (userTypeSpinner == null) {
        break missingId;
      }

      id = R.id.userTypeTypeError;
      TextView userTypeTypeError = ViewBindings.findChildViewById(rootView, id);
      if (userTypeTypeError == null) {
        break missingId;
      }

      id = R.id.idLabel;
      TextView idLabel = ViewBindings.findChildViewById(rootView, id);
      if (idLabel == null) {
        break missingId;
      }

      // The lookup's view type is inferred from the assignment, so any EditText subclass under
      // this id is accepted.
      id = R.id.idEditText;
      EditText idEditText = ViewBindings.findChildViewById(rootView, id);
      if (idEditText == null) {
        break missingId;
      }

      id = R.id.idError;
      TextView idError = ViewBindings.findChildViewById(rootView, id);
      if (idError == null) {
        break missingId;
      }

      id = R.id.passwordLabel;
      TextView passwordLabel = ViewBindings.findChildViewById(rootView, id);
      if (passwordLabel == null) {
        break missingId;
      }

      id = R.id.passwordLayout;
      TextInputLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      // Found separately from passwordLayout; the code does not check that this field sits inside
      // that layout.
      id = R.id.passwordEditText;
      TextInputEditText passwordEditText = ViewBindings.findChildViewById(rootView, id);
      if (passwordEditText == null) {
        break missingId;
      }

      id = R.id.passwordError;
      TextView passwordError = ViewBindings.findChildViewById(rootView, id);
      if (passwordError == null) {
        break missingId;
      }

      id = R.id.termsCheckBox;
      TermsCheckBox termsCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (termsCheckBox == null) {
        break missingId;
      }

      id = R.id.checkboxError;
      TextView checkboxError = ViewBindings.findChildViewById(rootView, id);
      if (checkboxError == null) {
        break missingId;
      }

      // The button is the last lookup, so it is checked only after every field and error view has
      // been found.
      id = R.id.loginButton;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      // The root is cast to ScrollView, so binding a view of another class throws a
      // ClassCastException after all children were found.
      return new BasicLoginFormBinding((ScrollView) rootView, searchLibraryLabel, searchLibraryTextView, librarySpinner, subLibraryLabel, searchLoginOptionsTextView, loginOptionsSpinner, loginOptionsError, authenticationLabel, authenticationSpinner, authenticationTypeError, userTypeLabel, userTypeSpinner, userTypeTypeError, idLabel, idEditText, idError, passwordLabel, passwordLayout, passwordEditText, passwordError, termsCheckBox, checkboxError, loginButton);
    }
    // Only the first missing id reaches here; getResourceName turns it into the full name used in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
