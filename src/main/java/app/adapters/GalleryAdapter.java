/*
 * Shows at most four image thumbnails in a row, each a quarter of the RecyclerView's width. The
 * last visible thumbnail carries a badge with the number of images left over. The column width is
 * unknown until the RecyclerView is first laid out. A one-shot global layout listener, added when
 * the adapter is attached, stores that width and rebinds the list. Tapping a thumbnail opens a
 * gallery with every image URL, starting at the tapped index.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.CoverBinding;

import java.util.ArrayList;
import java.util.List;

import app.viewholder.CoverViewHolder;

import xi.ImageItem;

import velvitro.reader.galleryImages.view.intents.GalleryImageIntent;

public class GalleryAdapter extends RecyclerView.Adapter<CoverViewHolder> {

  private final int spanCount = 4;
  /**
   * Zero means the RecyclerView has not been measured yet.
   */
  private int columnWidth = 0;
  private List<ImageItem> images = new ArrayList<>();

  private RecyclerView recyclerView;

  private void openGallery(CoverViewHolder holder, int position, View view) {
    List<String> urls = new ArrayList<>();
    for (ImageItem image : images) {
      urls.add(image.getUrl());
    }
    new GalleryImageIntent(holder.itemView.getContext(), urls, position).launch();
  }

  @Override
  public int getItemCount() {
    // For example, 7 images show as 4 cells, and 2 images show as 2 cells.
    return Math.min(images.size(), spanCount);
  }

  public void setImages(List<ImageItem> galleryImages) {
    // The list is kept by reference, not copied, and the whole adapter is refreshed.
    this.images = galleryImages;
    notifyDataSetChanged();
  }

  @Override
  public void onBindViewHolder(CoverViewHolder holder, int position) {
    if (images.size() > position) {
      // Holders made before the first measured layout get the column width at the refresh.
      if (columnWidth > 0) {
        holder.setItemWidth(columnWidth);
      }
      holder.itemView.setTag(images);
      holder.loadCover(images.get(position).getUrl());
      // Only the last visible cell gets a real count. With 7 images, position 3 gets 7 − 4 = 3,
      // and every other cell gets −1.
      holder.setBadgeCount(position == getItemCount() - 1 ? images.size() - spanCount : -1);
      // The position is captured at bind time, and the gallery receives the URLs of all images,
      // not just the four shown.
      holder.itemView.setOnClickListener(view -> openGallery(holder, position, view));
    }
  }

  @Override
  public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
    this.recyclerView = recyclerView;
    this.recyclerView.setEnabled(false);
    this.recyclerView
        .getViewTreeObserver()
        .addOnGlobalLayoutListener(
            new ViewTreeObserver.OnGlobalLayoutListener() {
              @Override
              public void onGlobalLayout() {
                // Once either dimension is non-zero, the listener removes itself, so the width is
                // taken only once.
                if (GalleryAdapter.this.recyclerView.getHeight() > 0
                    || GalleryAdapter.this.recyclerView.getWidth() > 0) {
                  GalleryAdapter.this
                      .recyclerView
                      .getViewTreeObserver()
                      .removeOnGlobalLayoutListener(this);
                  // For example, a width of 1000 px gives 250 px columns. Later changes in width
                  // do not update it.
                  columnWidth =
                      GalleryAdapter.this.recyclerView.getWidth() / spanCount;
                  GalleryAdapter.this.notifyDataSetChanged();
                }
              }
            });
  }

  @Override
  public CoverViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    CoverBinding binding =
        CoverBinding.inflate(
            LayoutInflater.from(parent.getContext()), parent, false);
    CoverViewHolder holder = new CoverViewHolder(binding);
    // Holders created after the first measurement get the width right away.
    if (columnWidth > 0) {
      holder.setItemWidth(columnWidth);
    }
    return holder;
  }
}
