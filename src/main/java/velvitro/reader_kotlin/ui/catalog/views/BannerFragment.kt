/*
 * Shows a UiBannerData's title and text. The data comes from the argument bundle built by
 * newInstance, or later from setBanner. refresh writes into the views only once they exist, so
 * data set before then is shown by onViewCreated.
 */
package velvitro.reader_kotlin.ui.catalog.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import es.velvitro.parana.R
import velvitro.reader_kotlin.ui.catalog.model.UiBannerData

/**
 * The catalog's banner.
 */
class BannerFragment : Fragment() {

    private var data: UiBannerData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Data already given by setBanner before onCreate wins over the argument.
        data = data ?: arguments?.getSerializable(ARG_BANNER) as UiBannerData?
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_banner, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refresh()
    }

    fun setBanner(data: UiBannerData) {
        this.data = data
        refresh()
    }

    /** Shows the banner's data again. */
    fun refresh() {
        // Without a view this does nothing. A null banner sets both texts to null.
        val root = view ?: return
        root.findViewById<TextView>(R.id.banner_title)!!.text = data?.title
        root.findViewById<TextView>(R.id.banner_text)!!.text = data?.text
    }

    /** Empties the banner while another screen covers the catalog. */
    fun clear() {
        val root = view ?: return
        root.findViewById<TextView>(R.id.banner_title)!!.text = ""
        root.findViewById<TextView>(R.id.banner_text)!!.text = ""
    }

    companion object {
        private const val ARG_BANNER = "banner"

        fun newInstance(data: UiBannerData) = BannerFragment().apply { arguments = bundleOf(ARG_BANNER to data) }
    }
}
