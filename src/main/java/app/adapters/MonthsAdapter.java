/*
 * Shows a list of MonthItem rows, each an optional month header above a date written in the
 * device's default date style, and hands the row's raw date string to the listener on a tap;
 * setMonths replaces the whole list and redraws it.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import co.MonthItem;

import es.velvitro.parana.R;

/**
 * The dates a record is available on, grouped under their month; a tap picks the date.
 */
public class MonthsAdapter extends RecyclerView.Adapter<MonthsAdapter.MonthHolder> {

  private final OnStringSelectedListener listener;
  private final List<MonthItem> months = new ArrayList<>();

  public MonthsAdapter(OnStringSelectedListener listener) {
    this.listener = listener;
  }

  static class MonthHolder extends RecyclerView.ViewHolder {
    final TextView header;
    final TextView date;

    MonthHolder(View view) {
      super(view);
      header = view.findViewById(R.id.header);
      date = view.findViewById(R.id.date);
    }
  }

  @Override
  public MonthHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new MonthHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.months_item, parent, false));
  }

  @Override
  public void onBindViewHolder(MonthHolder holder, int position) {
    MonthItem month = months.get(position);
    // Visibility is set both ways on every bind because a recycled holder may still carry the
    // previous row's state.
    holder.header.setVisibility(month.getShowHeader() ? View.VISIBLE : View.GONE);
    holder.header.setText(month.getHeader());
    try {
      // The string must begin with eight digits as year, month and day; one that does not parse
      // throws and is then shown as it stands.
      holder.date.setText(DateFormat.getDateInstance().format(new SimpleDateFormat("yyyyMMdd").parse(month.getDate())));
    } catch (ParseException e) {
      holder.date.setText(month.getDate());
    }
    // The listener gets the unformatted string, not the text on screen.
    holder.itemView.setOnClickListener(v -> listener.onStringSelected(month.getDate()));
  }

  @Override
  public int getItemCount() {
    return months.size();
  }

  public void setMonths(List<MonthItem> items) {
    months.clear();
    months.addAll(items);
    notifyDataSetChanged();
  }
}
