/*
 * Holds an options sheet's title, an accessibility flag and its list of options, and supplies the
 * RecyclerView adapter that draws them. loadData fills the list and the title. Each tapped row
 * posts an Event wrapping its Option to clickOptionSelected, for the sheet to consume once. It is
 * a plain class, not an androidx ViewModel, so it lasts as long as its holder.
 */
package velvitro.reader_kotlin.ui.commons.viewmodel

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import es.velvitro.parana.R
import event.Event
import velvitro.reader_kotlin.ui.commons.models.Option

/**
 * An options sheet's title and rows; a tap on a row is a one-shot event.
 */
class CustomBottomSheetDialogViewModel {

    private val title = MutableLiveData<String?>()
    /**
     * Starts as true, and no code here changes it.
     */
    private val accessibility = MutableLiveData<Boolean?>(true)
    private val clickOptionSelected = MutableLiveData<Event<Option>>()
    private var options: List<Option> = emptyList()

    val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_option, parent, false)
        ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val option = options[position]
            (holder.itemView as TextView).text = option.title
            // Uses setValue, so the post must happen on the main thread, where click listeners
            // run.
            holder.itemView.setOnClickListener { clickOptionSelected.value = Event(option) }
        }

        override fun getItemCount() = options.size
    }

    fun getTitle(): LiveData<String?> = title

    fun getAccessibility(): LiveData<Boolean?> = accessibility

    fun getClickOptionSelected(): LiveData<Event<Option>> = clickOptionSelected

    fun loadData(options: ArrayList<Option>, title: String) {
        this.options = options
        this.title.value = title
        // Rebinds every row with the new list.
        adapter.notifyDataSetChanged()
    }
}
