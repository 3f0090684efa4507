package event

/**
 * A value for LiveData that is handled once: contentIfNotHandled gives it the first time only.
 */
class Event<out T>(private val content: T) {

    private var handled = false

    fun contentIfNotHandled(): T? = if (handled) null else content.also { handled = true }
}
