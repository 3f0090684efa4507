package event

/**
 * A value for LiveData that is handled once: getContentIfNotHandled gives it the first time only.
 */
class Event<out T>(private val content: T) {

    private var handled = false

    fun getContentIfNotHandled(): T? = if (handled) null else content.also { handled = true }
}
