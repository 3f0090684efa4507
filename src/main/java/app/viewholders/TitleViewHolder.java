/*
 * Reuses the metadata row binding to show a plain title and description, with no click handling.
 */
package app.viewholders;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.ItemMetadataBinding;

public class TitleViewHolder extends RecyclerView.ViewHolder {

    private final ItemMetadataBinding binding;

    public TitleViewHolder(@NonNull ItemMetadataBinding itemLayoutBinding) {
        super(itemLayoutBinding.getRoot());
        binding = itemLayoutBinding;
    }

    /**
     * The content description reads the title text that is current at this moment, so setTitle
     * must run first for the description to include the title.
     */
    public void setDescription(String description) {
        binding.valueText.setText(description);
        binding.container.setContentDescription(binding.titleText.getText() + " " + description);
    }

    public void setTitle(String title) {
        binding.titleText.setText(title);
        binding.titleText.setContentDescription(title);
    }
}
