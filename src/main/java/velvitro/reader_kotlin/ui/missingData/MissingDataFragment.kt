/*
 * Shows a full-screen, non-cancellable dialog that collects missing account data (an ID, a
 * password typed twice, and terms acceptance) and closes itself once the data is done. The
 * fragment seeds its own view model from the activity-shared main view model's pending missing
 * data, then renders every emitted state: section visibility, per-field error markers, the loading
 * dialog and the terms checkbox. User input flows back only through the checkbox listener and the
 * send button, both forwarding raw values to the view model. When a state reports finished, the
 * main view model is notified before the dialog dismisses.
 */
package velvitro.reader_kotlin.ui.missingData

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.WindowCompat
import app.binding.MissingDataBinding
import es.velvitro.parana.R
import bu.setVisible
import org.koin.android.scope.AndroidScopeComponent
import org.koin.android.scope.createScope
import org.koin.core.scope.Scope
import kotlinx.coroutines.launch
import velvitro.reader_kotlin.ui.main.MainViewModel
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import hu.LoadingDialog
import util.ColorHelper

class MissingDataFragment : AppCompatDialogFragment(), AndroidScopeComponent {

    private var _binding: MissingDataBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that window the non-null
     * assertion throws.
     */
    private val binding get() = _binding!!
    private lateinit var progressDialog: LoadingDialog

    private val mainViewModel by activityViewModel<MainViewModel>()
    /**
     * Owned by this fragment, so its state lives only as long as the dialog, whereas mainViewModel
     * is shared with the host activity.
     */
    private val viewModel by viewModel<MissingDataViewModel>(ownerProducer = { this })

    override val scope: Scope by lazy { createScope(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.WhatsNewDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = MissingDataBinding.inflate(inflater, container, false)

        setupDialogWindow()

        // Precondition: the main view model must already hold non-null missing data before this
        // dialog is shown, otherwise the assertion throws during view creation.
        viewModel.onCreate(mainViewModel.missingDataFlow.value!!)

        lifecycleScope.launch {
            // Collection starts each time the view reaches STARTED and is cancelled when it stops,
            // so no view updates run while the dialog is not visible.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect {
                    // A finished state skips all rendering below; it tells the main view model
                    // first, hides any spinner still showing, then closes the dialog.
                    if (it.finished) {
                        mainViewModel.onMissingDataFinished()
                        progressDialog.dismissDialog()
                        dismiss()
                        return@collect
                    }

                    binding.missingPasswordLayout.setVisible(it.showMissingPassword)
                    binding.termsLayout.setVisible(it.showTerms)
                    binding.missingEmailLayout.setVisible(it.showMissingEmail)

                    if(it.loading) {
                        progressDialog.showDialog(false)
                    } else {
                        progressDialog.dismissDialog()
                    }

                    binding.idError.setVisible(it.errorId)
                    // Each input's background follows its own error flag, so a field clears its
                    // red styling as soon as a later state drops that error.
                    val idBackground = if (it.errorId) R.drawable.background_edit_text_error else R.drawable.background_edit_text
                    binding.idEditText.background = ResourcesCompat.getDrawable(resources, idBackground, context?.theme)
                    binding.passwordError.setVisible(it.errorPassword)
                    val passwordBackground = if (it.errorPassword) R.drawable.background_edit_text_error else R.drawable.background_edit_text
                    binding.passwordEditText.background = ResourcesCompat.getDrawable(resources, passwordBackground, context?.theme)
                    binding.repeatPasswordError.setVisible(it.errorRepeatPassword)
                    binding.repeatPasswordEditText.setHintTextColor(ContextCompat.getColor(requireContext(), R.color.transparent))
                    val repeatPasswordBackground = if (it.errorRepeatPassword) R.drawable.background_edit_text_error else R.drawable.background_edit_text
                    binding.repeatPasswordEditText.background = ResourcesCompat.getDrawable(resources, repeatPasswordBackground, context?.theme)
                    binding.checkboxError.setVisible(it.errorCheckbox)
                    binding.termsCheckBox.setTerms(it.termsText, it.termsUrl)

                    // Applied on every emission so the box always mirrors the view model's value
                    // rather than its own last tap.
                    binding.termsCheckBox.isChecked = it.termsChecked
                }
            }
        }

        // Non-cancellable so the user cannot dismiss the spinner while a request is in progress.
        progressDialog = LoadingDialog(requireContext()).apply {
            setLoadingMessage(getString(R.string.STRING_POPUP_MESSAGE_LOADING))
            setDialogCancelable(false)
        }

        binding.apply {
            termsCheckBox.setOnCheckedChangeListener { _, isChecked ->
                viewModel.onTermsCheckBoxChanged(isChecked)
            }
            sendButton.setOnClickListener {
                // Field contents are sent unchecked; validation and the resulting error flags come
                // back through the state flow.
                viewModel.onSend(
                    idEditText.text.toString(),
                    passwordEditText.text.toString(),
                    repeatPasswordEditText.text.toString()
                )
            }
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference so the destroyed view hierarchy is not kept alive by the fragment.
        _binding = null
    }

    private fun setupDialogWindow() {
        // Back press and outside taps cannot close it, so the only way out is a finished state.
        isCancelable = false
        dialog?.window?.run {
            // Stretches the dialog window to cover the whole screen instead of its default wrapped
            // size.
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
            setWindowAnimations(R.style.WhatsNewDialogAnimation)

            val statusColor = ContextCompat.getColor(requireContext(), R.color.color_03)
            statusBarColor = statusColor
            val navigationColor = ContextCompat.getColor(requireContext(), R.color.color_15)
            navigationBarColor = navigationColor

            // Dark system bar icons only when the bar colour itself is light
            WindowCompat.getInsetsController(this, decorView).isAppearanceLightStatusBars =
                !ColorHelper.isDarkColor(statusColor)
            WindowCompat.getInsetsController(this, decorView).isAppearanceLightNavigationBars =
                !ColorHelper.isDarkColor(navigationColor)
        }
    }

}
