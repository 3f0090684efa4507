/*
 * Callback whose success carries a title string and whose failure carries an ApiError.
 */
package app.signup;

import app.errors.ApiError;

public interface SignUpCallback {
    void onSuccess(String title);

    void onFailure(ApiError error);
}
