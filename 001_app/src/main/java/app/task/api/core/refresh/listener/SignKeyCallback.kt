package app.task.api.core.refresh.listener

/** A list screen's pull-to-refresh listener (the served refresh layout's). */
typealias SignKeyCallback = com.scwang.smart.refresh.layout.listener.OnRefreshListener
