package velvitro.reader_kotlin.ui.mediaplayer.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.binding.EmptyListBinding
import es.velvitro.parana.R

/** The player's chapters: the title's parts, which no audio engine gives here. */
class ChaptersFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        EmptyListBinding.inflate(inflater, container, false).root.apply { setText(R.string.PLAYER_NO_CHAPTERS) }
}

/** The player's bookmarks: none until the user marks a place. */
class BookmarksFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        EmptyListBinding.inflate(inflater, container, false).root.apply { setText(R.string.PLAYER_NO_MARKERS) }
}
