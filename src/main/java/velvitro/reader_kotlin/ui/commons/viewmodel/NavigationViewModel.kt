package velvitro.reader_kotlin.ui.commons.viewmodel

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** Where a screen is asked to go: home, the catalog, or nowhere yet. */
class NavigationViewModel : ViewModel() {

    abstract class UiState {
        object Idle : UiState()
        object NavigationHome : UiState()
    }

    private val _state = MutableStateFlow<UiState>(UiState.Idle)
    val state: StateFlow<UiState> = _state

    fun initUiState() {
        _state.value = UiState.Idle
    }
}
