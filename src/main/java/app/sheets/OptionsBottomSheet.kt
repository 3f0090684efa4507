/*
 * Presents a list of Option items in a dialog fragment: a bottom sheet on phones and a centered,
 * width-capped dialog on tablets. newInstance packs the options, title and an optional screen
 * position into the arguments. onViewCreated passes the options and title to the view model's
 * loadData and then clears the arguments. A tapped option arrives through the view model's click
 * event and goes to optionSelectedListener, while the close buttons and cancelation call the
 * dismiss listener. The Koin scope is created lazily and closed in onDestroyView.
 */
package app.sheets

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.BottomSheetBinding
import utils.DeviceUtils
import bu.hideFromAccessibility
import bu.setLabel
import bu.setVisible
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import androidx.appcompat.app.AppCompatDialog
import es.velvitro.parana.R
import velvitro.reader_kotlin.ui.commons.models.Option
import velvitro.reader_kotlin.ui.commons.viewmodel.CustomBottomSheetDialogViewModel
import org.koin.core.component.KoinScopeComponent
import org.koin.core.component.createScope
import org.koin.core.component.inject
import org.koin.core.scope.Scope

open class OptionsBottomSheet : BottomSheetDialogFragment(), KoinScopeComponent {

    /**
     * Created on first access, which happens when viewModel is first resolved through inject.
     */
    override val scope: Scope by lazy { createScope() }

    var optionSelectedListener: ((Option) -> Unit)? = null
    private var dismissListener: (() -> Unit)? = null

    private val viewModel: CustomBottomSheetDialogViewModel by inject()
    private lateinit var binding: BottomSheetBinding

    /**
     * Only the tablet layout uses these widths, through calculateWidth in onStart.
     */
    private val maxWidthPx = if (DeviceUtils.isPhone()) {
        DeviceUtils.dp(260)
    } else {
        DeviceUtils.dp(320)
    }
    private val marginPx = DeviceUtils.dp(16)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The chosen style is also read back as theme in onCreateDialog for the tablet dialog.
        val theme = if (DeviceUtils.isTablet()) {
            R.style.BaseAlertDialog
        } else {
            R.style.BottomSheetDialogTheme
        }
        setStyle(STYLE_NORMAL, theme)
    }

    companion object {
        const val KEY_ARG_OPTIONS = "key_arg_options"
        const val KEY_ARG_TITLE = "key_arg_title"
        const val KEY_POSITION_X = "position_x"
        const val KEY_POSITION_Y = "position_y"

        fun newInstance(
            options: ArrayList<Option>,
            title: String = "",
            x: Int? = 0,
            y: Int? = 0
        ): OptionsBottomSheet {
            val fragment = OptionsBottomSheet()
            // A newly built fragment has no arguments yet, so this call has no effect before the
            // bundle is set below.
            fragment.arguments?.clear()
            fragment.arguments = Bundle().apply {
                putParcelableArrayList(KEY_ARG_OPTIONS, options)
                putString(KEY_ARG_TITLE, title)
                // A null x or y leaves its key out, and restorePosition then reads 0, the same as
                // the default.
                x?.let {
                    putInt(KEY_POSITION_X, it)
                }
                y?.let {
                    putInt(KEY_POSITION_Y, it)
                }
            }
            return fragment
        }
    }

    fun setOnDismissListener(listener: (() -> Unit)?) {
        dismissListener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = BottomSheetBinding.inflate(inflater, container, false)
        // The title handed in, until loadData gives it to the view model; empty when there is none.
        // This drives the visibility of the title, close and spacer views.
        val titleText = viewModel.getTitle().value ?: arguments?.getString(KEY_ARG_TITLE) ?: ""
        binding.title.text = titleText
        binding.title.setVisible(titleText.isNotEmpty())
        viewModel.getAccessibility().observe(viewLifecycleOwner) {
            // Throws if the accessibility LiveData emits null.
            binding.close.setVisible(titleText.isNotEmpty() && it!!)
            binding.closeButton.setVisible(it!!)
        }
        // Set from the current value right away, so the close view is correct before the observer
        // first runs.
        binding.close.setVisible(
            titleText.isNotEmpty() &&
                viewModel.getAccessibility().value == true
        )
        binding.space.setVisible(titleText.isEmpty())
        binding.recyclerView.adapter = viewModel.adapter
        if (DeviceUtils.isTablet()) {
            binding.grip.hideFromAccessibility()
            // The dialog already exists here because onCreateDialog runs before onCreateView.
            dialog!!.window!!.setGravity(Gravity.CENTER)
        }
        binding.container.background =
            ContextCompat.getDrawable(requireContext(), R.drawable.background_rounded)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        if (DeviceUtils.isTablet()) {
            // Runs in onStart, once the window is attached; the height still wraps the content.
            dialog?.window?.setLayout(calculateWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onDestroyView() {
        closeScope()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        setupListeners()
        // If the options are missing, loadData is not called and the list keeps whatever the
        // adapter already holds.
        val listOptions = requireArguments().getParcelableArrayList<Option>(KEY_ARG_OPTIONS)
        listOptions?.let {
            viewModel.loadData(
                it,
                requireArguments().getString(KEY_ARG_TITLE) ?: ""
            )
        }
        if (DeviceUtils.isChromebook()) {
            restorePosition()
        }
        // Cleared last, because restorePosition above still reads the position keys; a later
        // recreation finds no options, title or position.
        requireArguments().clear()
    }

    private fun setupListeners() {
        viewModel.getClickOptionSelected()
            .observe(viewLifecycleOwner) {
                // The listener is called only when contentIfNotHandled returns an option.
                it.contentIfNotHandled()?.let(::onItemOptionSelected)
            }
        binding.closeButton.setOnClickListener(::onDismissClick)
        binding.close.setOnClickListener(::onCloseClick)
    }

    private fun onDismissClick(view: View) {
        // Same behavior as onCloseClick: notify the dismiss listener, then dismiss.
        dismissListener?.invoke()
        dialog?.dismiss()
    }

    private fun onCloseClick(view: View) {
        dismissListener?.invoke()
        dialog?.dismiss()
    }

    private fun onItemOptionSelected(option: Option) {
        optionSelectedListener?.invoke(option)
    }

    private fun setupViews() {
        binding.recyclerView.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@OptionsBottomSheet.context)
        }
        binding.closeButton.setLabel(requireContext().getString(R.string.ACCESSIBILITY_BUTTON_CLOSE))
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return if (DeviceUtils.isTablet()) {
            AppCompatDialog(
                requireContext(),
                if (DeviceUtils.isChromebook()) R.style.DialogChromebook else theme
            ).apply {
                requestWindowFeature(Window.FEATURE_NO_TITLE)
            }
        } else {
            // Phones use the material bottom sheet dialog and expand it once it is shown.
            val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
            dialog.setOnShowListener { expandBottomSheet(it) }
            return dialog
        }
    }

    // Opens the bottom sheet fully expanded as soon as it is shown
    private fun expandBottomSheet(dialogInterface: DialogInterface) {
        val bottomSheetDialog = dialogInterface as BottomSheetDialog
        // Throws if the sheet view with design_bottom_sheet is not found.
        val bottomSheet = bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet)!!
        val behavior = BottomSheetBehavior.from(bottomSheet as FrameLayout)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    // Places the dialog near the screen position passed in the arguments
    private fun restorePosition() {
        val x = requireArguments().getInt(KEY_POSITION_X)
        val y = requireArguments().getInt(KEY_POSITION_Y)

        // With both coordinates at 0 or below, the dialog keeps its default placement.
        if (x > 0 || y > 0) {
            binding.root.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            val widthDialog = binding.root.measuredWidth + DeviceUtils.dp(30)
            val heightDialog = binding.root.measuredHeight - DeviceUtils.dp(100)

            val win = dialog?.window?.attributes
            win?.gravity = Gravity.START or Gravity.TOP

            // With START or TOP gravity, x and y are offsets from the top-left corner. For
            // example, a measured width of 200 and dp(30) of 60 give widthDialog 260, so x 1000
            // becomes 480. A measured height of 600 and dp(100) of 200 give heightDialog 400, so y
            // 900 becomes 700.
            win?.x = x - widthDialog * 2
            win?.y = y - heightDialog / 2

            dialog?.window?.attributes = win
        }
    }

    private fun calculateWidth(): Int {
        val displayWidth = resources.displayMetrics.widthPixels

        // This is the smaller of the cap and the screen width minus both margins. For example, a
        // 600 px screen with 32 px margins gives 536, which wins over a 640 px cap.
        val width = if (maxWidthPx < displayWidth - 2 * marginPx) {
            maxWidthPx
        } else {
            displayWidth - 2 * marginPx
        }
        return width
    }

    override fun onCancel(dialog: DialogInterface) {
        // Back presses and outside taps also call the dismiss listener, just as the close buttons
        // do.
        dismissListener?.invoke()
    }
}
