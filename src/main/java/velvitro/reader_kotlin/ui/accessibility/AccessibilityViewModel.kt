/*
 * Exposes whether touch exploration is on as a StateFlow. The flow is seeded from the manager's
 * current value and then kept current by a listener. The listener is registered in init and
 * removed in onCleared.
 */
package velvitro.reader_kotlin.ui.accessibility

import android.content.Context
import android.view.accessibility.AccessibilityManager
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Whether a screen reader is on, which the screens follow with their close buttons.
 */
class AccessibilityViewModel(context: Context) : ViewModel() {

    private val manager = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
    /**
     * Seeding with the current value gives collectors a correct answer before any change arrives.
     */
    private val _accessibilityState = MutableStateFlow(manager.isTouchExplorationEnabled)
    val accessibilityState: StateFlow<Boolean> = _accessibilityState
    /**
     * The listener is held in a field so the same instance can be removed in onCleared.
     */
    private val listener = AccessibilityManager.TouchExplorationStateChangeListener { _accessibilityState.value = it }

    init {
        manager.addTouchExplorationStateChangeListener(listener)
    }

    /**
     * Without this removal, the system manager would keep the listener, and through it this view
     * model, after the model is cleared.
     */
    override fun onCleared() {
        manager.removeTouchExplorationStateChangeListener(listener)
    }
}
