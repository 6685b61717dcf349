package app.task.api.helper.event

/** A listener of a screen's events (BaseActivity.addListener). */
interface SignKeyCallback<T> {
    fun onCallback(result: T)
}
