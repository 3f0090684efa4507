/*
 * Shows a single RatingBar holding the value last passed to setRating, zero until then, and passes
 * to RatingListener.onRate only the changes the user makes.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import es.velvitro.parana.R;

/**
 * The user's own rating of a record: one row whose stars rate it.
 */
public class RatingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private final RatingListener listener;
  private float rating;

  public RatingsAdapter(RatingListener listener) {
    this.listener = listener;
  }

  public void setRating(float rating) {
    this.rating = rating;
    notifyDataSetChanged();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // The layout's root must be a RatingBar, since bind casts itemView to one.
    return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rating_item, parent, false)) {};
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    RatingBar bar = (RatingBar) holder.itemView;
    // The old listener is removed before setRating so that restoring the stored value does not
    // echo back to onRate; the fromUser check below covers the same case.
    bar.setOnRatingBarChangeListener(null);
    bar.setRating(rating);
    bar.setOnRatingBarChangeListener((ratingBar, value, fromUser) -> {
      if (fromUser) {
        listener.onRate(value);
      }
    });
  }

  @Override
  public int getItemCount() {
    return 1;
  }
}
