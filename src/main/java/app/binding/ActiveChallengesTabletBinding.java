/*
 * Holds typed references to the views of the active_challenges_tablet layout, found once so
 * callers need no lookups by id. inflate builds the layout and hands its root to bind; bind looks
 * up each required view in a fixed order, wraps the two nested sub-layouts in their own bindings,
 * and either returns a complete instance or throws naming the first view it could not find. Every
 * field is therefore set whenever an instance exists.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import es.velvitro.parana.R;
import velvitro.reader_kotlin.ui.challenges.widgets.ChallengeCardView;

/**
 * Binding for active_challenges_tablet, the four challenge cards and the selected one's detail panel.
 */
public final class ActiveChallengesTabletBinding implements ViewBinding {
  /**
   * Kept private; getRoot is the only way out, typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Wraps the view with id skeleton, held through its own binding class rather than as a plain
   * View.
   */
  @NonNull
  public final ChallengesSkeletonBinding skeleton;

  @NonNull
  public final View viewEmpty;

  @NonNull
  public final ConstraintLayout cardsContainer;

  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * anchorMonth and anchorDaily are plain Views; bind checks only that they exist, not their
   * class.
   */
  @NonNull
  public final View anchorMonth;

  @NonNull
  public final View anchorDaily;

  /**
   * The four card fields share the ChallengeCardView type, so a view of another class under one of
   * these ids fails with a ClassCastException during bind.
   */
  @NonNull
  public final ChallengeCardView cardMonthlyChallenge;

  @NonNull
  public final ChallengeCardView cardDailyChallenge;

  @NonNull
  public final ChallengeCardView cardGlobalChallenge;

  @NonNull
  public final ChallengeCardView cardAssignedChallenge;

  /**
   * emptyMonth and emptyDaily are likewise plain Views found only by id.
   */
  @NonNull
  public final View emptyMonth;

  @NonNull
  public final View emptyDaily;

  @NonNull
  public final ImageView categoryIcon;

  /**
   * Likewise wraps the view with id challengeDetail in its own binding.
   */
  @NonNull
  public final ChallengeDetailBinding challengeDetail;

  /**
   * Private, so instances come only from bind after every view has been found.
   */
  private ActiveChallengesTabletBinding(@NonNull ConstraintLayout rootView,
      @NonNull ChallengesSkeletonBinding skeleton,
      @NonNull View viewEmpty,
      @NonNull ConstraintLayout cardsContainer,
      @NonNull ConstraintLayout contentLayout,
      @NonNull View anchorMonth,
      @NonNull View anchorDaily,
      @NonNull ChallengeCardView cardMonthlyChallenge,
      @NonNull ChallengeCardView cardDailyChallenge,
      @NonNull ChallengeCardView cardGlobalChallenge,
      @NonNull ChallengeCardView cardAssignedChallenge,
      @NonNull View emptyMonth,
      @NonNull View emptyDaily,
      @NonNull ImageView categoryIcon,
      @NonNull ChallengeDetailBinding challengeDetail) {
    this.rootView = rootView;
    this.skeleton = skeleton;
    this.viewEmpty = viewEmpty;
    this.cardsContainer = cardsContainer;
    this.contentLayout = contentLayout;
    this.anchorMonth = anchorMonth;
    this.anchorDaily = anchorDaily;
    this.cardMonthlyChallenge = cardMonthlyChallenge;
    this.cardDailyChallenge = cardDailyChallenge;
    this.cardGlobalChallenge = cardGlobalChallenge;
    this.cardAssignedChallenge = cardAssignedChallenge;
    this.emptyMonth = emptyMonth;
    this.emptyDaily = emptyDaily;
    this.categoryIcon = categoryIcon;
    this.challengeDetail = challengeDetail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActiveChallengesTabletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and adding by hand keeps root as the layout's own view
    // while parent still supplies layout parameters; attaching inside the inflater would return
    // the parent instead. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.active_challenges_tablet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActiveChallengesTabletBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, so a break leaves id naming the view that was
    // missing, and later ids are not checked.
    missingId: {
      id = R.id.skeleton;
      View skeletonView = ViewBindings.findChildViewById(rootView, id);
      if (skeletonView == null) {
        break missingId;
      }
      // Bound as soon as its view is found, before the later lookups run.
      ChallengesSkeletonBinding skeleton = ChallengesSkeletonBinding.bind(skeletonView);

      id = R.id.viewEmpty;
      View viewEmpty = ViewBindings.findChildViewById(rootView, id);
      if (viewEmpty == null) {
        break missingId;
      }

      id = R.id.cardsContainer;
      ConstraintLayout cardsContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardsContainer == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.anchorMonth;
      View anchorMonth = ViewBindings.findChildViewById(rootView, id);
      if (anchorMonth == null) {
        break missingId;
      }

      id = R.id.anchorDaily;
      View anchorDaily = ViewBindings.findChildViewById(rootView, id);
      if (anchorDaily == null) {
        break missingId;
      }

      id = R.id.cardMonthlyChallenge;
      ChallengeCardView cardMonthlyChallenge = ViewBindings.findChildViewById(rootView, id);
      if (cardMonthlyChallenge == null) {
        break missingId;
      }

      id = R.id.cardDailyChallenge;
      ChallengeCardView cardDailyChallenge = ViewBindings.findChildViewById(rootView, id);
      if (cardDailyChallenge == null) {
        break missingId;
      }

      id = R.id.cardGlobalChallenge;
      ChallengeCardView cardGlobalChallenge = ViewBindings.findChildViewById(rootView, id);
      if (cardGlobalChallenge == null) {
        break missingId;
      }

      id = R.id.cardAssignedChallenge;
      ChallengeCardView cardAssignedChallenge = ViewBindings.findChildViewById(rootView, id);
      if (cardAssignedChallenge == null) {
        break missingId;
      }

      id = R.id.emptyMonth;
      View emptyMonth = ViewBindings.findChildViewById(rootView, id);
      if (emptyMonth == null) {
        break missingId;
      }

      id = R.id.emptyDaily;
      View emptyDaily = ViewBindings.findChildViewById(rootView, id);
      if (emptyDaily == null) {
        break missingId;
      }

      id = R.id.categoryIcon;
      ImageView categoryIcon = ViewBindings.findChildViewById(rootView, id);
      if (categoryIcon == null) {
        break missingId;
      }

      id = R.id.challengeDetail;
      View challengeDetailView = ViewBindings.findChildViewById(rootView, id);
      if (challengeDetailView == null) {
        break missingId;
      }
      ChallengeDetailBinding challengeDetail = ChallengeDetailBinding.bind(challengeDetailView);

      // The root is cast to ConstraintLayout, so the layout's top-level view must be one.
      return new ActiveChallengesTabletBinding((ConstraintLayout) rootView, skeleton, viewEmpty, cardsContainer, contentLayout, anchorMonth, anchorDaily, cardMonthlyChallenge, cardDailyChallenge, cardGlobalChallenge, cardAssignedChallenge, emptyMonth, emptyDaily, categoryIcon, challengeDetail);
    }
    // Reached only through a break; getResourceName gives the id's full resource name, which
    // becomes the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
