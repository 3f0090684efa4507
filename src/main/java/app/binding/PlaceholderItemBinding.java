/*
 * Wraps a layout whose whole content is one TextView, so the binding holds only that root.
 * inflate() builds it and optionally adds it to a parent before bind() casts it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import es.velvitro.parana.R;

/**
 * Binding for placeholder_item: a free place in the devices list. Only its root.
 */
public final class PlaceholderItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private PlaceholderItemBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaceholderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.placeholder_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaceholderItemBinding bind(@NonNull View rootView) {
    // Nothing is looked up by id, so binding can fail only at this cast, with ClassCastException
    // when the root is not a TextView.
    return new PlaceholderItemBinding((TextView) rootView);
  }
}
