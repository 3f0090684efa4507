/*
 * Shows a horizontal row of book cards, sized so that a phone shows three and a half cards across
 * the screen and a tablet six and a half. setItems copies the books into the adapter's own list
 * and sends no notify. Each holder gets the presenter and shelf mode given to the constructor. A
 * bind is skipped when the holder's tag already holds the same book object. The first and last
 * cards get an extra 12 dp outer margin.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.BookItemBinding;

import java.util.ArrayList;
import java.util.List;

import app.viewholder.BookItemViewHolder;

import items.BookItem;

import records.ShelfItem;

import io.RecordDetailPresenter;

import utils.DeviceUtils;

public class CarouselAdapter extends RecyclerView.Adapter<BookItemViewHolder> {

  private final List<BookItem> items;
  private final RecordDetailPresenter listener;
  private final float itemWidth;
  ShelfItem mode;

  public CarouselAdapter(RecordDetailPresenter listener, Context context, ShelfItem mode) {
    this.listener = listener;
    this.mode = mode;
    items = new ArrayList<>();
    setHasStableIds(true);
    float carouselTiles = DeviceUtils.isTablet() ? 6.f : 3f;
    // The extra half tile leaves part of the next card showing at the edge. For example, a 1080 px
    // phone screen gives 1080 / 3.5 ≈ 308.6 px per card.
    itemWidth = (float) (DeviceUtils.getScreenWidth(context) / (carouselTiles + .5));
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public int getItemViewType(int position) {
    // Each position has its own view type, so a recycled holder only ever returns to the same
    // index and keeps the margins set for it.
    return position;
  }

  @Override
  public void onBindViewHolder(BookItemViewHolder holder, int position) {
    if (items.size() > position) {
      BookItem book = items.get(position);
      // With a single book, only the start margin is set, because the else-if branch for the last
      // card is not reached when position is 0.
      if (position == 0) {
        (((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()))
            .setMarginStart(DeviceUtils.dpToPx(12));
      } else if (position == getItemCount() - 1) {
        (((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()))
            .setMarginEnd(DeviceUtils.dpToPx(12));
      }
      // The check compares object identity, so a new BookItem with equal content is still rebound,
      // while the same object is skipped.
      if (holder.itemView.getTag() != book) {
        holder.itemView.setTag(book);
        holder.setCover(book.getCoverUrl());
        holder.setTitle(book.getTitle());
        holder.setFormat(book.getFormat());
        holder.setWidth(itemWidth);
        holder.setFormatDescription(book.getFormatDescription());
      }
    }
  }

  @Override
  public BookItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    BookItemBinding binding =
        BookItemBinding.inflate(
            LayoutInflater.from(parent.getContext()), parent, false);
    return new BookItemViewHolder(binding, listener, mode);
  }

  /**
   * The caller's list is copied rather than kept, and no notify is sent.
   */
  public void setItems(List<BookItem> books) {
    items.clear();
    items.addAll(books);
  }
}
