package velvitro.reader_kotlin.ui.main

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url
import session.SessionStore
import velvitro.reader_kotlin.ui.missingData.MissingData
import velvitro.reader_kotlin.ui.missingData.MissingDataRepository

/**
 * The main screen's logic.
 */
class MainViewModel(
    private val sendPendingStatisticsUseCase: SendPendingStatisticsUseCase,
    private val missingDataRepository: MissingDataRepository
) : ViewModel() {

    private val _missingDataFlow = MutableStateFlow<MissingData?>(null)

    /** What the library still needs of the user, while the user has not given it. */
    val missingDataFlow: StateFlow<MissingData?> = _missingDataFlow

    init {
        viewModelScope.launch {
            _missingDataFlow.value = runCatching { missingDataRepository.missingData() }.getOrNull()?.takeIf { it.any() }
        }
    }

    fun onMissingDataFinished() {
        _missingDataFlow.value = null
    }

    /** Sends the statistics not sent yet; a failure leaves them for the next time. */
    fun sendPendingStatistics() {
        viewModelScope.launch {
            sendPendingStatisticsUseCase.execute()
                .catch(PendingStatisticsErrorHandler())
                .collect(PendingStatisticsSink)
        }
    }
}

interface StatisticsService {
    @POST
    suspend fun send(@Url url: String, @Body statistics: JsonArray)
}

/**
 * The reading statistics kept on the device until the library's server has them: a JSON array in
 * the "statistics" preferences, under "pending".
 */
class SendPendingStatisticsUseCase(
    context: Context,
    private val service: StatisticsService,
    private val sessionStore: SessionStore
) {
    private val prefs = context.getSharedPreferences("statistics", Context.MODE_PRIVATE)

    fun execute(): Flow<Unit> = flow {
        val pending = prefs.getString("pending", null) ?: return@flow
        service.send(sessionStore.getBaseUrl().trimEnd('/') + "/opac/api/v2/statistics", JsonParser.parseString(pending).asJsonArray)
        prefs.edit().remove("pending").apply()
        emit(Unit)
    }
}
