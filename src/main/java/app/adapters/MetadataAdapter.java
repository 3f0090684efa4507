/*
 * Shows record metadata as rows of a title and a description. The description joins all of an
 * entry's values, one per line. setItems copies the entries into the adapter's own list and sends
 * no notify. Both the stable id and the view type equal the position.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.ItemMetadataBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import app.viewholders.TitleViewHolder;

import velvitro.reader.record.model.dao.MetaDataValue;
import velvitro.reader.record.model.dao.Metadata;

public class MetadataAdapter extends RecyclerView.Adapter<TitleViewHolder> {

  private final List<Metadata> metadataItems;

  public MetadataAdapter() {
    metadataItems = new ArrayList<>();
    setHasStableIds(true);
  }

  @Override
  public int getItemCount() {
    return metadataItems.size();
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public int getItemViewType(int position) {
    // A view type per position keeps each holder tied to a single index.
    return position;
  }

  @Override
  public void onBindViewHolder(TitleViewHolder holder, int position) {
    if (metadataItems.size() > position) {
      Metadata metadata = metadataItems.get(position);
      // Rebinding is skipped only when the holder already shows this exact Metadata object.
      if (holder.itemView.getTag() != metadata) {
        holder.itemView.setTag(metadata);
        holder.setTitle(metadata.getTitle());
        // For example, values "A" and "B" become "A" and "B" on two lines. An empty value list
        // gives an empty description.
        holder.setDescription(
            metadata.getValues().stream()
                .map(MetaDataValue::getValue)
                .collect(Collectors.joining(System.lineSeparator())));
      }
    }
  }

  @Override
  public TitleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    ItemMetadataBinding binding =
        ItemMetadataBinding.inflate(
            LayoutInflater.from(parent.getContext()), parent, false);
    return new TitleViewHolder(binding);
  }

  public void setItems(List<Metadata> metadata) {
    this.metadataItems.clear();
    this.metadataItems.addAll(metadata);
  }
}
