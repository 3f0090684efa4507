/*
 * Lists the names of experiences linked to a record and reports taps through an
 * OnExperienceClickListener. setExperiences copies the given list into the adapter's own list and
 * sends no notify. The inner holder reads that list and the listener at tap time. Both the stable
 * id and the view type equal the position.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import es.velvitro.parana.R;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.record.model.network.response.RecordExperience;

public class ExperiencesAdapter extends RecyclerView.Adapter<ExperiencesAdapter.ExperienceHolder> {

  private final List<RecordExperience> experiences = new ArrayList<>();
  private OnExperienceClickListener listener;

  public ExperiencesAdapter() {
    setHasStableIds(true);
  }

  @Override
  public int getItemCount() {
    return experiences.size();
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public int getItemViewType(int position) {
    // A view type per position means a holder is only reused for its own index.
    return position;
  }

  @Override
  public void onBindViewHolder(ExperienceHolder holder, int position) {
    if (experiences.size() > position) {
      RecordExperience experience = experiences.get(position);
      // Identity comparison: the same RecordExperience object is not rebound, but a distinct
      // object with equal content is.
      if (holder.itemView.getTag() != experience) {
        holder.itemView.setTag(experience);
        holder.setName(experience.getName());
      }
    }
  }

  @Override
  public ExperienceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view =
        LayoutInflater.from(parent.getContext())
            .inflate(R.layout.record_associated_experiences_item_layout, parent, false);
    return new ExperienceHolder(view);
  }

  public void setOnExperienceClickListener(OnExperienceClickListener listener) {
    // The listener may stay null; taps are ignored until one is set.
    this.listener = listener;
  }

  public void setExperiences(List<RecordExperience> items) {
    experiences.clear();
    experiences.addAll(items);
  }

  /**
   * The holder is a non-static inner class so that its click handler can read the adapter's
   * experiences list and listener.
   */
  public class ExperienceHolder extends RecyclerView.ViewHolder {

    AppCompatTextView nameView;

    public ExperienceHolder(View itemView) {
      super(itemView);
      nameView = itemView.findViewById(R.id.tvName);
      itemView.setOnClickListener(this::onItemClick);
    }

    private void onItemClick(View view) {
      // A holder whose position is not resolved (being removed or changed) takes no tap.
      if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
        // The item is looked up by the current adapter position, so a tap reaches whatever item
        // sits at that index now, not the one bound earlier.
        listener.onExperienceClicked(experiences.get(getAdapterPosition()));
      }
    }

    public void setName(String name) {
      nameView.setText(name);
    }
  }

  public interface OnExperienceClickListener {
    /**
     * Receives the experience whose row was tapped.
     */
    void onExperienceClicked(RecordExperience experience);
  }
}
