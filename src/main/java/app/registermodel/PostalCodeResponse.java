package app.registermodel;

/**
 * The postal code check's answer: whether the code exists.
 */
public class PostalCodeResponse {
    private boolean valid;

    public boolean isValid() {
        return valid;
    }
}
