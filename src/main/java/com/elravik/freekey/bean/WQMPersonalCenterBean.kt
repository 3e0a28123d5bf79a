package com.elravik.freekey.bean

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/** 个人中心*/
data class WQMPersonalCenterBean(@DrawableRes val icon: Int , @StringRes val name: Int)
