/*
 * Row holder for a hold item: sets title and subtitle text and picks the hold button's icon and
 * enabled state from a HoldState.
 */
package app.viewholders;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.ItemHoldBinding;

import app.holds.HoldState;

import es.velvitro.parana.R;

public class HoldViewHolder extends RecyclerView.ViewHolder {

    private final ItemHoldBinding binding;

    public HoldViewHolder(@NonNull ItemHoldBinding itemLayoutBinding) {
        super(itemLayoutBinding.getRoot());
        binding = itemLayoutBinding;
    }

    public void setTitle(String title) {
        binding.titleText.setText(title);
    }

    public void setSubtitle(String subtitle) {
        binding.subtitleText.setText(subtitle);
    }

    /**
     * AVAILABLE and ALREADY_HELD both disable the button and differ only in icon. Every other
     * state shows the more-vertical icon and enables the button.
     */
    public void setHoldState(HoldState state) {
        switch (state) {
            case AVAILABLE:
                binding.holdButton.setImageResource(R.drawable.i_holds_24);
                binding.holdButton.setEnabled(false);
                break;
            case ALREADY_HELD:
                binding.holdButton.setImageResource(R.drawable.i_holds_black_24);
                binding.holdButton.setEnabled(false);
                break;
            default:
                binding.holdButton.setImageResource(R.drawable.i_more_vert_24);
                binding.holdButton.setEnabled(true);
                break;
        }
    }
}
