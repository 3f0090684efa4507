/*
 * Callback for a chosen book, together with its shelf mode.
 */
package app.adapters;

import items.BookItem;

import records.ShelfItem;

public interface OnItemSelectedListener {
    void onItemSelected(BookItem recordReference, ShelfItem mode);
}
