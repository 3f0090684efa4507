/*
 * Shows the rows of a record's detail view. Each row is bound in one of three ways: as a facet, as
 * a list of metadata values, or as plain text. Every holder gets the RecordDetailPresenter.
 * setItems copies the rows into the adapter's own list and sends no notify. Both the stable id and
 * the view type equal the position.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.ItemMetadataBinding;

import java.util.ArrayList;
import java.util.List;

import app.viewholders.MetaDataViewHolder;

import items.FacetItem;

import go.RecordRow;

import io.RecordDetailPresenter;

public class RecordItemsAdapter extends RecyclerView.Adapter<MetaDataViewHolder> {

  private final List<RecordRow> items;
  private final RecordDetailPresenter listener;

  public RecordItemsAdapter(RecordDetailPresenter recordDelegate) {
    listener = recordDelegate;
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
    // A view type per position means a holder is never reused for another row.
    return position;
  }

  @Override
  public void onBindViewHolder(MetaDataViewHolder holder, int position) {
    if (items.size() > position) {
      RecordRow entry = items.get(position);
      if (holder.itemView.getTag() != entry) {
        holder.itemView.setTag(entry);
        holder.setTitle(entry.getTitle());
        // FacetItem rows take the facet path only and skip the clickable setup that other rows
        // get.
        if (entry instanceof FacetItem) {
          holder.bindFacets(holder.itemView.getContext(), (FacetItem) entry);
        } else {
          // A null or empty value list falls back to the row's plain text.
          if (entry.getValues() != null && !entry.getValues().isEmpty()) {
            holder.bindMetaData(
                holder.itemView.getContext(),
                entry.getValues(),
                entry.getType());
          } else {
            holder.bindText(holder.itemView.getContext(), entry.getText());
          }
          // Clickability is applied for both value rows and text rows.
          holder.applyClickable(holder.itemView.getContext(), entry.getClickable());
        }
      }
    }
  }

  @Override
  public MetaDataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    ItemMetadataBinding binding =
        ItemMetadataBinding.inflate(
            LayoutInflater.from(parent.getContext()), parent, false);
    return new MetaDataViewHolder(binding, listener);
  }

  /**
   * The caller's list is copied, and no notify is sent.
   */
  public void setItems(List<RecordRow> recordItems) {
    items.clear();
    items.addAll(recordItems);
  }
}
