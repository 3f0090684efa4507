package velvitro.reader_kotlin.ui.whatsnew.viewmodels

import androidx.lifecycle.ViewModel
import app.settings.AppPreferences
import settings.AppSettings
import ww.Analytics

/** The "what's new" page's view model as WhatsNewViewModelProvider builds it; no screen of this app shows it yet. */
class WhatsNewViewModel(appSettings: AppSettings, appPreferences: AppPreferences, analytics: Analytics) : ViewModel()
