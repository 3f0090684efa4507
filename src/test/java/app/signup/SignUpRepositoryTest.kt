package app.signup

import app.checkout.error.CheckoutErrorMessage
import app.errors.ApiError
import app.registermodel.PostalCodeResponse
import app.settings.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.java.KoinJavaComponent.get
import rx.SingleSubscriber
import testing.ServerTest
import velvitro.reader.signUp.model.network.request.AdditionalField

/** The sign-up calls at the library picked on the login screen, whose configuration they follow. */
class SignUpRepositoryTest : ServerTest() {

    /**
     * The repository is created on first use, after the test base's setup has run.
     */
    private val repository by lazy { SignUpRepository("http://localhost:8089/norte") }

    /** The title a sign-up call gave its callback, or the text the user reads for its error. */
    private fun outcome(call: (RegisterCallback) -> Unit): String {
        // The callback may answer later, so its result is polled. A failure is passed through
        // CheckoutErrorMessage, so the tests compare the text a user reads.
        var result: String? = null
        call(object : RegisterCallback {
            override fun onSuccess(title: String) { result = title }
            override fun onFailure(error: ApiError) { result = CheckoutErrorMessage(0, error.message).toString() }
        })
        waitUntil { result != null }
        return result!!
    }

    /**
     * Only the document and the e-mail vary, because those are the two values checked for
     * duplicates.
     */
    private fun fields(document: String, email: String) = arrayListOf(
        AdditionalField("DOCUMENT", document), AdditionalField("NAME", "Ana Rojas"),
        AdditionalField("EMAIL", email), AdditionalField("PASSWORD", "2468")
    )

    private fun preferences() = get<AppPreferences>(AppPreferences::class.java)

    private fun validate(code: String): Boolean {
        var valid: Boolean? = null
        repository.validateCodePostal(code, object : SingleSubscriber<PostalCodeResponse>() {
            override fun onSuccess(response: PostalCodeResponse) { valid = response.isValid }
            override fun onError(error: Throwable) = throw error
        })
        // The answer may come later, and the nullable Boolean tells no answer apart from false.
        waitUntil { valid != null }
        return valid!!
    }

    @Test
    fun looksUpAnIdentityDocument() {
        startLogin()
        // The second argument changes the lookup: the same document is found with 1 and not found
        // with 2, and an already registered document is reported as taken.
        assertEquals("Ana Rojas", outcome { repository.getInfoRut("11111111-1", 1, it) })
        assertEquals("No member was found with these details.", outcome { repository.getInfoRut("11111111-1", 2, it) })
        assertEquals("A user with this identity document already exists.", outcome { repository.getInfoRut("5678", 1, it) })
    }

    @Test
    fun registersOnceADocumentAndAnEmail() {
        startLogin()
        // A successful registration gives a welcome title built from the name and the document.
        assertEquals("Welcome, Ana Rojas. Your account 11111111-1 is ready.",
            outcome { repository.register("56", "912345678", fields("11111111-1", "ana@norte.example"), it) })
        // Once registered, the same document is refused as existing.
        assertEquals("A user with this identity document already exists.", outcome { repository.getInfoRut("11111111-1", 1, it) })
        // The e-mail check ignores case, so the upper-case form of the registered address is
        // refused.
        assertEquals("A user with this e-mail already exists.",
            outcome { repository.register("56", "912345678", fields("22222222-2", "ANA@norte.example"), it) })
        // An empty phone number makes registration fail with the generic account text.
        assertEquals("The account could not be created.", outcome { repository.register("56", "", fields("22222222-2", "pedro@norte.example"), it) })
    }

    @Test
    fun checksAPostalCodeOnlyWithTheLibrarysSignUp() {
        startLogin()
        pickLibrary("Biblioteca Norte")
        // Picking a library loads its sign-up configuration into preferences later, so the test
        // waits for it before validating.
        waitUntil { preferences().signUpConfig != null }
        assertTrue(validate("7500000"))
        assertEquals(false, validate("7400000"))

        pickLibrary("Biblioteca Este")
        // A library without a sign-up configuration clears the stored one.
        waitUntil { preferences().signUpConfig == null }
        // Without a configuration, validateCodePostal must neither call back nor send a request;
        // either callback fails the test.
        repository.validateCodePostal("7500000", object : SingleSubscriber<PostalCodeResponse>() {
            override fun onSuccess(response: PostalCodeResponse) = throw AssertionError("called")
            override fun onError(error: Throwable) = throw AssertionError("called")
        })
        // A later call still works, which also gives a stray validation request time to appear
        // before the count below.
        assertEquals("Ana Rojas", outcome { repository.getInfoRut("11111111-1", 1, it) })
        // Only the two validations made with the first library reached the server.
        assertEquals(2, server.requests().count { it.uri.contains("postal-codes") })
    }
}
