package velvitro.reader_kotlin.ui.main

import activity.BaseActivity
import android.os.Bundle
import es.velvitro.parana.R

/**
 * The main screen: a navigation host for the app's top-level screens and their menu.
 */
class MainActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
    }
}
