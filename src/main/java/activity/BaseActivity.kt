package activity

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import es.velvitro.parana.R

/**
 * The base of the app's activities.
 */
abstract class BaseActivity : AppCompatActivity() {

    /** The app's look of a screen: its status bar in the app's dark colour. */
    protected fun setupBaseView() {
        window.statusBarColor = ContextCompat.getColor(this, R.color.primary_dark)
    }
}
