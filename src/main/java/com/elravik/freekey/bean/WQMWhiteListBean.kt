package com.elravik.freekey.bean

/** status "0" = the device was added to the white list, otherwise it was removed. */
class WQMWhiteListBean(val status: String)
