package app.task.api.lib.image.loader

/** The task screens' image loader, under the name the second image grid uses. */
typealias TaskListCallback = app.task.api.common.image.loader.TaskListCallback
