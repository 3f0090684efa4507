package zr

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/** The layout of a shelf's strip of books. */
class CustomLinearLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout)
