/*
 * Turns a single-value sign-up response map into a callback call: on success it passes the map's
 * "title" entry, and on failure an ApiError wrapping the throwable.
 */
package app.registersubscriber;

import app.errors.ApiError;
import app.signup.SignUpCallback;

import java.util.Map;

import rx.SingleSubscriber;

/**
 * Hands a sign-up call's "title" to the callback, or its error.
 */
public class InfoRutSubscriber extends SingleSubscriber<Map<String, String>> {
    private final SignUpCallback callback;

    public InfoRutSubscriber(SignUpCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Map<String, String> response) {
        // A map without a "title" entry passes null.
        callback.onSuccess(response.get("title"));
    }

    @Override
    public void onError(Throwable error) {
        callback.onFailure(new ApiError(error));
    }
}
