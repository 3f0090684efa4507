/*
 * Shows the child records of an RSS record in a list and hands the one the user taps back to the
 * calling activity. After creation, the activity reads the parent record from its intent extras
 * and asks the view model to load the first page. It then renders the view model's state flow and
 * LiveData fields into the view binding. Scrolling asks for more pages while the parent's total is
 * larger than the offset, and tapping an item or the close button finishes the activity with a
 * slide animation.
 */
package velvitro.reader_kotlin.ui.records.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import activity.BaseActivity
import databinding.ActivityRecordRssDetailBinding
import es.velvitro.parana.R
import extensions.showMessage
import mappers.toRecordRssUI
import velvitro.reader_kotlin.ui.commons.recordlistview.view.RecordAdapterModel
import velvitro.reader_kotlin.ui.records.viewModel.RecordRssDetailViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class RecordRssDetailActivity : BaseActivity() {

    private lateinit var binding: ActivityRecordRssDetailBinding

    private lateinit var rootView: View
    /**
     * Assigned only in readIntent, yet both the item-click and paging listeners read it, so they
     * depend on onPostCreate having run first.
     */
    private lateinit var recordFather: RecordAdapterModel

    private val viewModel: RecordRssDetailViewModel by viewModel()

    private var coverUrl = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRecordRssDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        rootView = binding.root

        setupObserver()

        setupBaseView()
        setupListeners()
    }

    /**
     * readIntent runs here, after onCreate has already registered the observers and listeners, so
     * the first load's results reach a ready view.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        readIntent(intent)
        super.onPostCreate(savedInstanceState)
    }

    private fun setupObserver() {
        // launchWhenStarted suspends the collection whenever the activity is below the started
        // state.
        lifecycleScope.launchWhenStarted {
            viewModel.viewState.collect(::renderState)
        }
        // Each LiveData observer is registered once the activity first reaches started, and
        // observe then follows the activity lifecycle by itself.
        lifecycleScope.launchWhenStarted {
            viewModel.title.observe(this@RecordRssDetailActivity) { title ->
                binding.titleView.text = title
            }
        }
        lifecycleScope.launchWhenStarted {
            viewModel.records.observe(this@RecordRssDetailActivity) { records ->
                binding.recordsView.setRecordItems(records)
            }
        }
        lifecycleScope.launchWhenStarted {
            viewModel.visibilityElements.observe(this@RecordRssDetailActivity) { visibility ->
                binding.recordsView.visibility = visibility
            }
        }
        lifecycleScope.launchWhenStarted {
            viewModel.visibilityEmptyElements.observe(this@RecordRssDetailActivity) { visibility ->
                binding.emptyView.root.visibility = visibility
            }
        }
    }

    private fun setupListeners() {
        binding.recordsView.setOnItemClickResource { recordAdapterModel ->
            val data = Intent()
            data.putExtra(
                "ARG_RECORD",
                toRecordRssUI(recordAdapterModel, recordFather)
            )
            // The caller gets the tapped item, combined with the parent record, under ARG_RECORD
            // together with RESULT_OK.
            setResult(Activity.RESULT_OK, data)
            finish()
            overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_down)
        }

        binding.recordsView.setLoadNextPage { totalItemsCount, offset ->
            if (recordFather.totalRecords != null && recordFather.totalRecords!! > offset) {
                viewModel.loadData(
                    recordFather.recordId,
                    recordFather.recordType,
                    recordFather.id,
                    totalItemsCount,
                    offset
                )
            }
        }
        binding.closeButton.setOnClickListener {
            finish()
            overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_down)
        }
    }

    private fun readIntent(intent: Intent) {
        intent.extras?.let {
            coverUrl = it.getString("ARG_RECORD_COVER", "")
            // If the extras exist but lack ARG_RECORD, the !! throws. If there are no extras at
            // all, nothing loads and recordFather stays unassigned.
            recordFather = it.getParcelable("ARG_RECORD")!!

            viewModel.loadData(recordFather.recordId, recordFather.recordType, recordFather.id)
        }
    }

    private fun renderState(state: RecordRssDetailViewModel.ViewState) {
        when (state) {
            is RecordRssDetailViewModel.ViewState.Error -> {
                binding.progress.visibility = View.GONE
                // The progress bar is hidden on every error, but a message appears only when the
                // error is not yet handled and its text is non-empty.
                if (!state.handled && !state.message.isNullOrEmpty()) {
                    showMessage(this, state.message)
                }
            }
            // Only Loading shows the progress bar, and every other state hides it.
            RecordRssDetailViewModel.ViewState.Loading -> {
                binding.progress.visibility = View.VISIBLE
            }
            else -> binding.progress.visibility = View.GONE
        }
    }

    companion object
}
