package app.devices.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.binding.DeviceItemBinding
import app.binding.PlaceholderItemBinding
import extensions.findLifecycleOwner
import model.DeviceUi
import velvitro.reader_kotlin.ui.devicesmanagement.viewmodel.ItemDeactivateDeviceViewModel

/**
 * Shows a fixed block of rows, with device rows first and placeholder rows filling the rest, and
 * keeps that block in place when devices are removed.
 */
class DeviceListAdapter : RecyclerView.Adapter<DeviceListAdapter.DeviceViewHolder>() {

    /**
     * This is the row total whenever any device is present or the empty state is on. With two
     * devices, rows 0–1 are devices and rows 2–5 are placeholders.
     */
    private val placeholderCount = 6
    private val devices = mutableListOf<DeviceUi>()

    /**
     * Set once the last device is removed, so the placeholder block stays on screen instead of the
     * list dropping to zero rows.
     */
    private var showEmptyState: Boolean = false

    private var itemClickListener: ((DeviceUi) -> Unit)? = null


    inner class DeviceViewHolder(private val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Each holder owns its own view model and reuses it every time the holder is rebound.
         */
        private val viewModel = ItemDeactivateDeviceViewModel()

        init {
            // Placeholder holders get no click listener. The listener is attached once per holder,
            // not on every bind.
            if (binding is DeviceItemBinding) {
                binding.deactivateButton.setOnClickListener {
                    // The device is looked up at click time, so the listener follows whatever row
                    // this holder is bound to; a row being removed has no position and takes no tap.
                    if (adapterPosition != RecyclerView.NO_POSITION) itemClickListener?.invoke(devices[adapterPosition])
                }
            }
        }

        fun bind(item: DeviceUi) {
            (binding as? DeviceItemBinding)?.let { binding ->
                binding.root.findLifecycleOwner()
                    ?.let { lifecycleOwner ->
                        // A rebind replaces the observers of the last bind.
                        viewModel.titleDevice.removeObservers(lifecycleOwner)
                        viewModel.status.removeObservers(lifecycleOwner)
                        viewModel.titleDevice.observe(lifecycleOwner) { binding.titleText.text = it }
                        viewModel.status.observe(lifecycleOwner) { binding.statusText.text = it }
                    }
            }
            viewModel.bind(item)
        }
    }

    var itemClickListenerProperty: ((DeviceUi) -> Unit)?
        get() = itemClickListener
        set(listener) {
            itemClickListener = listener
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder {
        // Type 0 is a device row and any other type is a placeholder, matching getItemViewType.
        return if (viewType == 0) {
            DeviceViewHolder(DeviceItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        } else {
            DeviceViewHolder(PlaceholderItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
    }

    override fun onBindViewHolder(holder: DeviceViewHolder, position: Int) {
        // Placeholder rows carry no data and are left unbound.
        if (position < devices.size) {
            val item = devices[position]
            holder.bind(item)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (position >= devices.size) 1 else 0
    }

    // Rows beyond the device list are shown as placeholders up to a fixed count.
    override fun getItemCount(): Int {
        return if (devices.size > 0 || showEmptyState) placeholderCount else devices.size
    }

    fun updateDevices(devices: List<DeviceUi>) {
        this.devices.clear()
        this.devices.addAll(devices)
        // The row count changes with the first device (placeholders appear), so every row is redrawn.
        notifyDataSetChanged()
    }

    fun removeDevice(deviceUi: DeviceUi) {
        // Matching by id finds the device even when the caller passes a different instance of it.
        val device = devices.firstOrNull { it.id == deviceUi.id }
        device?.let {
            val position = devices.indexOf(it)
            devices.remove(it)
            if (devices.isNotEmpty()) {
                // Removing the row and appending a placeholder at the last slot keeps the count at
                // six. Removing index 1 of three devices shifts the rest up and adds a placeholder
                // at position 5.
                notifyItemRemoved(position)
                notifyItemInserted(placeholderCount - 1)
            } else {
                // With the flag set, getItemCount still returns six, now all placeholders.
                showEmptyState = true
                notifyDataSetChanged()
            }
        }
    }
}
