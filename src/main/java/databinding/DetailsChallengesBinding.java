package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.binding.AppBarBinding;
import app.binding.ChallengesSkeletonBinding;
import es.velvitro.parana.R;
import velvitro.reader_kotlin.ui.challenges.widgets.ProgressCircleView;
import velvitro.reader_kotlin.ui.commons.recordlistview.view.RecyclerRecordsView;

/**
 * Binding for details_challenges, the detail sheet of one challenge.
 */
public final class DetailsChallengesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarBinding toolbarLayout;

  @NonNull
  public final ChallengesSkeletonBinding skeleton;

  @NonNull
  public final NestedScrollView scrollDetails;

  @NonNull
  public final ProgressCircleView progressCircle;

  @NonNull
  public final TextView textCompleted;

  @NonNull
  public final TextView titleChallenge;

  @NonNull
  public final TextView contentChallenge;

  @NonNull
  public final TextView titleDay;

  @NonNull
  public final TextView valueDay;

  @NonNull
  public final View viewVerticalDivider;

  @NonNull
  public final TextView labelValue;

  @NonNull
  public final TextView valueConsume;

  @NonNull
  public final Button buttonContent;

  @NonNull
  public final RecyclerView dailyList;

  @NonNull
  public final RecyclerRecordsView recordsList;

  @NonNull
  public final TextView authorChallenge;

  private DetailsChallengesBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarBinding toolbarLayout,
      @NonNull ChallengesSkeletonBinding skeleton,
      @NonNull NestedScrollView scrollDetails,
      @NonNull ProgressCircleView progressCircle,
      @NonNull TextView textCompleted,
      @NonNull TextView titleChallenge,
      @NonNull TextView contentChallenge,
      @NonNull TextView titleDay,
      @NonNull TextView valueDay,
      @NonNull View viewVerticalDivider,
      @NonNull TextView labelValue,
      @NonNull TextView valueConsume,
      @NonNull Button buttonContent,
      @NonNull RecyclerView dailyList,
      @NonNull RecyclerRecordsView recordsList,
      @NonNull TextView authorChallenge) {
    this.rootView = rootView;
    this.toolbarLayout = toolbarLayout;
    this.skeleton = skeleton;
    this.scrollDetails = scrollDetails;
    this.progressCircle = progressCircle;
    this.textCompleted = textCompleted;
    this.titleChallenge = titleChallenge;
    this.contentChallenge = contentChallenge;
    this.titleDay = titleDay;
    this.valueDay = valueDay;
    this.viewVerticalDivider = viewVerticalDivider;
    this.labelValue = labelValue;
    this.valueConsume = valueConsume;
    this.buttonContent = buttonContent;
    this.dailyList = dailyList;
    this.recordsList = recordsList;
    this.authorChallenge = authorChallenge;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailsChallengesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.details_challenges, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailsChallengesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.toolbarLayout;
      View toolbarLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayoutView == null) {
        break missingId;
      }
      AppBarBinding toolbarLayout = AppBarBinding.bind(toolbarLayoutView);

      id = R.id.skeleton;
      View skeletonView = ViewBindings.findChildViewById(rootView, id);
      if (skeletonView == null) {
        break missingId;
      }
      ChallengesSkeletonBinding skeleton = ChallengesSkeletonBinding.bind(skeletonView);

      id = R.id.scrollDetails;
      NestedScrollView scrollDetails = ViewBindings.findChildViewById(rootView, id);
      if (scrollDetails == null) {
        break missingId;
      }

      id = R.id.progressCircle;
      ProgressCircleView progressCircle = ViewBindings.findChildViewById(rootView, id);
      if (progressCircle == null) {
        break missingId;
      }

      id = R.id.textCompleted;
      TextView textCompleted = ViewBindings.findChildViewById(rootView, id);
      if (textCompleted == null) {
        break missingId;
      }

      id = R.id.titleChallenge;
      TextView titleChallenge = ViewBindings.findChildViewById(rootView, id);
      if (titleChallenge == null) {
        break missingId;
      }

      id = R.id.contentChallenge;
      TextView contentChallenge = ViewBindings.findChildViewById(rootView, id);
      if (contentChallenge == null) {
        break missingId;
      }

      id = R.id.titleDay;
      TextView titleDay = ViewBindings.findChildViewById(rootView, id);
      if (titleDay == null) {
        break missingId;
      }

      id = R.id.valueDay;
      TextView valueDay = ViewBindings.findChildViewById(rootView, id);
      if (valueDay == null) {
        break missingId;
      }

      id = R.id.viewVerticalDivider;
      View viewVerticalDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewVerticalDivider == null) {
        break missingId;
      }

      id = R.id.labelValue;
      TextView labelValue = ViewBindings.findChildViewById(rootView, id);
      if (labelValue == null) {
        break missingId;
      }

      id = R.id.valueConsume;
      TextView valueConsume = ViewBindings.findChildViewById(rootView, id);
      if (valueConsume == null) {
        break missingId;
      }

      id = R.id.buttonContent;
      Button buttonContent = ViewBindings.findChildViewById(rootView, id);
      if (buttonContent == null) {
        break missingId;
      }

      id = R.id.dailyList;
      RecyclerView dailyList = ViewBindings.findChildViewById(rootView, id);
      if (dailyList == null) {
        break missingId;
      }

      id = R.id.recordsList;
      RecyclerRecordsView recordsList = ViewBindings.findChildViewById(rootView, id);
      if (recordsList == null) {
        break missingId;
      }

      id = R.id.authorChallenge;
      TextView authorChallenge = ViewBindings.findChildViewById(rootView, id);
      if (authorChallenge == null) {
        break missingId;
      }

      return new DetailsChallengesBinding((LinearLayout) rootView, toolbarLayout, skeleton, scrollDetails, progressCircle, textCompleted, titleChallenge, contentChallenge, titleDay, valueDay, viewVerticalDivider, labelValue, valueConsume, buttonContent, dailyList, recordsList, authorChallenge);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
