/*
 * Collects the challenge_detail views in one object. These are a completion text, an action
 * button, five text fields, a ConstraintLayout for days with a RecyclerView, and a
 * RecyclerRecordsView for titles. inflate produces the view tree and passes its root to bind. bind
 * resolves the ten ids one after another, and the constructor stores them in final public fields.
 * The binding is built only when all ten are present; otherwise bind throws a NullPointerException
 * naming the first missing id in lookup order.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import es.velvitro.parana.R;
import velvitro.reader_kotlin.ui.commons.recordlistview.view.RecyclerRecordsView;

/**
 * Binding for challenge_detail, the panel of the selected challenge: its summary, days and titles.
 */
public final class ChallengeDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textCompleted;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final TextView summaryText;

  @NonNull
  public final TextView contentsText;

  @NonNull
  public final TextView creatorText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView minutesText;

  @NonNull
  public final ConstraintLayout constraintDays;

  @NonNull
  public final RecyclerView daysRecycler;

  /**
   * Typed as RecyclerRecordsView, so the view under titleList must be that class or a subclass for
   * the assignment in bind to hold.
   */
  @NonNull
  public final RecyclerRecordsView titleList;

  private ChallengeDetailBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textCompleted,
      @NonNull Button actionButton,
      @NonNull TextView summaryText,
      @NonNull TextView contentsText,
      @NonNull TextView creatorText,
      @NonNull TextView dateText,
      @NonNull TextView minutesText,
      @NonNull ConstraintLayout constraintDays,
      @NonNull RecyclerView daysRecycler,
      @NonNull RecyclerRecordsView titleList) {
    this.rootView = rootView;
    this.textCompleted = textCompleted;
    this.actionButton = actionButton;
    this.summaryText = summaryText;
    this.contentsText = contentsText;
    this.creatorText = creatorText;
    this.dateText = dateText;
    this.minutesText = minutesText;
    this.constraintDays = constraintDays;
    this.daysRecycler = daysRecycler;
    this.titleList = titleList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChallengeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation; parent only shapes the layout params, and addView attaches
    // the root afterwards. So parent must not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.challenge_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChallengeDetailBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names the view that was not found. Every
    // path assigns it before breaking, which satisfies Java's definite-assignment rules for its
    // use after the block.
    int id;
    missingId: {
      id = R.id.textCompleted;
      TextView textCompleted = ViewBindings.findChildViewById(rootView, id);
      if (textCompleted == null) {
        break missingId;
      }

      id = R.id.actionButton;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.summaryText;
      TextView summaryText = ViewBindings.findChildViewById(rootView, id);
      if (summaryText == null) {
        break missingId;
      }

      id = R.id.contentsText;
      TextView contentsText = ViewBindings.findChildViewById(rootView, id);
      if (contentsText == null) {
        break missingId;
      }

      id = R.id.creatorText;
      TextView creatorText = ViewBindings.findChildViewById(rootView, id);
      if (creatorText == null) {
        break missingId;
      }

      id = R.id.dateText;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.minutesText;
      TextView minutesText = ViewBindings.findChildViewById(rootView, id);
      if (minutesText == null) {
        break missingId;
      }

      id = R.id.constraintDays;
      ConstraintLayout constraintDays = ViewBindings.findChildViewById(rootView, id);
      if (constraintDays == null) {
        break missingId;
      }

      // daysRecycler is looked up from the root, not from constraintDays, so it is found wherever
      // it sits under the root.
      id = R.id.daysRecycler;
      RecyclerView daysRecycler = ViewBindings.findChildViewById(rootView, id);
      if (daysRecycler == null) {
        break missingId;
      }

      id = R.id.titleList;
      RecyclerRecordsView titleList = ViewBindings.findChildViewById(rootView, id);
      if (titleList == null) {
        break missingId;
      }

      // The seven TextView-typed arguments are matched to the constructor by position only, so
      // swapping two of them would still compile.
      return new ChallengeDetailBinding((LinearLayout) rootView, textCompleted, actionButton, summaryText, contentsText, creatorText, dateText, minutesText, constraintDays, daysRecycler, titleList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
