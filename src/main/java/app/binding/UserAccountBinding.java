/*
 * Binds fragment_user_account to typed fields. bind requires the app bar, last-access text,
 * loading view, menu list, user-name text and user photo, and wraps the app bar in a nested
 * AppBarBinding. It tolerates an absent cvMenu. The first missing required view stops bind with a
 * NullPointerException naming its id. inflate is the usual entry and ends in bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import es.velvitro.parana.R;

import velvitro.reader.utils.widgets.CircleUserPhoto;
import velvitro.reader.utils.widgets.NotTouchableLoadingView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class UserAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarBinding appBarLayout;

  @Nullable
  public final ConstraintLayout cvMenu;

  @NonNull
  public final AppCompatTextView lastAccess;

  @NonNull
  public final NotTouchableLoadingView loadingView;

  @NonNull
  public final RecyclerView rvMenu;

  @NonNull
  public final AppCompatTextView txUserName;

  @NonNull
  public final CircleUserPhoto userPhoto;

  private UserAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarBinding appBarLayout, @Nullable ConstraintLayout cvMenu,
      @NonNull AppCompatTextView lastAccess, @NonNull NotTouchableLoadingView loadingView,
      @NonNull RecyclerView rvMenu, @NonNull AppCompatTextView txUserName,
      @NonNull CircleUserPhoto userPhoto) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.cvMenu = cvMenu;
    this.lastAccess = lastAccess;
    this.loadingView = loadingView;
    this.rvMenu = rvMenu;
    this.txUserName = txUserName;
    this.userPhoto = userPhoto;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false the inflater only takes layout parameters from parent; the explicit addView
    // attaches when asked, and requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_user_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserAccountBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      // Kept as a plain View because it is passed to AppBarBinding.bind rather than cast to a
      // widget class.
      View appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }
      AppBarBinding binding_appBarLayout = AppBarBinding.bind(appBarLayout);

      // The menu card is optional in this layout.
      ConstraintLayout cvMenu = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.cvMenu);

      // cvMenu's lookup never sets id, so an absent cvMenu leaves id at R.id.appBarLayout. It is
      // overwritten here before the next required check, so a missing cvMenu never reaches the
      // error message.
      id = R.id.lastAccess;
      AppCompatTextView lastAccess = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (lastAccess == null) {
        break missingId;
      }

      // The resource id is spelled loading_view, unlike the field, so search for that form when
      // tracing the layout.
      id = R.id.loading_view;
      NotTouchableLoadingView loadingView = (NotTouchableLoadingView) ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.rvMenu;
      RecyclerView rvMenu = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvMenu == null) {
        break missingId;
      }

      id = R.id.txUserName;
      AppCompatTextView txUserName = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (txUserName == null) {
        break missingId;
      }

      id = R.id.user_photo;
      CircleUserPhoto userPhoto = (CircleUserPhoto) ViewBindings.findChildViewById(rootView, id);
      if (userPhoto == null) {
        break missingId;
      }

      // cvMenu may be null here and the constructor accepts it; every other argument has already
      // passed a null check.
      return new UserAccountBinding((ConstraintLayout) rootView, binding_appBarLayout, cvMenu,
          lastAccess, loadingView, rvMenu, txUserName, userPhoto);
    }
    // Example: with user_photo absent and everything else present, id is R.id.user_photo and the
    // message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
