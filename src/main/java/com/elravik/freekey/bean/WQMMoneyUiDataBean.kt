/*
 * Data-class equality covers only Id; the four record lists are mutable body properties.
 */
package com.elravik.freekey.bean

data class WQMMoneyUiDataBean(var Id: Int){
    var videoMoneyRecord=ArrayList<WQMVideoMoneyRecordBean>()
    var qiandaoRecord = ArrayList<Long>()
    var qiandaoDataRecord = ArrayList<Long>()
    var currentMoneyHongbao = ArrayList<Double>()
}
