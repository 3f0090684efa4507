package app.registersubscriber;

import app.signup.RegisterCallback;

/**
 * The registration's outcome, handed on as the identity lookup's is.
 */
public class RegisterSubscriber extends InfoRutSubscriber {
    public RegisterSubscriber(RegisterCallback callback) {
        super(callback);
    }
}
