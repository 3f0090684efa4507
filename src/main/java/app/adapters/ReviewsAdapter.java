/*
 * Shows up to ten reviews of a record. Each shows the user name, date, rating, the comment with
 * HTML markup removed, and an avatar. setReviews keeps the full list in allReviews and the first
 * ten in reviews, and only reviews drives the row count. No notify is sent. Tapping any review
 * asks the presenter to show all comments.
 */
package app.adapters;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.ReviewItemBinding;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.record.model.network.response.ReviewInfo;

import reviews.ReviewViewHolder;

import util.ReviewUtils;

import io.RecordDetailPresenter;

public class ReviewsAdapter extends RecyclerView.Adapter<ReviewViewHolder> {

  private final List<ReviewInfo> allReviews;
  /**
   * The shown subset, which never holds more than ten entries.
   */
  private final List<ReviewInfo> reviews;
  private final RecordDetailPresenter listener;

  public ReviewsAdapter(RecordDetailPresenter listener) {
    this.listener = listener;
    reviews = new ArrayList<>();
    allReviews = new ArrayList<>();
  }

  private void onReviewClicked(View v) {
    listener.onSeeAllComments();
  }

  @Override
  public int getItemCount() {
    return reviews.size();
  }

  @Override
  public void onBindViewHolder(ReviewViewHolder holder, int position) {
    if (reviews.size() > position) {
      ReviewInfo reviewInfo = reviews.get(position);
      if (holder.itemView.getTag() != reviewInfo) {
        holder.itemView.setTag(reviewInfo);
        holder.setUserName(reviewInfo.getUserName());
        holder.setDate(reviewInfo.getDate());
        holder.setRating(reviewInfo.getRating());
        // Html.fromHtml followed by toString keeps only the text, so tags and markup in the
        // comment are dropped.
        holder.setComment(Html.fromHtml(reviewInfo.getComment()).toString());
        // A non-empty avatar URL takes priority. The initials shown alongside it come from the
        // user's name, or from the review's user name when that is empty. Otherwise a non-empty
        // avatar string is used. If neither is present, the avatar is left as it is.
        if (reviewInfo.getUser().getAvatarUrl() != null && !reviewInfo.getUser().getAvatarUrl().isEmpty()) {
          String username = reviewInfo.getUser().getName().isEmpty() ? reviewInfo.getUserName() : reviewInfo
              .getUser().getName();
          holder.loadAvatar(
              holder.itemView.getContext(),
              reviewInfo.getUser().getAvatarUrl(),
              ReviewUtils.getInitials(username));
        } else if (reviewInfo.getUser().getAvatar() != null && !reviewInfo.getUser().getAvatar().isEmpty()) {
          holder.setAvatar(reviewInfo.getUser().getAvatar());
        }
      }
    }
  }

  @Override
  public ReviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    ReviewItemBinding binding =
        ReviewItemBinding.inflate(
            LayoutInflater.from(parent.getContext()), parent, false);
    // The same handler goes on every row, so a tap on any review leads to the full comment list.
    binding.getRoot().setOnClickListener(this::onReviewClicked);
    return new ReviewViewHolder(binding, listener);
  }

  public void setReviews(List<ReviewInfo> recordReviews) {
    allReviews.clear();
    allReviews.addAll(recordReviews);
    reviews.clear();
    // For example, 25 reviews show the first 10, and 7 reviews show all 7.
    if (allReviews.size() > 10) {
      reviews.addAll(allReviews.subList(0, 10));
    } else {
      reviews.addAll(allReviews);
    }
  }
}
