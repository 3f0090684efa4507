/*
 * Shows a subject name and, on tap, sends the listener a quoted search value and a facet prefix
 * chosen from the item view's tag.
 */
package app.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import es.velvitro.parana.R;

import app.adapters.OnPairSelectedListener;

public class SubjectViewHolder extends RecyclerView.ViewHolder {
    TextView subjectView;
    private final OnPairSelectedListener listener;

    public SubjectViewHolder(View itemView, OnPairSelectedListener listener) {
        super(itemView);
        this.listener = listener;
        subjectView = itemView.findViewById(R.id.txtSubject);

        subjectView.setOnClickListener(view -> openSubject(itemView, listener, view));
    }

    /**
     * A tag equal to the REUSABLE_KEY_SIMULTANEOUS_USE string sends a fixed value with
     * "ppu_facet_ss:". Any other tag is quoted and sent with "materia_facet_ss:". The tag must not
     * be null.
     */
    private static void openSubject(View itemView, OnPairSelectedListener listener, View view) {
        if (itemView.getTag().equals(itemView.getContext().getString(R.string.REUSABLE_KEY_SIMULTANEOUS_USE))) {
            listener.onPairSelected("\"simultaneousUse\"", "ppu_facet_ss:");
        } else {
            listener.onPairSelected("\"" + itemView.getTag() + "\"", "materia_facet_ss:");
        }
    }

    public void setSubject(String subjectName) {
        subjectView.setText(subjectName);
    }
}
