/*
 * Shows one tappable row with a pluralised review count while the value from setCount is above
 * zero, and no row otherwise; a tap calls onSeeAllReviews.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import es.velvitro.parana.R;

/**
 * How many reviews a record has, as a row that opens them all.
 */
public class ReviewSummaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private final RatingListener listener;
  private int count;

  public ReviewSummaryAdapter(RatingListener listener) {
    this.listener = listener;
  }

  public void setCount(int count) {
    this.count = count;
    notifyDataSetChanged();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.review_summary_item, parent, false)) {};
  }

  /**
   * count both picks the plural form and fills the number in the string, so 1 and 3 can get
   * different wordings.
   */
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    ((TextView) holder.itemView).setText(
        holder.itemView.getResources().getQuantityString(R.plurals.REVIEWS_SEE_ALL, count, count));
    holder.itemView.setOnClickListener(v -> listener.onSeeAllReviews());
  }

  @Override
  public int getItemCount() {
    // Zero or a negative count yields an empty list.
    return count > 0 ? 1 : 0;
  }
}
