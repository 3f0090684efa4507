/*
 * Defines a parcelable record model and a FrameLayout that lists such models in a RecyclerView,
 * one TextView row each. setRecords swaps the list and the click handler and rebinds all rows;
 * setRecordItems swaps only the list, and setOnItemClickResource only the handler. Rows read the
 * adapter's handler when tapped, so a new handler applies at once. The direction comes from
 * android:orientation in the layout XML, and setLoadNextPage reports to the caller when the list's
 * end is reached.
 */
package velvitro.reader_kotlin.ui.commons.recordlistview.view

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.RecordsListBinding
import es.velvitro.parana.R

/**
 * A record as a records view shows it. A feed's entry also keeps its record, its type and link; a
 * feed's record, the number of its entries.
 */
data class RecordAdapterModel(
    val id: String,
    val title: String,
    val author: String,
    val recordId: String = id,
    val recordType: String = "",
    var totalRecords: Int? = null,
    val url: String = ""
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // createFromParcel reads the six strings back in this same order, then totalRecords.
        // writeValue keeps null apart from a number.
        listOf(id, title, author, recordId, recordType, url).forEach(dest::writeString)
        dest.writeValue(totalRecords)
    }

    companion object CREATOR : Parcelable.Creator<RecordAdapterModel> {
        override fun createFromParcel(source: Parcel): RecordAdapterModel {
            // Destructuring six values needs component6, which List lacks; the private extension
            // below adds it. A null string read back becomes empty.
            val (id, title, author, recordId, recordType, url) = List(6) { source.readString().orEmpty() }
            return RecordAdapterModel(id, title, author, recordId, recordType, source.readValue(null) as Int?, url)
        }

        override fun newArray(size: Int) = arrayOfNulls<RecordAdapterModel>(size)
    }
}

/**
 * The standard library gives List component1 to component5. This adds the sixth, which throws on a
 * list shorter than six.
 */
private operator fun <T> List<T>.component6() = this[5]

/**
 * A row of records (RecordsListBinding): each shows its title, and a tap hands it on.
 */
class RecyclerRecordsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val binding = RecordsListBinding.inflate(LayoutInflater.from(context), this, true)
    private val records = RecordsAdapter()

    init {
        // android:orientation="vertical" lists the records down; they run across otherwise.
        val vertical = attrs?.getAttributeIntValue(ANDROID, "orientation", RecyclerView.HORIZONTAL) == RecyclerView.VERTICAL
        binding.recordList.layoutManager =
            LinearLayoutManager(context, if (vertical) RecyclerView.VERTICAL else RecyclerView.HORIZONTAL, false)
        binding.recordList.adapter = records
    }

    fun setRecords(models: List<RecordAdapterModel>, onClick: (RecordAdapterModel) -> Unit) {
        records.models = models
        records.onClick = onClick
        // Rebinds every row, since the whole list may have changed.
        records.notifyDataSetChanged()
    }

    /**
     * Keeps the current click handler and replaces only the list.
     */
    fun setRecordItems(models: List<RecordAdapterModel>) = setRecords(models, records.onClick)

    fun setOnItemClickResource(onClick: (RecordAdapterModel) -> Unit) {
        // No rebind is needed, because each row's listener looks up this property when tapped.
        records.onClick = onClick
    }

    /** Asks for the next page (the records shown, and the offset to load from) at the list's end. */
    fun setLoadNextPage(loadNextPage: (totalItemsCount: Int, offset: Int) -> Unit) {
        binding.recordList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Both checks are needed because the list may run either way: the end is reached
                // once it can move no further down or right. Example: with 20 records shown it
                // calls loadNextPage(20, 20), and each further scroll event at the end calls it
                // again with the same numbers.
                if (!recyclerView.canScrollVertically(1) && !recyclerView.canScrollHorizontally(1)) {
                    loadNextPage(records.itemCount, records.itemCount)
                }
            }
        })
    }

    private companion object {
        const val ANDROID = "http://schemas.android.com/apk/res/android"
    }

    private class RecordsAdapter : RecyclerView.Adapter<RecordsAdapter.Holder>() {
        var models: List<RecordAdapterModel> = emptyList()
        var onClick: (RecordAdapterModel) -> Unit = {}

        class Holder(val title: TextView) : RecyclerView.ViewHolder(title)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_record, parent, false) as TextView)

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val model = models[position]
            holder.title.text = model.title
            holder.title.contentDescription = "${model.title}, ${model.author}"
            /**
             * Reads the adapter's onClick at tap time, not at bind time.
             */
            holder.title.setOnClickListener { onClick(model) }
        }

        override fun getItemCount() = models.size
    }
}
