package com.yj.zbsdk.core.view.roundedImageView

/** The rounded image view of the task screens: the served one. */
typealias RoundedImageView = com.makeramen.roundedimageview.RoundedImageView
