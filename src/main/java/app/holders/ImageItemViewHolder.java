/*
 * Holds one image cell, loading a URL into its image view through GlideHelper and showing or
 * hiding an overlay.
 */
package app.holders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.ImageItemBinding;

import velvitro.reader.utils.glide.GlideHelper;

public class ImageItemViewHolder extends RecyclerView.ViewHolder {

  private final ImageItemBinding binding;

  public ImageItemViewHolder(ImageItemBinding binding) {
    super(binding.getRoot());
    this.binding = binding;
  }

  public void loadImage(String itemImage) {
    // A null or empty URL starts no load and leaves whatever image was already shown.
    if (itemImage != null && !itemImage.isEmpty()) {
      GlideHelper.getInstance().loadUrl(itemImage, binding.imageView, -1, true);
    }
  }

  public void setImageVisible(boolean visible) {
    // INVISIBLE keeps the overlay's space in the layout, unlike GONE.
    binding.overlay.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
  }
}
