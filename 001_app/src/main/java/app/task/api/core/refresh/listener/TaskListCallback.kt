package app.task.api.core.refresh.listener

/** A list screen's load-more listener (the served refresh layout's). */
typealias TaskListCallback = com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
