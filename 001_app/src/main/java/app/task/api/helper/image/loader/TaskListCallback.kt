package app.task.api.helper.image.loader

/** The task screens' image loader, under the name the earn course screen uses. */
typealias TaskListCallback = app.task.api.common.image.loader.TaskListCallback
