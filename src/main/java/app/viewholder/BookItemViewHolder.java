/*
 * Binds one book cover, format icon and title inside a RecyclerView row and reports cover taps to
 * a listener. Most public setters post their work to the target view, so it runs later on the UI
 * thread, while setFormatDescription, setWidth and the title's content description apply at once.
 */
package app.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.BookItemBinding;

import es.velvitro.parana.R;

import items.BookItem;

import app.adapters.OnItemSelectedListener;

import records.ShelfItem;

import velvitro.reader.library.model.dao.enums.BookInfoFormat;
import velvitro.reader.utils.glide.GlideHelper;

public class BookItemViewHolder extends RecyclerView.ViewHolder {

    private final BookItemBinding binding;
    private final OnItemSelectedListener listener;
    /**
     * The shelf passed to the constructor; every tap on this holder reports this same shelf.
     */
    ShelfItem item;

    public BookItemViewHolder(BookItemBinding viewBinding, OnItemSelectedListener listener, ShelfItem item) {
        super(viewBinding.getRoot());
        binding = viewBinding;
        this.listener = listener;
        this.item = item;
        binding.coverImage.setOnClickListener(view -> dispatchClick(listener, item, view));
    }

    private void dispatchClick(OnItemSelectedListener listener, ShelfItem item, View view) {
        // The BookItem comes from the row's view tag, so the binder has to tag itemView before a
        // tap arrives.
        listener.onItemSelected((BookItem) itemView.getTag(), item);
    }

    private void loadCover(String coverUrl) {
        GlideHelper.getInstance().loadImage(coverUrl, binding.coverImage, R.drawable.acsm_thumbnail);
    }

    private void showFormat(BookInfoFormat format) {
        // A positive icon resource means the format has an icon; INVISIBLE keeps the icon's space
        // so titles stay aligned.
        if (format.getIconResource(itemView.getContext()) > 0) {
            binding.formatIcon.setImageResource(format.getIconResource(itemView.getContext()));
            binding.formatIcon.setContentDescription(format.getDescription());
            binding.formatIcon.setVisibility(View.VISIBLE);
        } else {
            binding.formatIcon.setVisibility(View.INVISIBLE);
        }
    }

    private void showTitle(String title) {
        binding.titleText.setText(title);
    }

    public void setCover(String value) {
        binding.coverImage.post(() -> loadCover(value));
    }

    public void setFormat(BookInfoFormat format) {
        // Because this runs later, its description can overwrite one set by setFormatDescription
        // in the same bind.
        binding.formatIcon.post(() -> showFormat(format));
    }

    public void setFormatDescription(String description) {
        binding.formatIcon.setContentDescription(description);
    }

    public void setWidth(float width) {
        binding.coverImage.setWidth((int) width);
    }

    public void setTitle(String title) {
        // The title text is posted, but the cover's accessibility label is set immediately.
        binding.titleText.post(() -> showTitle(title));
        binding.coverImage.setContentDescription(title);
    }


}
