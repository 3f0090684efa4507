package app.errors;

import velvitro.reader.utils.network.exceptions.ResponseException;

/**
 * A failed call's error: the server's error body (the code that CheckoutErrorMessage maps), or the
 * failure's text when no answer came.
 */
public class ApiError {
    private final String message;

    public ApiError(Throwable error) {
        String detail = error instanceof ResponseException ? ((ResponseException) error).getDetail() : null;
        message = detail != null ? detail : String.valueOf(error.getMessage());
    }

    public String getMessage() {
        return message;
    }
}
