package velvitro.reader_kotlin.ui.devicesmanagement.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import model.DeviceUi

/** A row of the devices list: the device's name and its status. */
class ItemDeactivateDeviceViewModel {
    private val _titleDevice = MutableLiveData<String>()
    val titleDevice: LiveData<String> = _titleDevice
    private val _status = MutableLiveData<String>()
    val status: LiveData<String> = _status

    fun bind(device: DeviceUi) {
        _titleDevice.value = device.name
        _status.value = ACTIVE
    }

    private companion object {
        const val ACTIVE = "Active"
    }
}
