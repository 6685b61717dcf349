package app.task.api.common.result.event

/** A screen's answer to a request for a result, under the name the image grid uses. */
typealias FilterCallback = app.task.api.helper.event.entity.FilterResult
