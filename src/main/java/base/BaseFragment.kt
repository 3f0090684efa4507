package base

import android.content.Context
import android.os.Bundle
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import fx.AlertDialogs
import extensions.showMessage
import java.io.Serializable
import org.koin.java.KoinJavaComponent.get
import ww.Analytics

/**
 * The base of the app's screens: their navigation arguments and their messages.
 */
abstract class BaseFragment : Fragment() {

    /** The screen's context while it is attached. */
    @JvmField
    protected var context: Context? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.context = context
    }

    override fun onDetach() {
        context = null
        super.onDetach()
    }

    /** The analytics name of the screen. */
    open fun getEventName(): String = javaClass.simpleName

    fun sendEvent(event: String) = get<Analytics>(Analytics::class.java).logEvent(event)

    /** Shows the screen's content again after something covered it. */
    open fun refreshMainContent() {}

    /** A screen's content handed on by the screen that opened it. */
    class Detail(private val items: List<Serializable>?, private val ready: Boolean) : Serializable {
        fun items() = items

        fun isReady() = ready
    }

    /** The arguments this screen was opened with. */
    class NavArgs(private val arguments: Bundle?) {
        fun detail(): Detail? = arguments?.getSerializable(ARG_DETAIL) as Detail?

        /** The name of the event parameter that keys an item this screen opens. */
        fun key(): String = arguments?.getString(ARG_KEY) ?: ARG_KEY
    }

    val navArgs get() = NavArgs(arguments)

    fun setBackgroundColor(color: Int) {
        activity?.window?.decorView?.setBackgroundColor(color)
    }

    fun post(block: () -> Unit) {
        view?.post(block)
    }

    fun showError(@StringRes message: Int) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
    }

    fun showMessage(message: String?) = showMessage(requireActivity(), message)

    /** The screen's title in the app bar, with the home button when asked. */
    fun setupToolbar(title: String, showHome: Boolean) {
        (activity as? AppCompatActivity)?.supportActionBar?.apply {
            this.title = title
            setDisplayHomeAsUpEnabled(showHome)
        }
    }

    fun showConfirmDialog(
        @StringRes headerDialog: Int, @StringRes messageDialog: Int, @StringRes confirmButton: Int, confirmAction: () -> Unit,
        @StringRes cancelButton: Int, cancelAction: () -> Unit
    ) = AlertDialogs.showConfirmDialog(
        requireContext(), false, getString(headerDialog), getString(messageDialog), getString(confirmButton),
        getString(cancelButton), confirmAction, cancelAction
    )

    companion object {
        const val ARG_DETAIL = "detail"
        const val ARG_KEY = "key"
    }
}
