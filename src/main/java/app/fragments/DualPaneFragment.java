/*
 * Base fragment with a main pane holding the subclass's layout and a secondary pane where record
 * or other fragments are stacked through the child fragment manager. showSecondaryFragment hides
 * the main pane for the first secondary fragment, or hides the previous one from accessibility. It
 * then adds the new fragment with slide animations onto the back stack. While a secondary fragment
 * is present, menu selections and un-hiding are passed to it.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import base.BaseFragment;

import es.velvitro.parana.R;

import velvitro.reader.record.view.RecordFragment;

import records.RecordRef;

public abstract class DualPaneFragment extends BaseFragment {

  private FrameLayout mainFrameLayout;

  @Override
  public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
    // With no animation resource requested, the default handling is used.
    if (nextAnim == 0) {
      return super.onCreateAnimation(transit, enter, nextAnim);
    }
    final Animation animation = AnimationUtils.loadAnimation(context, nextAnim);
    animation.setAnimationListener(
        new Animation.AnimationListener() {
          @Override
          public void onAnimationStart(Animation animation) {}

          @Override
          public void onAnimationEnd(Animation animation) {}

          @Override
          public void onAnimationRepeat(Animation animation) {}
        });
    return animation;
  }

  /**
   * The layout that onCreateView places inside the main frame.
   */
  protected abstract int getLayoutResId();

  protected boolean hasSecondaryFragment() {
    // True only when this fragment is attached and the fragment found in the secondary frame is
    // itself added.
    return isAdded() && getChildFragmentManager().findFragmentById(R.id.secondary_framelayout) != null
        && getChildFragmentManager().findFragmentById(R.id.secondary_framelayout).isAdded();
  }

  public void openRecord(String recordId, RecordRef recordRef) {
    RecordFragment fragment =
        RecordFragment.newInstance(null, recordId, recordRef.getReference(), false, false);
    // The tag is the class name followed by the record id, so each record gets its own tag and
    // back stack entry name.
    showSecondaryFragment(fragment, fragment.getClass().getName().concat(recordId));
  }

  protected void showSecondaryFragment(Fragment fragment, String tag) {
    // The first secondary fragment hides the main pane. Later ones hide the current top fragment's
    // subtree from accessibility services so that only the newest one is read.
    if (!hasSecondaryFragment()) {
      setMainContentHidden(true);
    } else {
      getChildFragmentManager().findFragmentById(R.id.secondary_framelayout)
          .getView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
    }
    // This check comes after the pane changes, so a detached fragment still hides its main pane
    // but starts no transaction.
    if (!isAdded()) {
      return;
    }
    getChildFragmentManager().beginTransaction()
        .setCustomAnimations(
            R.anim.slide_in_right,
            R.anim.slide_out_right, R.anim.slide_in_right,
            R.anim.slide_out_right)
        .add(
            R.id.secondary_framelayout,
            fragment,
            tag)
        .addToBackStack(tag)
        .commit();
    // Runs the transaction at once, so a following hasSecondaryFragment call already sees the new
    // fragment.
    getChildFragmentManager().executePendingTransactions();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View mainView = inflater.inflate(R.layout.fragment_main_item, container, false);
    mainFrameLayout = mainView.findViewById(R.id.main_framelayout);
    // Inflated without a parent, so the root's layout_ attributes are ignored and the frame's
    // default layout params apply.
    View content = LayoutInflater.from(context).inflate(getLayoutResId(), null, false);
    mainFrameLayout.addView(content);
    // Needed so that onOptionsItemSelected is called and can forward items to the secondary
    // fragment.
    setHasOptionsMenu(true);
    return mainView;
  }

  protected void setMainContentHidden(boolean hidden) {
    if (mainFrameLayout != null) {
      // Child 0 is the content view added in onCreateView.
      mainFrameLayout
          .getChildAt(0)
          .setImportantForAccessibility(
              hidden
                  ? View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
                  : View.IMPORTANT_FOR_ACCESSIBILITY_YES);
      mainFrameLayout.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }
    // Showing the main pane again triggers refreshMainContent. Hiding it does not.
    if (!hidden) {
      refreshMainContent();
    }
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // The event is sent only when the fragment is not hidden after the change.
    dispatchWhenAttached(
        getEventName());
    if (!hidden && hasSecondaryFragment()) {
      //only notify if not hidden
      getChildFragmentManager().findFragmentById(R.id.secondary_framelayout)
          .onHiddenChanged(false);
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (hasSecondaryFragment()) {
      getChildFragmentManager().findFragmentById(R.id.secondary_framelayout)
          .onOptionsItemSelected(item);
      // Returns true whatever the secondary fragment does with the item.
      return true;
    } else {
      return super.onOptionsItemSelected(item);
    }
  }

  private void dispatchWhenAttached(String event) {
    if (!isHidden()) {
      sendEvent(event);
    }
  }
}
