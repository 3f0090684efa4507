/*
 * Builds an intent for the introduction screen that carries a malfunction-page flag, then starts
 * it for a result with no transition animation.
 */
package app.launcher;

import android.app.Activity;
import android.content.Intent;

import velvitro.reader_kotlin.ui.introduction.view.IntroductionActivity;

public class IntroductionLauncher {

    private final Activity activity;
    private final Intent intent;

    public IntroductionLauncher(Activity activity, Boolean isMalfunctionPage) {
        this.activity = activity;
        this.intent = new Intent(activity, IntroductionActivity.class);
        this.intent.putExtra("IS_MALFUNCTION_PAGE", isMalfunctionPage);
        this.intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    }

    public void launch() {
        // Request code 12 identifies this launch's result in the activity's onActivityResult.
        activity.startActivityForResult(intent, 12);
        // Called right after starting, so the zero transitions replace this launch's animation.
        activity.overridePendingTransition(0, 0);
    }
}
