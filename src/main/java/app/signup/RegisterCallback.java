package app.signup;

/**
 * Outcome of the registration: the welcome title, or an ApiError.
 */
public interface RegisterCallback extends SignUpCallback {
}
