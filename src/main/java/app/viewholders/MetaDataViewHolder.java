/*
 * Binds one metadata row: a title, plus a value that is plain, clickable as a whole, or split into
 * clickable spans. Every click path ends in listener.onPairSelected with a quoted value and a
 * facet or query string. bindMetaData and bindFacets join values with blank lines, then lay a
 * ClickableSpan over each value's first occurrence in the joined text; LinkMovementMethod lets
 * those spans receive taps. Each bind sets the container's content description to the title plus
 * the value text.
 */
package app.viewholders;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.adapters.OnPairSelectedListener;

import app.binding.ItemMetadataBinding;

import app.facets.FacetLink;

import app.record.RecordFacetGroup;
import app.record.RecordMetaData;

import androidx.core.content.ContextCompat;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import es.velvitro.parana.R;

import java.util.List;

import velvitro.reader.record.model.dao.MetaDataValue;

import utils.DeviceUtils;

public class MetaDataViewHolder extends RecyclerView.ViewHolder {

    private final OnPairSelectedListener listener;
    private final ItemMetadataBinding binding;

    public MetaDataViewHolder(ItemMetadataBinding itemLayoutBinding, OnPairSelectedListener listener) {
        super(itemLayoutBinding.getRoot());
        this.listener = listener;
        this.binding = itemLayoutBinding;
    }

    private void onLinkClick(View view) {
        onTagClicked();
    }

    /**
     * When link is false, the click listener is removed, and the container's accessibility
     * delegate strips the click action so screen readers do not announce the row as clickable.
     */
    public void applyClickable(Context context, Boolean link) {
        if (link) {
            binding.valueText.setOnClickListener(this::onLinkClick);
            binding.valueText.setTextColor(ContextCompat.getColor(context, R.color.app_color));
            binding.valueText.setAlpha(1.0f);
        } else {
            binding.valueText.setOnClickListener(null);
            ViewCompat.setAccessibilityDelegate(binding.container, new AccessibilityDelegateCompat() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
                    info.setClickable(false);
                }
            });
        }
    }

    /**
     * The item view's tag must hold a RecordMetaData, or the cast fails. The value is wrapped in
     * double quotes, so Poetry is sent as "Poetry".
     */
    public void onTagClicked() {
        RecordMetaData pair = (RecordMetaData) itemView.getTag();
        listener.onPairSelected("\"" + pair.getValue() + "\"", pair.getFacet());
    }

    public void bindText(Context context, String text) {
        binding.valueText.setText(text);
        binding.valueText.setMovementMethod(LinkMovementMethod.getInstance());
        binding.valueText.setHighlightColor(ContextCompat.getColor(context, R.color.app_color));
        binding.valueText.setAlpha(1.0f);
        binding.container.setContentDescription(binding.titleText.getText() + " " + text);
    }

    public void bindMetaData(Context context, List<MetaDataValue> items, String facet) {
        binding.valueText.setAlpha(1.0f);
        StringBuilder text = new StringBuilder();

        // The first value starts the text and later ones follow after "\n\n", so values A and B
        // give "A\n\nB". For facets containing "thema_facet_ss", each value is first replaced in
        // place through DeviceUtils.getThemaName.
        for (MetaDataValue item : items) {
            if (facet.contains("thema_facet_ss")) {
                item.setValue(DeviceUtils.getThemaName(item.getValue()));
            }
            if (text.length() == 0)
                text = new StringBuilder(item.getValue());
            else
                text.append("\n\n").append(item.getValue());
        }

        SpannableString spannable = new SpannableString(text);
        for (MetaDataValue item : items) {
            String facetKey = item.getKey();
            if (facet.contains("thema_facet_ss")) {
                item.setValue(DeviceUtils.getThemaName(item.getValue()));
            }
            ClickableSpan searchSpan = new ClickableSpan() {
                @Override
                public void onClick(View textView) {
                    // Only the text after the first colon of the key is sent, so key
                    // "x:Poetry:Old" sends "Poetry:Old".
                    listener.onPairSelected("\"" + facetKey.split(":", 2)[1] + "\"", facet);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            };

            // indexOf finds the first occurrence, so two equal values both place their span over
            // the first one.
            int location = text.indexOf(item.getValue());
            spannable.setSpan(searchSpan, location, location + item.getValue().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // This color span runs from 0 to the end of the text, so the whole value is colored,
            // not only the spans.
            spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.app_color)), 0, text.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        binding.valueText.setText(spannable);
        binding.valueText.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight keeps a tapped span from flashing a background.
        binding.valueText.setHighlightColor(Color.TRANSPARENT);
        binding.valueText.setLinkTextColor(ContextCompat.getColor(context, R.color.app_color));
        binding.container.setContentDescription(binding.titleText.getText() + " " + text);
    }

    /**
     * The text comes from the facet's values, but the spans come from its links, so each link text
     * is looked up in the joined values. The query fills the "%s" of the query format with the
     * link text; format "subject:%s" and link Poetry give "subject:Poetry". Here only the linked
     * ranges are colored.
     */
    public void bindFacets(Context context, RecordFacetGroup facet) {
        binding.valueText.setAlpha(1.0f);
        StringBuilder text = new StringBuilder();

        for (MetaDataValue item : facet.getValues()) {
            if (text.length() == 0)
                text = new StringBuilder(item.getValue());
            else
                text.append("\n\n").append(item.getValue());
        }

        SpannableString spannable = new SpannableString(text);
        for (FacetLink item : facet.getLinks()) {
            String query = facet.getQueryFormat().replace("%s", item.getText());
            ClickableSpan searchSpan = new ClickableSpan() {
                @Override
                public void onClick(View textView) {
                    listener.onPairSelected("\"" + item.getText() + "\"", query);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            };

            int location = text.indexOf(item.getText());
            spannable.setSpan(searchSpan, location, location + item.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.app_color)), location,
                    location + item.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        binding.valueText.setText(spannable);
        binding.valueText.setMovementMethod(LinkMovementMethod.getInstance());
        binding.valueText.setHighlightColor(Color.TRANSPARENT);
        binding.valueText.setLinkTextColor(ContextCompat.getColor(context, R.color.app_color));
        binding.container.setContentDescription(binding.titleText.getText() + " " + text);
    }

    /**
     * The title also serves as its own content description, and the bind methods prepend it to the
     * container description.
     */
    public void setTitle(String title) {
        binding.titleText.setText(title);
        binding.titleText.setContentDescription(title);
    }
}
