package com.elravik.freekey.bean

/**
 *    desc   : 图片选择
 */
class WQMPictureSelectionBean(val url:String, var checked:Boolean) {

}
