package com.elravik.freekey.bean

import java.io.Serializable

/**
 *    desc   : 检测详情
 */
data class WQMCheckDetailInfo(val ip:String): Serializable {}
