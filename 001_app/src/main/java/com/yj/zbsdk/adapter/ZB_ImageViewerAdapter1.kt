package com.yj.zbsdk.adapter

/** The image viewer's pages, under the name the second viewer uses. */
typealias ZB_ImageViewerAdapter1 = ZB_ImageViewerAdapter
