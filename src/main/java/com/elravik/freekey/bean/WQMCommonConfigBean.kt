package com.elravik.freekey.bean

/**
 *    desc   : 通用配置
 */
class WQMCommonConfigBean(var configKey:String,var configValue:String,var name:String,var remark:String) {
}
