package velvitro.reader.main.view.intents

import android.content.Context
import android.content.Intent
import android.net.Uri
import org.koin.java.KoinJavaComponent.get

/** Opens an address in the browser, from anywhere in the app. */
class OpenExternalBrowserIntent(url: String) {
    private val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    fun launch() = get<Context>(Context::class.java).startActivity(intent)
}
