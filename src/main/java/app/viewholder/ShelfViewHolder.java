/*
 * Holds one titled shelf row whose books scroll sideways in a nested horizontal RecyclerView. The
 * constructor builds the row's CarouselAdapter, and setItems passes each new book list to it.
 */
package app.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.ShelfBinding;

import records.ShelfItem;

import io.RecordDetailPresenter;

import java.util.List;

import items.BookItem;

import app.adapters.CarouselAdapter;
import app.adapters.OnItemSelectedListener;

public class ShelfViewHolder extends RecyclerView.ViewHolder {

    private final ShelfBinding binding;
    private final CarouselAdapter adapter;

    public ShelfViewHolder(ShelfBinding itemBinding, OnItemSelectedListener listener, ShelfItem item) {
        super(itemBinding.getRoot());
        this.binding = itemBinding;
        // The listener must actually be a RecordDetailPresenter, because the carousel adapter
        // takes that type.
        adapter = new CarouselAdapter((RecordDetailPresenter) listener, itemView.getContext(), item);
        binding.recyclerView.setLayoutManager(new zr.CustomLinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
        binding.recyclerView.setAdapter(adapter);
        // The header action is always hidden for this row type.
        binding.headerAction.setVisibility(View.GONE);
    }

    public void setItems(List<BookItem> items) {
        adapter.setItems(items);
    }

    public void setTitle(String title) {
        binding.titleText.setText(title);
    }

}
