package com.elravik.freekey.bean

/**
 *    desc   : 网络计时任务
 */
class WQMNetworkTimingTaskBean(var networkType:String) {
}
