package app.task.api.lib.util.display

/** Display sizes, under the name the second image grid uses. */
typealias SignKeyCallback = app.task.api.common.util.display.SignKeyCallback
