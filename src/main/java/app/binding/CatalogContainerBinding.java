/*
 * Binds the fragment_catalog_container root, a FrameLayout, and two FrameLayout children: one for
 * the catalog and one for a disconnection notice. inflate produces the view tree, and bind looks
 * up both children. bind throws a NullPointerException with the missing child's resource name if
 * either is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.parana.R;

/**
 * Binding for fragment_catalog_container: the catalog, and the notice drawn over it.
 */
public final class CatalogContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout catalogContainer;

  @NonNull
  public final FrameLayout disconnectionContainer;

  private CatalogContainerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout catalogContainer,
      @NonNull FrameLayout disconnectionContainer) {
    this.rootView = rootView;
    this.catalogContainer = catalogContainer;
    this.disconnectionContainer = disconnectionContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CatalogContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate with a null parent and no attaching; the root keeps no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CatalogContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. It is attached below, so it must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_catalog_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CatalogContainerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.catalogContainer;
      FrameLayout catalogContainer = ViewBindings.findChildViewById(rootView, id);
      if (catalogContainer == null) {
        break missingId;
      }

      // Checked only after catalogContainer is found; if both are missing, the error names
      // catalogContainer.
      id = R.id.disconnectionContainer;
      FrameLayout disconnectionContainer = ViewBindings.findChildViewById(rootView, id);
      if (disconnectionContainer == null) {
        break missingId;
      }

      // The root must itself be a FrameLayout for this cast.
      return new CatalogContainerBinding((FrameLayout) rootView, catalogContainer, disconnectionContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
