package app.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import es.velvitro.parana.R;

import app.binding.ShelfBinding;

import java.util.ArrayList;
import java.util.List;

import app.viewholder.ShelfViewHolder;

import catalog.CatalogItem;

import records.ShelfItem;

import io.RecordDetailPresenter;

public class CatalogCarouselAdapter extends RecyclerView.Adapter<ShelfViewHolder> {

  private final List<CatalogItem> items;
  private final RecordDetailPresenter listener;

  public CatalogCarouselAdapter(RecordDetailPresenter listener) {
    this.listener = listener;
    items = new ArrayList<>();
    setHasStableIds(true);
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
    // One view type a shelf, so a holder made for a shelf is reused for that shelf alone.
    return items.get(position).getShelfItem().ordinal();
  }

  @Override
  public void onBindViewHolder(ShelfViewHolder holder, int position) {
    if (items.size() > position) {
      CatalogItem catalogItem = items.get(position);
      if (holder.itemView.getTag() != catalogItem) {
        holder.itemView.setTag(catalogItem);
        holder.setTitle(catalogItem.getTitle());
        holder.setItems(catalogItem.getItems());
      }
    }
  }

  @Override
  public ShelfViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater.from(parent.getContext())
        .inflate(R.layout.catalog_carousel_item_layout_java, parent, false);
    return new ShelfViewHolder(ShelfBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false),
        listener, ShelfItem.values()[viewType]);
  }

  public void insertItem(CatalogItem catalogItem, int position) {
    // A shelf already there is replaced, so a reload shows each shelf once. A position past the
    // end appends: position 5 in a list of 2 inserts at index 2. No notify is sent.
    this.items.removeIf(item -> item.getShelfItem() == catalogItem.getShelfItem());
    this.items.add(Math.min(position, this.items.size()), catalogItem);
  }
}
