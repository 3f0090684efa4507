package home

import android.os.Bundle
import androidx.navigation.NavDirections
import es.velvitro.parana.R

/** The way home: the catalog, from anywhere in the main screen. */
object HomeDirections {
    fun toHome(): NavDirections = object : NavDirections {
        override fun getActionId() = R.id.toHome

        override fun getArguments() = Bundle()
    }
}
