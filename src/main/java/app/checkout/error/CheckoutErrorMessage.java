/*
 * Turns a checkout failure into a localized message. The constructor tries to read the raw text as
 * a JSON ErrorResponse with Gson, and if that fails or yields nothing it keeps the raw text as the
 * message. getMessage returns that message, adding a wait-time suffix for one error code. toString
 * matches the message against known codes and phrases in a fixed order and returns a string
 * resource resolved through a Context injected from Koin.
 */
package app.checkout.error;

import android.content.Context;

import com.google.gson.Gson;

import es.velvitro.parana.R;

import js.NetworkUtils;

import kotlin.Lazy;

import ms.ErrorResponse;

import org.koin.java.KoinJavaComponent;

public class CheckoutErrorMessage {

    private int index;

    private ErrorResponse error;

    public CheckoutErrorMessage(int index, String message) {
        // Falls back to the raw text when it can't be read as a JSON error
        try {
            // Index is assigned before parsing, so it is kept even when Gson throws.
            this.index = index;
            // Gson throws on text that is not JSON, such as a plain sentence, and returns null for
            // empty input; both cases end in the raw-text fallback.
            this.error = new Gson().fromJson(message, ErrorResponse.class);
            if (error == null) {
                error = new ErrorResponse();
                error.setMessage(message);
            }
        } catch (Exception e) {
            error = new ErrorResponse();
            error.setMessage(message);
        }

        // Also covers JSON that parses but has an empty or null message, so the raw text is still
        // there for toString to match.
        if (error != null && (error.getMessage() == null || error.getMessage().isEmpty())) {
            error.setMessage(message);
        }
    }

    public int getIndex() {
        return index;
    }

    public String getMessage() {
        // The message is never replaced by the constructor's own fallback string; it is either the
        // parsed message or the raw text passed in.
        String message = error.getMessage();

        // The waiting time is appended after a "||" separator
        if(message.contains("ERROR_TIME_BETWEEN_LOANS") && error.getDetails() != null){
            // Any message containing the code gets the suffix when the details value is present.
            return message + "||" + error.getDetails().getValue();
        }

        // Example: message "ERROR_TIME_BETWEEN_LOANS" with details value "3" returns
        // "ERROR_TIME_BETWEEN_LOANS||3"; without details it returns the message alone.
        return message;
    }

    @Override
    public String toString() {
        // Lazy injection resolves the Context only when a branch calls getValue.
        Lazy<Context> context = KoinJavaComponent.inject(Context.class);
        // Branch order decides the result. The first four checks run before the network test, so
        // only those codes are reported while offline; any other code gives the no-connection text
        // when no network is available.
        String code = error == null ? "" : error.getMessage();

        // Exact matches ignore case, but the contains checks that follow are case-sensitive.
        if (code.equalsIgnoreCase("ERROR_OD_CANNOT_PLACE_CHECKOUT"))
            return context.getValue().getString(R.string.CHECKOUT_GENERIC_ERROR);
        else if (code.equalsIgnoreCase("TOO_MANY_CHECKOUTS_THIS_MONTH") ||
                code.contains("has exceeded the maximum number of active devices")
        )
            return context.getValue().getString(R.string.STRING_ERROR_MESSAGE_TOO_MANY_LOANS_MONTH);
        else if(code.equalsIgnoreCase("ERROR_TIME_BETWEEN_LOANS") && error.getDetails() != null){
            // The details value is parsed as an int, so it must be numeric text.
            int number = Integer.parseInt(error.getDetails().getValue());
            // The same number picks the plural form and fills the placeholder; with value "2" the
            // plural form for 2 is used with 2 inserted.
            return context.getValue().getResources().getQuantityString(R.plurals.CHECKOUT_ERROR_WAIT, number, number);
        }
        else if(code.contains("RESERVASPORLICENCIA"))
            return context.getValue().getString(R.string.STRING_ERROR_MESSAGE_MAXIMUM_HOLDS);
        else if(!NetworkUtils.isNetworkAvailable())
            return context.getValue().getString(R.string.STRING_ERROR_LABEL_NO_INTERNET_CONNECTION_FUNCTIONALITY);
        else if (code.contains("ERROR_RESOURCE_HAS_TOO_MANY_HOLDS"))
            return context.getValue().getString(R.string.ERROR_MAX_HOLDS_BY_TITLE);
        else if (code.contains("ERROR_LIMIT_BY_FORMAT"))
            return context.getValue().getString(R.string.LOAN_ERROR_MAX_TITLES_BY_FORMAT);
        else if (code.contains("TOO_MANY_CHECKOUTS"))
            return context.getValue().getString(R.string.LOAN_ERROR_MAX_TITLES);
        else if (code.contains("ERROR_USER_HAS_TOO_MANY_HOLDS"))
            return context.getValue().getString(R.string.HOLD_ERROR_MAX_HOLDS_BY_USER);
        else if (code.contains("maximum number of active devices")) {
            // Messages holding "has exceeded the maximum number of active devices" are already
            // caught by the monthly-loans branch above, so this branch only gets the phrase
            // without that prefix.
            return context.getValue().getString(R.string.LOGIN_ERROR_MAX_DEVICES);
        }
        else if(code.contains("NOT_ALLOWED_BY_USER_POLICY"))
            return context.getValue().getString(R.string.STRING_ERROR_USER_POLICY);
        else if (code.contains("No Encontrado") || code.contains("ERROR_PUBLISH"))
            return context.getValue().getString(R.string.STRING_WIDGENT_RESOURCE_NO_AVAILABLE);
        else if (code.contains("Checkout not found"))
            return context.getValue().getString(R.string.RENEWAL_KB_ERROR);
        else if (code.contains("ERROR_IDENTIFY_EXISTS"))
            return context.getValue().getString(R.string.SIGNUP_ERROR_ID_EXISTS);
        else if (code.contains("ERROR_EMAIL_EXISTS"))
            return context.getValue().getString(R.string.SIGNUP_ERROR_EMAIL_EXISTS);
        else if (code.contains("ERROR_CREATE_USER"))
            return context.getValue().getString(R.string.SIGNUP_GENERIC_ERROR);
        else if (code.contains("USER_HAS_PERSONAL_ACTIVE_CHALLENGE"))
            return context.getValue().getString(R.string.CHALLENGES_ERROR_MAX_CHALLENGES);
        else if (code.contains("STARTDATE_POSTERIOR_TO_ENDDATE"))
            return context.getValue().getString(R.string.CHALLENGES_CREATION_ERROR);
        else if (code.contains("TYPE_BAD_DEFINITION"))
            return context.getValue().getString(R.string.CHALLENGES_GENERIC_ERROR);
        else if (code.contains("TIMEUNIT_BAD_DEFINITION"))
            return context.getValue().getString(R.string.CHALLENGES_GENERIC_ERROR);
        else if (code.contains("AMOUNT_BAD_DEFINITION"))
            return context.getValue().getString(R.string.CHALLENGES_ERROR_IMPOSSIBLE);
        else if (code.contains("PERIOD_INCOHERENT_WITH_TIMEUNIT"))
            return context.getValue().getString(R.string.CHALLENGES_ERROR_IMPOSSIBLE);
        else if (code.contains("ERROR_PROMOCODE_END_DATE"))
            return context.getValue().getString(R.string.ERROR_EXPIRED_PROMO_CODE);
        else if (code.contains("ERROR_OD_FINDAWAY_LICENSE_EXPIRED"))
            return context.getValue().getString(R.string.ERROR_FINDAWAY_EXPIRED_LICENSE);
        else if (code.contains("RESULT_ERROR_HAS_RECUERDO_RECIENTE"))
            return context.getValue().getString(R.string.LOGIN_RECOVERPASS_EMAIL_SENT_TITLE);
        else if (code.contains("RESULT_ERROR_USUARIO_NOT_FOUND"))
            return context.getValue().getString(R.string.LOGIN_RECOVERPASS_ERROR_USERNOTFOUND);
        else if (code.contains("ERROR_CAF_USER_NOT_FOUND"))
            return context.getValue().getString(R.string.SIGNUP_ERROR_CAF_USER_NOT_FOUND);
        else
            return context.getValue().getString(R.string.REUSABLE_KEY_GENERIC_ERROR);
    }
}
