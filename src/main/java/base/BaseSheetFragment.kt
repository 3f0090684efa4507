package base

import android.os.Bundle
import android.view.Menu
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.forEach
import androidx.navigation.findNavController
import es.velvitro.parana.R
import fx.AlertDialogs

/**
 * A sheet over a screen, with its own app bar: its title, its menu and its confirmations.
 */
abstract class BaseSheetFragment : androidx.fragment.app.Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    fun setSectionTitle(title: String) {
        (activity as? AppCompatActivity)?.supportActionBar?.title = title
    }

    fun setMenuIconColor(menu: Menu, @ColorRes color: Int) = menu.forEach {
        it.icon?.mutate()?.setTint(ContextCompat.getColor(requireContext(), color))
    }

    fun showConfirmDialog(
        @StringRes titleDialogId: Int, @StringRes messageDialogId: Int, @StringRes confirmButtonText: Int, onConfirmListener: () -> Unit,
        @StringRes cancelButtonText: Int, onCancelListener: () -> Unit
    ) = AlertDialogs.showConfirmDialog(
        requireContext(), true, getString(titleDialogId), getString(messageDialogId), getString(confirmButtonText),
        getString(cancelButtonText), onConfirmListener, onCancelListener
    )

    /** The user's books and magazines have no screen of their own yet: both lead home. */
    fun onGoToMyBooks(view: View) = view.findNavController().navigate(R.id.toHome)

    fun onGoToMyMagazine(view: View) = view.findNavController().navigate(R.id.toHome)
}
