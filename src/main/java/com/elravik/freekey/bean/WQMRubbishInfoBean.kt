/*
 * Describes one file entry; every field has a default, so it can be built with no arguments.
 */
package com.elravik.freekey.bean

data class WQMRubbishInfoBean(
    var appname: String = "",
    var filePath: String = "",
    var fileSize: Long = 0,
    var id: Long = 0,
    var packagename: String = "",
    var rp: String = "",
    var type: String = ""
)
