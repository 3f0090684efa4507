package velvitro.reader.signUp.model.network.request;

/**
 * One field of the sign-up form, by the library's key (DOCUMENT, NAME, EMAIL, PASSWORD...).
 */
public class AdditionalField {
    private final String key;
    private final String value;

    public AdditionalField(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
