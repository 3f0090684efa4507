/*
 * Wraps a RegisterService built once from the given base URL and offers three sign-up requests,
 * each observed on the Android main thread. getInfoRut and register pass their results to
 * InfoRutSubscriber and RegisterSubscriber, which wrap the caller's callback. validateCodePostal
 * builds its URL from the postal-code URL in the AppPreferences sign-up config and forwards
 * success or error to the caller's subscriber.
 */
package app.signup;

import app.registerapi.RegisterApiClient;

import app.registermodel.PostalCodeResponse;

import app.registersubscriber.InfoRutSubscriber;
import app.registersubscriber.RegisterSubscriber;

import app.settings.AppPreferences;

import java.util.ArrayList;

import velvitro.reader.signUp.model.network.RegisterService;
import velvitro.reader.signUp.model.network.request.AdditionalField;

import org.koin.java.KoinJavaComponent;

import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;

public class SignUpRepository {
    private final RegisterService service;

    public SignUpRepository(String url) {
        service = new RegisterApiClient(url).createService();
    }

    public void getInfoRut(String rut, int identityDocumentTypeId, SignUpCallback callback) {
        service.getInfoRUT(rut, identityDocumentTypeId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InfoRutSubscriber(callback));
    }

    public void register(String countryPhonePrefix, String phone, ArrayList<AdditionalField> additionalFields,
                         RegisterCallback callback) {
        service.postRegister(countryPhonePrefix, phone, additionalFields).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RegisterSubscriber(callback));
    }

    /**
     * When there is no sign-up config, nothing is sent and the subscriber is never called. A slash
     * is added only if missing, so base "codes" and code "28001" give "codes/28001", and "codes/"
     * gives the same.
     */
    public void validateCodePostal(String code, SingleSubscriber<PostalCodeResponse> subscriber) {
        AppPreferences config = (AppPreferences) KoinJavaComponent.inject(AppPreferences.class).getValue();
        if (config.getSignUpConfig() != null) {
            String url = config.getSignUpConfig().getPostalCodeUrl();
            if (!url.endsWith("/")) {
                url = url.concat("/");
            }
            url = url + code;
            service.getValidateCodePostal(url)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleSubscriber<PostalCodeResponse>() {
                        @Override
                        public void onError(Throwable throwable) {
                            subscriber.onError(throwable);
                        }

                        @Override
                        public void onSuccess(PostalCodeResponse response) {
                            subscriber.onSuccess(response);
                        }
                    });
        }
    }
}
