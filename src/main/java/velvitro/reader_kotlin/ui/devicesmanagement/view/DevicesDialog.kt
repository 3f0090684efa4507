/*
 * Lists the devices the user is logged in from and lets a tap deactivate one. The library URL,
 * user id and password arrive in the arguments bundle. onCreateDialog builds the devices endpoint
 * from them, starts the list request, and sets a row handler that posts to the deactivate endpoint
 * and removes the row on success. Both calls go through DevicesService, a Retrofit interface that
 * takes the full URL on each call. They run in the dialog's lifecycleScope and are cancelled when
 * it is destroyed.
 */
package velvitro.reader_kotlin.ui.devicesmanagement.view

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.devices.ui.DeviceListAdapter
import es.velvitro.parana.R
import kotlinx.coroutines.launch
import model.DeviceUi
import org.koin.android.ext.android.inject
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * deviceId stays null for the list request and names the device to deactivate in the deactivate
 * request.
 */
class DevicesRequest(val userId: String, val password: String, val deviceId: String? = null)

interface DevicesService {
    @POST
    suspend fun devices(@Url url: String, @Body request: DevicesRequest): List<DeviceUi>
}

/**
 * The devices a user is logged in from, when the library allows no more: deactivating one lets the
 * user log in from this device. The user's credentials, as typed at login, authorize the calls.
 */
class DevicesDialog : AppCompatDialogFragment() {

    private val service: DevicesService by inject()
    private val adapter = DeviceListAdapter()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val url = args.getString(URL) + "/opac/api/v2/login/devices"
        val request = DevicesRequest(args.getString(USER).orEmpty(), args.getString(PASSWORD).orEmpty())
        // Set before the list loads, so rows can be tapped as soon as they appear.
        adapter.itemClickListenerProperty = { device ->
            lifecycleScope.launch {
                // runCatching also catches network and HTTP errors. On failure nothing changes and
                // the device stays in the list.
                runCatching { service.devices("$url/deactivate", DevicesRequest(request.userId, request.password, device.id)) }
                    .onSuccess { adapter.removeDevice(device) }
            }
        }
        lifecycleScope.launch {
            // On failure the adapter keeps what it had, which is no devices at first.
            runCatching { service.devices(url, request) }.onSuccess { adapter.updateDevices(it) }
        }
        // Each onCreateDialog call builds a new list view and also sends a new list request.
        val list = RecyclerView(requireContext()).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@DevicesDialog.adapter
        }
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.DEVICES_TITLE)
            .setView(list)
            .setPositiveButton(R.string.REUSABLE_KEY_CLOSE, null)
            .create()
    }

    companion object {
        private const val URL = "url"
        private const val USER = "user"
        private const val PASSWORD = "password"

        fun newInstance(libraryUrl: String, userId: String, password: String) =
            DevicesDialog().apply { arguments = bundleOf(URL to libraryUrl, USER to userId, PASSWORD to password) }
    }
}
