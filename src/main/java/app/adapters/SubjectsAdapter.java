/*
 * Lists a record's subject strings, giving each SubjectViewHolder the RecordDetailPresenter.
 * setItems copies the strings into the adapter's own list and sends no notify. Both the stable id
 * and the view type equal the position.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import es.velvitro.parana.R;

import io.RecordDetailPresenter;

import java.util.ArrayList;
import java.util.List;

import app.viewholders.SubjectViewHolder;

public class SubjectsAdapter extends RecyclerView.Adapter<SubjectViewHolder> {

    private final List<String> items;
    private final RecordDetailPresenter listener;

    public SubjectsAdapter(RecordDetailPresenter listener) {
        this.listener = listener;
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
        // A view type per position keeps each holder at its own index.
        return position;
    }

    @Override
    public void onBindViewHolder(SubjectViewHolder holder, int position) {
        if (items.size() > position) {
            String subject = items.get(position);
            // This compares String references, so an equal but distinct string instance is bound
            // again, while the same instance is skipped.
            if (holder.itemView.getTag() != subject) {
                holder.itemView.setTag(subject);
                holder.setSubject(subject);
            }
        }
    }

    @Override
    public SubjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.record_subjetcs_item_layout, parent, false);
        // The presenter is passed in so that the holder can report subject taps.
        return new SubjectViewHolder(view, listener);
    }

    public void setItems(List<String> subjects) {
        items.clear();
        // Copies the subjects. The adapter must be notified elsewhere before the rows change.
        items.addAll(subjects);
    }
}
