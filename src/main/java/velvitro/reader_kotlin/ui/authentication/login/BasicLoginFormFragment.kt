/*
 * Shows a login form and keeps it in step with a shared LoginViewModel. Clicks, spinner picks and
 * text edits are forwarded to the ViewModel, which decides what happens next. Two collectors
 * redraw the form from its flows while the view is at least STARTED. The state collector fills the
 * spinners, labels, visibility, terms box, loading dialog and info modals. The error collector
 * shows alert dialogs and marks invalid fields, sending accessibility focus to the first of them.
 * Every spinner list gets a placeholder label at index 0, so the positions sent to the ViewModel
 * are one higher than the indexes of its own lists.
 */
package velvitro.reader_kotlin.ui.authentication.login

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CompoundButton
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.binding.BasicLoginFormBinding
import bu.setLabelError
import bu.setVisible
import es.velvitro.parana.R
import velvitro.reader_kotlin.ui.devicesmanagement.view.DevicesDialog
import fx.AlertDialogs
import app.sheets.HtmlMessageDialog
import app.sheets.TitledHtmlDialog
import hu.LoadingDialog
import kj.BaseLoginType
import kotlinx.coroutines.launch
import velvitro.reader.domain.ClientLibrary
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import vw.userTypes

/**
 * Has no arguments and keeps no saved state of its own, so everything shown is rebuilt from the
 * ViewModel flows.
 */
class BasicLoginFormFragment : Fragment() {

    /**
     * The four spinner adapters are created empty by the setup methods and refilled in place by
     * updateAdapter or updateUserTypes, never replaced after the view is built.
     */
    private lateinit var libraryAdapter: ArrayAdapter<String>
    private lateinit var userTypeAdapter: ArrayAdapter<String>
    private lateinit var loginOptionsAdapter: ArrayAdapter<String>
    private lateinit var idAdapter: ArrayAdapter<String>
    /**
     * Created in onViewCreated as a non-cancelable dialog; only state.isLoading shows or dismisses
     * it.
     */
    private lateinit var progressDialog: LoadingDialog
    /**
     * Holds the support or info dialog opened last, so a new emission does not stack a second
     * modal on top of one that is still showing.
     */
    private var modal: Dialog? = null

    /**
     * Scoped to the host activity through Koin, so this fragment shares one ViewModel instance
     * with anything else in that activity that asks for it.
     */
    private val loginViewModel: LoginViewModel by activityViewModel()

    private lateinit var binding: BasicLoginFormBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = BasicLoginFormBinding.inflate(layoutInflater)

        // These clicks carry no data; the ViewModel reads the fields it already holds through the
        // listeners set in onViewCreated.
        binding.searchLibraryTextView.setOnClickListener { loginViewModel.onLibrariesClick() }
        binding.searchLoginOptionsTextView.setOnClickListener { loginViewModel.onLoginOptionsClick() }
        binding.loginButton.setOnClickListener { loginViewModel.login() }

        // A new helper is handed over each time the view is created, built on this fragment's
        // current context.
        loginViewModel.setErrorHelper(LoginErrorHelper(requireContext()))

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The collectors are launched first, but they only collect once the view reaches STARTED,
        // after this method returns, so the adapters and progress dialog set up below exist before
        // the first emission.
        initCollectState()
        initCollectErrorState()

        progressDialog = LoadingDialog(requireContext()).apply {
            setLoadingMessage(R.string.STRING_POPUP_MESSAGE_LOADING.let { getString(it) })
            setDialogCancelable(false)
        }

        setupLibraryAdapter()
        setupLoginOptionsAdapter()
        setupIdAdapter()

        // The raw position includes the placeholder row, so the ViewModel gets 0 for the
        // placeholder. Example: libraries [A, B] become the rows [placeholder, A, B], and picking
        // B sends 2.
        binding.librarySpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                loginViewModel.setLibrarySelected(position)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        binding.loginOptionsSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                loginViewModel.setLoginOptionsSelected(position)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        // This spinner's rows come from idAdapter, which is filled from state.idKeys after they
        // pass through translate.
        binding.authenticationSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                loginViewModel.setAuthenticationFieldSelected(position)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        binding.userTypeSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                loginViewModel.setUserTypeSelected(position)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        // Each edit pushes the whole text, so idText always holds what is on screen; the devices
        // dialog reads it later as the user id.
        binding.idEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(editable: Editable?) {
                loginViewModel.idText.value = editable.toString()
            }
        })
        binding.passwordEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(editable: Editable?) {
                // The label is shown as a hint only while the field is empty, and cleared as soon
                // as typing starts. State emissions reset the hint to the label again.
                binding.passwordEditText.hint = if (binding.passwordEditText.text?.isEmpty() == true) binding.passwordLabel.text else ""
                loginViewModel.passwordText.value = editable.toString()
            }
        })

    }

    /**
     * Redraws the form from LoginViewModel.state. Many checks combine several flags, so whether a
     * row shows depends on the whole state and not on one field.
     */
    private fun initCollectState() {
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The whole block runs again on every emission and after every stop/start of the
                // view. Everything in it must therefore be safe to repeat, and each dialog must be
                // paired with a ViewModel call that clears its message; a modal still showing is
                // not opened again.
                loginViewModel.state.collect { state ->
                    // Libraries, login options and id keys
                    updateLibraries(state.libraries)
                    // The adapters are rebuilt on every emission, even when the lists have not
                    // changed.
                    updateLoginOptions(state.loginOptions)
                    updateIdKeys(state.idKeys)
                    // selectedView is null until the spinner has laid out a row, so the red colour
                    // is applied only after that. The cast throws if the row layout's root is not
                    // a TextView.
                    binding.librarySpinner.selectedView?.let {
                        (it as TextView).setTextColor(Color.RED)
                    }

                    // Keys are shown through translate, so a key with no entry in
                    // loginOptionResources appears as the raw key text.
                    binding.passwordLabel.text = translate(state.passwordLabelKey)
                    binding.passwordEditText.hint = binding.passwordLabel.text
                    binding.idLabel.text = translate(state.idLabelKey)
                    binding.idEditText.hint = binding.idLabel.text

                    // When the user type row should show but the ViewModel has no entries yet, the
                    // fragment builds them from userTypes(context) and hands them back. The next
                    // emission brings them, and the block below fills the adapter.
                    if (state.userTypeVisible && state.userTypes.isEmpty()) {
                        setupUserTypeAdapter()
                        loginViewModel.setUserTypeEntries(userTypes(requireContext()))
                    }

                    if (state.userTypes.isNotEmpty()) {
                       updateUserTypes(state.userTypes)
                    }

                    if (state.isLoading) progressDialog.showDialog(false) else progressDialog.dismissDialog()

                    // Support dialog
                    if (state.supportMessage.isNotEmpty() && modal?.isShowing != true) {
                        // If both messages are set, the support dialog opens first and the info
                        // check below skips, because the modal is now showing.
                        modal = HtmlMessageDialog(
                            requireActivity(),
                            state.supportMessage, R.drawable.i_support
                        ).apply {
                            show()
                            setOnDismissListener { loginViewModel.onModalClosed() }
                        }
                    }

                    // Info modal
                    if (state.infoMessage.isNotEmpty() && modal?.isShowing != true) {
                        modal = TitledHtmlDialog(
                            requireActivity(),
                            getString(R.string.MENU_SETTINGS_INFO_LABEL),
                            state.infoMessage
                        ).apply {
                            show()
                            setOnDismissListener { loginViewModel.onModalClosed() }
                        }
                    }

                    // Search library row
                    binding.searchLibraryLabel.setVisible((state.searchLibraryVisible
                            || state.searchLibraryEnabled) && !state.hidden)
                    // An empty search value shows the generic select prompt instead of a blank
                    // row.
                    binding.searchLibraryTextView.text =
                        state.searchLibrary.ifEmpty { getString(R.string.REUSABLE_KEY_SELECT) }
                    binding.searchLibraryTextView.setVisible(state.searchLibraryVisible)
                    binding.librarySpinner.setVisible(state.searchLibraryEnabled)
                    // The sub-label only makes sense when there is a real choice to make, so one
                    // login option or none hides it.
                    binding.subLibraryLabel.setVisible(state.loginOptions.size > 1)

                    // Search login options row
                    binding.searchLoginOptionsTextView.text =
                        state.searchLoginOptions.ifEmpty { getString(R.string.REUSABLE_KEY_SELECT) }
                    binding.searchLoginOptionsTextView.setVisible(state.loginOptionsVisible)

                    binding.loginOptionsSpinner.setVisible(state.loginOptionsSpinnerVisible)
                    binding.authenticationLabel.setVisible(state.authenticationVisible)
                    binding.authenticationSpinner.setVisible(state.authenticationVisible)
                    binding.userTypeLabel.setVisible(state.userTypeVisible)
                    // Checks the raw entry count, without the placeholder. Example: one user type
                    // keeps the label visible but hides the spinner, and two or more show both.
                    binding.userTypeSpinner.setVisible(state.userTypes.size > 1 && state.userTypeVisible)


                    // Id text
                    binding.idLabel.setVisible((state.idLabelKey.isNotEmpty() && state.idVisible) || state.hidden)
                    binding.idEditText.setVisible((state.idLabelKey.isNotEmpty() && state.idVisible) || state.hidden)
                    // Reads a snapshot of errorState so that a change in idVisible alone also
                    // updates the error, with the same rule the error collector uses.
                    binding.idError.setVisible(loginViewModel.errorState.value.idError && state.idVisible)

                    // Password text
                    binding.passwordLabel.setVisible(
                        (state.passwordLabelKey.isNotEmpty() && state.idVisible) || state.hidden
                    )
                    // Keyed on idVisible as well, so the password row shows or hides together with
                    // the id row unless hidden forces both on.
                    binding.passwordLayout.setVisible(
                        (state.passwordLabelKey.isNotEmpty() && state.idVisible) || state.hidden
                    )

                    // Terms and conditions check-box
                    binding.termsCheckBox.setVisible(state.termsVisible)

                    binding.termsCheckBox.update(
                        state.termsInitialChecked,
                        state.termsEnabled
                    )

                    // The listener is attached only while the box is visible. One attached during
                    // an earlier emission stays in place after the box is hidden.
                    if (state.termsVisible) {
                        binding.termsCheckBox.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { _, newCheckedValue ->
                            loginViewModel.onTermsCheckBoxChanged(newCheckedValue)
                        })
                    }

                    // Called after the listener is attached, so a state value that differs from
                    // the box fires the listener and reaches onTermsCheckBoxChanged.
                    binding.termsCheckBox.setChecked(state.termsChecked)

                    // Library labels asking to select a library
                    if (state.showSelectLibrary) {
                        // Replaces both library labels with the select prompt. Nothing in this
                        // block sets them back when the flag turns false.
                        binding.searchLibraryLabel.text = getString(R.string.LOGIN_SELECT_LIBRARY)
                        binding.subLibraryLabel.text = getString(R.string.LOGIN_SELECT_LIBRARY)
                    }

                    // Login button
                    binding.loginButton.setVisible(state.isEnabled || state.hidden)
                }
            }
        }
    }

    /**
     * Turns LoginViewModel.errorState into dialogs and field markings. Each field's error look is
     * set from its flag, so a cleared flag also restores the normal look.
     */
    private fun initCollectErrorState() {
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                loginViewModel.errorState.collect { state ->
                    var hasFocus = false

                    // A dialog with a URL wins over everything else: the return skips the type
                    // dialogs and all field updates for this emission.
                    if (state.dialog.url.isNotEmpty()) {
                        // Redirect to an external link
                        showLinkDialog(
                            message = state.dialog.message,
                            url = state.dialog.url,
                            buttonText = state.dialog.buttonText
                        )
                        return@collect
                    } else {
                        // A message without a URL shows an alert but does not return, so a type
                        // dialog and the field markings can appear in the same emission.
                        if (state.dialog.message.isNotEmpty()) {
                            // Show an info alert with the given message
                            showAlert(
                                message = state.dialog.message,
                                title = getString(R.string.MENU_SETTINGS_INFO_LABEL)
                            ) {}
                        }
                    }

                    when (state.type) {
                        ErrorType.NO_SUPPORT -> {
                            showErrorDialog(getString(R.string.NO_ZENDESK_SUPPORT)) {}
                        }
                        ErrorType.TOO_MANY_DEVICES -> {
                            showAlert(
                                message = getString(R.string.LOGIN_ERROR_MAX_DEVICES),
                                title = null
                            ) {
                                // Runs when the alert is confirmed. It opens the devices dialog
                                // with the selected library URL and the typed credentials, turning
                                // null text into empty strings.
                                DevicesDialog.newInstance(
                                    loginViewModel._selectedLibrary.url, loginViewModel.idText.value.orEmpty(),
                                    loginViewModel.passwordText.value.orEmpty()
                                ).show(childFragmentManager, "devices")
                            }
                        }
                        ErrorType.TOO_MANY_REQUEST -> {
                            showErrorDialog(getString(R.string.LOGIN_ERROR_MAX_REQUESTS)) {}
                        }
                        ErrorType.NO_INTERNET_CONNECTION -> {
                            showErrorDialog(getString(R.string.ERROR_NO_INTERNET_DETECTED)) {}
                        }
                        else -> {}
                    }

                    // Update library label
                    binding.subLibraryLabel.let {
                        it.setLabelError(state.libraryError)
                    }

                    // Update login options field
                    binding.loginOptionsSpinner.background =
                        ResourcesCompat.getDrawable(
                            resources,
                            if (state.libraryError) R.drawable.spinner_background_error
                            else R.drawable.spinner_background,
                            context?.theme
                        )
                    binding.loginOptionsError.setVisible(state.libraryError)
                    if (state.libraryError) {
                        binding.loginOptionsError.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                        hasFocus = true
                    }

                    // Update authentication field
                    binding.authenticationLabel.setLabelError(state.authenticationError)
                    binding.authenticationSpinner.background =
                        ResourcesCompat.getDrawable(
                            resources,
                            if (state.authenticationError) R.drawable.spinner_background_error
                            else R.drawable.spinner_background,
                            context?.theme
                        )
                    binding.authenticationTypeError.setVisible(state.authenticationError)
                    if (state.authenticationError && !hasFocus) {
                        binding.authenticationTypeError.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                        hasFocus = true
                    }

                    // Update user type field
                    binding.userTypeLabel.setLabelError(state.userTypeError)
                    binding.userTypeSpinner.background =
                        ResourcesCompat.getDrawable(
                            resources,
                            if (state.userTypeError) R.drawable.spinner_background_error
                            else R.drawable.spinner_background,
                            context?.theme
                        )
                    binding.userTypeTypeError.setVisible(state.userTypeError)
                    if (state.userTypeError && !hasFocus) {
                        binding.userTypeTypeError.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                        hasFocus = true
                    }

                    // Update id field
                    binding.idLabel.setLabelError(state.idError)
                    binding.idEditText.background =
                        ResourcesCompat.getDrawable(
                            resources,
                            if (state.idError) R.drawable.background_edit_text_error
                            else R.drawable.background_edit_text,
                            context?.theme
                        )
                    // Uses the same rule as the state collector, so an id error stays hidden while
                    // the id row is not visible and gets no focus event.
                    binding.idError.setVisible( state.idError && loginViewModel.state.value.idVisible )
                    if ( state.idError && loginViewModel.state.value.idVisible && !hasFocus ) {
                        binding.idError.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                        hasFocus = true
                    }

                    // Update password field
                    binding.passwordLabel.setLabelError(state.passwordError)
                    binding.passwordEditText.background =
                        ResourcesCompat.getDrawable(
                            resources,
                            if (state.passwordError) R.drawable.background_edit_text_error
                            else R.drawable.background_edit_text,
                            context?.theme
                        )
                    binding.passwordError.setVisible(state.passwordError)
                    if (state.passwordError && !hasFocus) {
                        binding.passwordError.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                        hasFocus = true
                    }
                    // Update checkBox field
                    binding.checkboxError.setVisible(state.checkboxError)
                    // This is the last field checked, so hasFocus is not updated after it.
                    if (state.checkboxError && !hasFocus) {
                        binding.checkboxError.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                    }
                }
            }
        }
    }

    /**
     * Each adapter starts empty, with spinner_textview for the closed spinner and list_item_row
     * for the drop-down rows.
     */
    private fun setupLibraryAdapter() {
        libraryAdapter = ArrayAdapter<String>(requireContext(), R.layout.spinner_textview, arrayListOf()).apply {
            setDropDownViewResource(R.layout.list_item_row)
        }
        binding.librarySpinner.adapter = libraryAdapter
    }

    private fun setupLoginOptionsAdapter() {
        loginOptionsAdapter = ArrayAdapter<String>(requireContext(), R.layout.spinner_textview, arrayListOf()).apply {
            setDropDownViewResource(R.layout.list_item_row)
        }
        binding.loginOptionsSpinner.adapter = loginOptionsAdapter
    }

    private fun setupIdAdapter() {
        idAdapter = ArrayAdapter<String>(requireContext(), R.layout.spinner_textview, arrayListOf()).apply {
            setDropDownViewResource(R.layout.list_item_row)
        }
        binding.authenticationSpinner.adapter = idAdapter
    }

    private fun setupUserTypeAdapter() {
        // Called from two places on every emission, so the guard keeps the first adapter and its
        // spinner binding instead of replacing them.
        if (!::userTypeAdapter.isInitialized) {
            userTypeAdapter = ArrayAdapter<String>(
                requireContext(),
                R.layout.spinner_textview,
                arrayListOf()
            ).apply {
                setDropDownViewResource(R.layout.list_item_row)
            }
            binding.userTypeSpinner.adapter = userTypeAdapter
        }
    }

    /**
     * Every error dialog tells the ViewModel it was closed before running the caller's action, so
     * the error can be cleared before any follow-up UI opens.
     */
    private fun showErrorDialog(message: String, action: () -> Unit) {
        AlertDialogs.showAlertDialog(
            requireContext(),
            true,
            getString(R.string.ALERT_TITLE_ERROR),
            message,
            positiveAction = {
                loginViewModel.onErrorDialogClosed()
                action()
            }
        )
    }

    /**
     * A null title falls back to the attention title. Like the error dialog, it reports the close
     * before running the action.
     */
    fun showAlert(message: String, title: String? = null, action: () -> Unit) {
        AlertDialogs.showAlertDialog(
            requireContext(),
            true,
            title ?: getString(R.string.ALERT_TITLE_ATTENTION),
            message,
            positiveAction = {
                loginViewModel.onErrorDialogClosed()
                action()
            }
        )
    }

    /**
     * Both buttons report the close to the ViewModel, and only the confirm button opens the URL
     * with ACTION_VIEW. An empty button text falls back to the go-to-website label.
     */
    private fun showLinkDialog(message: String, url: String, buttonText: String) {
        AlertDialogs.showConfirmDialog(
            requireContext(), true, getString(R.string.MENU_SETTINGS_INFO_LABEL), message,
            buttonText.ifEmpty { getString(R.string.REUSABLE_KEY_GO_TO_WEBSITE) },
            getString(R.string.REUSABLE_KEY_CANCEL),
            {
                loginViewModel.onErrorDialogClosed()
                requireActivity().startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            },
            { loginViewModel.onErrorDialogClosed() },
        )
    }

    /**
     * Only library names reach the spinner. The ViewModel maps the picked position back to its own
     * list.
     */
    private fun updateLibraries(libraries: List<ClientLibrary>) {

        updateAdapter(
            libraryAdapter,
            libraries.map { it.name },
            fromLibrary = true
        )
    }

    private fun updateLoginOptions(loginOptions: List<BaseLoginType>) {
        updateAdapter(
            loginOptionsAdapter,
            loginOptions.map { it.label },
            fromLibrary = false
        )
    }

    /**
     * Keys are translated before display, and unknown keys are shown as they are.
     */
    private fun updateIdKeys(idKeys: List<String>) {
        updateAdapter(
            idAdapter,
            idKeys.map { translate(it) },
            fromLibrary = false
        )
    }

    /**
     * Turning notify off stops clear and addAll from each redrawing the spinner, and the single
     * notifyDataSetChanged at the end draws it once. ArrayAdapter turns notify back on inside
     * notifyDataSetChanged, which is why it is switched off again on each call. Example: values
     * [X, Y] with fromLibrary false give [platform label, X, Y].
     */
    fun updateAdapter(adapter: ArrayAdapter<String>, values: List<String>, fromLibrary: Boolean = false) {
        adapter.apply {
            setNotifyOnChange(false)
            clear()
            val labelsList = values.toMutableList()
            labelsList.add(0, getString(
                if (fromLibrary) R.string.REUSABLE_KEY_LIBRARY
                else R.string.REUSABLE_KEY_PLATFORM))
            addAll(labelsList)
            notifyDataSetChanged()
        }
    }

    /**
     * The adapter may not exist yet when entries arrive without the userTypeVisible path having
     * run, so setup is called first. It adds the same kind of placeholder, using the user type
     * label.
     */
    private fun updateUserTypes(userTypes: List<String>) {
        setupUserTypeAdapter()
        userTypeAdapter.apply {
            setNotifyOnChange(false)
            clear()

            val labelsList = userTypes.toMutableList()

            labelsList.add(0, getString(R.string.USER_TYPE))
            addAll(labelsList)
            notifyDataSetChanged()
        }
    }

    /**
     * Looks the key up exactly as given. Example: "EMAIL" gives the LOGIN_EMAIL string, while
     * "email" or "FOO" come back unchanged.
     */
    private fun translate(key: String): String {
        return loginOptionResources[key]?.let { getString(it) } ?: key
    }

    companion object {
        /**
         * Keys are matched with exact, case-sensitive equality. Any key missing here is shown to
         * the user as raw text.
         */
        private val loginOptionResources = mapOf(
            "PIN" to R.string.LOGIN_PIN,
            "EMAIL" to R.string.LOGIN_EMAIL,
            "BARCODE" to R.string.LOGIN_BARCODE,
            "USER_ID" to R.string.LOGIN_USER_ID,
            "FULL_NAME" to R.string.LOGIN_FULL_NAME,
            "PARTNER_NUMBER" to R.string.LOGIN_PARTNER_NUMBER,
            "CARD_NUMBER" to R.string.LOGIN_CARD_NUMBER,
            "LAST_NAME" to R.string.LOGIN_LAST_NAME,
            "USER" to R.string.LOGIN_USER,
            "USER_OR_BARCODE" to R.string.LOGIN_USER_OR_BARCODE,
            "LAST_4_DIGITS_PHONE" to R.string.LOGIN_LAST_4_DIGITS_PHONE,
            "DNI" to R.string.LOGIN_DNI,
            "NIF" to R.string.LOGIN_NIF,
            "NIE" to R.string.LOGIN_NIE,
            "PASAPORTE" to R.string.LOGIN_PASAPORTE,
            "TARJETA_RESIDENCIA" to R.string.LOGIN_TARJETA_RESIDENCIA,
            "MATRICULA" to R.string.LOGIN_MATRICULA,
            "ASOCIADO" to R.string.LOGIN_ASOCIADO,
            "IBERIA" to R.string.LOGIN_IBERIA,
            "SIN" to R.string.LOGIN_SIN,
            "PASSWORD" to R.string.LOGIN_PASSWORD,
            "AZTECA_SIGNATURE" to R.string.LOGIN_AZTECA_SIGNATURE,
            "AZTECA" to R.string.LOGIN_AZTECA,
            "IDENTITY_CARD" to R.string.LOGIN_IDENTITY_CARD,
            "CITIZENSHIP_CARD" to R.string.LOGIN_CITIZENSHIP,
            "LAST" to R.string.LOGIN_LAST,
        )

        /**
         * Takes no arguments, so all the form's content comes from the shared ViewModel.
         */
        fun create(): BasicLoginFormFragment {
            return BasicLoginFormFragment()
        }
    }
}
