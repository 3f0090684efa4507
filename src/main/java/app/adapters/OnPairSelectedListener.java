/*
 * Callback receiving a single selected key and value pair.
 */
package app.adapters;

public interface OnPairSelectedListener {
    void onPairSelected(String key, String value);
}
