/*
 * Equals and hashCode use only Id, so changing isSelected leaves them unchanged.
 */
package com.elravik.freekey.bean

data class WQMVideoTestSpeedBean constructor(var Id: Int){
    var imageId: Int = 0
    var name: String = ""
    var title: String = ""
    var isSelected: Boolean = false
}
