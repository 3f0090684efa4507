/*
 * Inflates or wraps the gamification_ranking_items layout and gathers its views into one object of
 * typed, final references, so callers look each view up only once. inflate builds the view tree
 * and passes its root to bind. bind checks that each of six required children exists and stops at
 * the first absent one with a NullPointerException that names it. Otherwise it builds the instance
 * through the private constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.parana.R;

/**
 * Instances come only from bind, since the constructor is private, so every field was checked or
 * cast when the object was created.
 */
public final class GamificationRankingItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Same object as rootView, exposed under the layout's own name; bind takes both from the one
     * root view.
     */
    @NonNull
    public final ConstraintLayout rankingItemLayout;

    @NonNull
    public final AppCompatImageView imgMedal;

    @NonNull
    public final AppCompatImageView imgUser;

    @NonNull
    public final AppCompatTextView txtInitial;

    @NonNull
    public final AppCompatTextView txtNameRanking;

    @NonNull
    public final AppCompatTextView txtPoints;

    @NonNull
    public final AppCompatTextView txtPosition;

    private GamificationRankingItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout rankingItemLayout, @NonNull AppCompatImageView imgMedal,
            @NonNull AppCompatImageView imgUser, @NonNull AppCompatTextView txtInitial,
            @NonNull AppCompatTextView txtNameRanking, @NonNull AppCompatTextView txtPoints,
            @NonNull AppCompatTextView txtPosition) {
        this.rootView = rootView;
        this.rankingItemLayout = rankingItemLayout;
        this.imgMedal = imgMedal;
        this.imgUser = imgUser;
        this.txtInitial = txtInitial;
        this.txtNameRanking = txtNameRanking;
        this.txtPoints = txtPoints;
        this.txtPosition = txtPosition;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GamificationRankingItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the parent only supplies layout parameters and inflate returns
        // the layout's own root; with true it would return the parent, and bind would receive the
        // wrong view.
        View root = inflater.inflate(R.layout.gamification_ranking_items, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GamificationRankingItemBinding bind(@NonNull View rootView) {
        // A missing required view leaves the block with its id for the error message.
        int id;
        missingId: {
            // The root is cast, not looked up, so bind needs a ConstraintLayout root and throws
            // ClassCastException for any other view type.
            ConstraintLayout rankingItemLayout = (ConstraintLayout) rootView;

            // Each id is stored before its lookup so that, if the check after it breaks out, id
            // still names that view; for example, a root that has imgMedal but lacks imgUser
            // leaves id set to R.id.imgUser.
            id = R.id.imgMedal;
            AppCompatImageView imgMedal = ViewBindings.findChildViewById(rootView, id);
            if (imgMedal == null) {
                break missingId;
            }

            id = R.id.imgUser;
            AppCompatImageView imgUser = ViewBindings.findChildViewById(rootView, id);
            if (imgUser == null) {
                break missingId;
            }

            id = R.id.txtInitial;
            AppCompatTextView txtInitial = ViewBindings.findChildViewById(rootView, id);
            if (txtInitial == null) {
                break missingId;
            }

            id = R.id.txtNameRanking;
            AppCompatTextView txtNameRanking = ViewBindings.findChildViewById(rootView, id);
            if (txtNameRanking == null) {
                break missingId;
            }

            id = R.id.txtPoints;
            AppCompatTextView txtPoints = ViewBindings.findChildViewById(rootView, id);
            if (txtPoints == null) {
                break missingId;
            }

            id = R.id.txtPosition;
            AppCompatTextView txtPosition = ViewBindings.findChildViewById(rootView, id);
            if (txtPosition == null) {
                break missingId;
            }

            return new GamificationRankingItemBinding((ConstraintLayout) rootView, rankingItemLayout,
                    imgMedal, imgUser, txtInitial, txtNameRanking, txtPoints, txtPosition);
        }
        // Reached only through a break; getResourceName gives the full package:type/entry name of
        // the id, so the message is Missing required view with ID: followed by that name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
