/*
 * Equality and copy use only Id; the other fields are mutable body properties.
 */
package com.elravik.freekey.bean

data class VideoTestSpeedBean(var Id: Int,){
    var isSelected = false
    var name = ""
    var title = ""
    var imageId = 0

}
