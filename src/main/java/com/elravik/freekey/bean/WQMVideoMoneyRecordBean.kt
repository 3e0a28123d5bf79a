/*
 * Only Id is in the constructor, so equals, hashCode and copy ignore the body fields.
 */
package com.elravik.freekey.bean

data class WQMVideoMoneyRecordBean constructor(var Id: Int) {
    var imageId: Int = 0
    var time: Long = 0L
    var money: String = ""
    var title: String = ""
    var timeStr: String = ""
}
