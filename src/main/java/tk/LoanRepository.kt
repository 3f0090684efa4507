package tk

import android.content.Context
import org.koin.java.KoinJavaComponent.get

/** The user's loans made on this device ("<record id>_<format>"). */
class LoanRepository {
    private val prefs = get<Context>(Context::class.java).getSharedPreferences("loans", Context.MODE_PRIVATE)

    fun findLoan(id: String): String? = id.takeIf { prefs.getBoolean(it, false) }

    fun save(id: String) = prefs.edit().putBoolean(id, true).apply()
}
