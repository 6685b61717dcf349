package app.task.api.lib.activity.result

/** A screen's answer to a request for a result, under the name the second image grid uses. */
typealias FilterCallback = app.task.api.helper.event.entity.FilterResult
