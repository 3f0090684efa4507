/*
 * Wraps the view_empty_list layout, whose root is a TextView. inflate creates it and bind casts
 * the root. No child is looked up, so bind never throws the missing-id error.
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
 * Binding for view_empty_list, what a list shows with nothing in it. The root is its only view.
 */
public final class EmptyListBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private EmptyListBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_empty_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyListBinding bind(@NonNull View rootView) {
    // A root of any other type throws ClassCastException here; this cast is the only check bind
    // makes.
    return new EmptyListBinding((TextView) rootView);
  }
}
