/*
 * Shows a cover bitmap in a square container plus an optional "+N" badge for a RecyclerView row.
 * loadCover asks Glide for the bitmap, and when it is ready the container is resized to itemWidth
 * on the UI thread before the image is set.
 */
package app.viewholder;

import android.graphics.Bitmap;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import app.binding.CoverBinding;

import com.bumptech.glide.load.engine.GlideException;

import velvitro.reader.utils.glide.GlideHelper;

public class CoverViewHolder extends RecyclerView.ViewHolder {

    /**
     * Read when the bitmap arrives, not when the load starts, so setItemWidth must be called
     * before the load finishes.
     */
    private int itemWidth;

    private final CoverBinding binding;

    public CoverViewHolder(CoverBinding viewBinding) {
        super(viewBinding.getRoot());
        this.binding = viewBinding;
    }

    public void loadCover(String coverUrl) {
        GlideHelper.getInstance().loadBitmap(binding.coverContainer.getContext(), coverUrl, new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                // Returning false lets Glide carry on with its default failure handling; the image
                // is left unchanged.
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                binding.coverImage.post(() -> applyBitmap(resource));
                // Returning false does not stop Glide from notifying its own target.
                return false;
            }

            // Sizes the cover container to a square of the item width before showing the bitmap
            private void applyBitmap(Bitmap resource) {
                binding.coverContainer.getLayoutParams().width = itemWidth;
                binding.coverContainer.getLayoutParams().height = itemWidth;
                binding.coverImage.setImageBitmap(resource);
            }
        });
    }

    public void setBadgeCount(int badgeCount) {
        binding.badgeContainer.setVisibility(badgeCount > 0 ? View.VISIBLE : View.GONE);
        // Zero or negative counts hide the badge and clear its text; 3 shows "+3".
        binding.badgeText.setText(badgeCount > 0 ? "+" + badgeCount : "");
    }

    public void setItemWidth(int width) {
        this.itemWidth = width;
    }
}
