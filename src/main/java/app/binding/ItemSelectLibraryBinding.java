/*
 * Binds the item_select_library layout, whose root is itself a single TextView, so no child lookup
 * is needed and itemText is the root view.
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

public final class ItemSelectLibraryBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView itemText;

    private ItemSelectLibraryBinding(@NonNull TextView rootView, @NonNull TextView itemText) {
        this.rootView = rootView;
        this.itemText = itemText;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSelectLibraryBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that bind gets the TextView itself; when attachToParent is
        // true, parent must be non-null.
        View root = inflater.inflate(R.layout.item_select_library, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSelectLibraryBinding bind(@NonNull View rootView) {
        // The explicit check gives a NullPointerException with the message rootView before the
        // cast; a root that is not a TextView fails the cast with ClassCastException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Both fields end up holding the same TextView.
        TextView itemText = (TextView) rootView;

        return new ItemSelectLibraryBinding((TextView) rootView, itemText);
    }
}
