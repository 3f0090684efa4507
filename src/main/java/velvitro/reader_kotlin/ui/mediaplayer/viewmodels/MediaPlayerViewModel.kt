package velvitro.reader_kotlin.ui.mediaplayer.viewmodels

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The media player's state, shared by the screen that plays a title and its sheets.
 */
class MediaPlayerViewModel : ViewModel() {

    private val _chapterBookmarkShown = MutableStateFlow(false)

    /** Whether the chapters and bookmarks sheet is over the player. */
    val chapterBookmarkShown: StateFlow<Boolean> = _chapterBookmarkShown

    fun onShowDialog() {
        _chapterBookmarkShown.value = true
    }

    fun onDismissDialog() {
        _chapterBookmarkShown.value = false
    }
}
