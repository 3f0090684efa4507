/*
 * Shows either the welcome text or the malfunction text, chosen by an intent extra, and closes
 * with RESULT_OK when the continue button is pressed.
 */
package velvitro.reader_kotlin.ui.introduction.view

import activity.BaseActivity
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import es.velvitro.parana.R

/**
 * The app's introduction, or the page that explains a malfunction: continuing returns RESULT_OK.
 */
class IntroductionActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_introduction)
        // Without the IS_MALFUNCTION_PAGE extra the default false picks the welcome text.
        findViewById<TextView>(R.id.introduction_text)!!.setText(
            if (intent.getBooleanExtra("IS_MALFUNCTION_PAGE", false)) R.string.INTRODUCTION_MALFUNCTION
            else R.string.INTRODUCTION_WELCOME
        )
        findViewById<Button>(R.id.introduction_continue)!!.setOnClickListener {
            // Only the button sets RESULT_OK; leaving by back keeps Android's default result,
            // RESULT_CANCELED.
            setResult(RESULT_OK)
            finish()
        }
    }
}
