package app.task.api.helper.event

/** The event that carries a screen's answers to its requests for a result (FilterResult). */
object FilterCallback {
    const val key = "ACTIVITY_RESULT"
}
