package app.task.api.core.refresh.api

/** The refresh layout of the list screens: the served SmartRefreshLayout's interface. */
typealias RefreshLayout = com.scwang.smart.refresh.layout.api.RefreshLayout
