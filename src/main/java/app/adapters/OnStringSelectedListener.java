/*
 * Callback receiving a single selected string item from a list.
 */
package app.adapters;

public interface OnStringSelectedListener {
    void onStringSelected(String item);
}
