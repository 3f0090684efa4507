/*
 * Lists physical-copy hold entries. Each row's title comes from the entry status's message
 * resource, with the "{fecha}" token replaced by the entry's date. setMaxItems can cap how many
 * rows are shown. Tapping a row passes the entry's id to the PhysicalItemListener. Neither
 * setItems nor setMaxItems sends a notify.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.ItemHoldBinding;

import es.velvitro.parana.R;

import items.PhysicalListItem;

import java.util.ArrayList;
import java.util.List;

import app.viewholders.HoldViewHolder;

import listeners.PhysicalItemListener;

public class PhysicalListAdapter extends RecyclerView.Adapter<HoldViewHolder> {

  private final List<PhysicalListItem.Entry> items;
  private final PhysicalItemListener listener;
  /**
   * Any value of zero or below, including this −1 default, means no cap.
   */
  private int maxItems = -1;

  public PhysicalListAdapter(PhysicalItemListener listener) {
    this.listener = listener;
    items = new ArrayList<>();
    setHasStableIds(true);
  }

  private void onItemClicked(PhysicalListItem.Entry entryItem, View v) {
    listener.onPhysicalItemClicked(entryItem.getId());
  }

  @Override
  public int getItemCount() {
    // For example, a cap of 3 with 10 entries shows 3, a cap of 3 with 2 entries shows 2, and a
    // cap of 0 shows all.
    if (maxItems > 0 && items.size() > maxItems) {
      return maxItems;
    }
    return items.size();
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public int getItemViewType(int position) {
    return position;
  }

  @Override
  public void onBindViewHolder(HoldViewHolder holder, int position) {
    if (items.size() > position) {
      PhysicalListItem.Entry entry = items.get(position);
      if (holder.itemView.getTag() != entry) {
        holder.itemView.setTag(entry);
        holder.setSubtitle(entry.getSubtitle());
        holder.setHoldState(entry.getHoldState());
        // The click listener is set only when the tag changes. Because the view type is the
        // position, a holder stays with its own index.
        holder.itemView.setOnClickListener(v -> this.onItemClicked(entry, v));
        // Every occurrence of the literal "{fecha}" in the localized status message is replaced
        // with the entry's date string.
        String title =
            holder
                .itemView
                .getContext()
                .getString(entry.getStatus().getMessageRes())
                .replace("{fecha}", entry.getDate());
        holder.setTitle(title);
      }
    }
  }

  @Override
  public HoldViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater.from(parent.getContext())
        .inflate(R.layout.physical_list_item_layout, parent, false);
    ItemHoldBinding binding =
        ItemHoldBinding.inflate(
            LayoutInflater.from(parent.getContext()), parent, false);
    return new HoldViewHolder(binding);
  }

  public void setMaxItems(int maxItems) {
    // Takes effect at the next layout or notify, because getItemCount reads it live.
    this.maxItems = maxItems;
  }

  public void setItems(List<PhysicalListItem.Entry> items) {
    this.items.clear();
    this.items.addAll(items);
  }
}
