/*
 * Declares the sign-up calls as a Retrofit interface. Each call returns an RxJava Single that
 * emits one result or an error. The identity lookup and the registration both answer a map of
 * strings. The postal-code check has no fixed path and goes to whatever address the caller passes.
 */
package velvitro.reader.signUp.model.network;

import app.registermodel.PostalCodeResponse;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Single;

import velvitro.reader.signUp.model.network.request.AdditionalField;

/**
 * The library's sign-up calls. The identity lookup and the registration answer a "title" to show
 * the user.
 */
public interface RegisterService {
    /**
     * The identity document goes in the "document" query parameter, and its numeric type id goes
     * in "type".
     */
    @GET("opac/api/v2/signup/identity")
    Single<Map<String, String>> getInfoRUT(@Query("document") String rut, @Query("type") int identityDocumentTypeId);

    /**
     * The phone and its prefix travel as query parameters, while the form's fields make up the
     * request body.
     */
    @POST("opac/api/v2/signup")
    Single<Map<String, String>> postRegister(@Query("countryPhonePrefix") String countryPhonePrefix,
                                             @Query("phone") String phone,
                                             @Body ArrayList<AdditionalField> additionalFields);

    @GET
    Single<PostalCodeResponse> getValidateCodePostal(@Url String url);
}
