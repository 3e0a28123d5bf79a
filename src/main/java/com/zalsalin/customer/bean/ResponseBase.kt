package com.zalsalin.customer.bean

/** The same reply envelope, read without a data type. */
typealias ResponseBase = com.elravik.freekey.bean.ResponseBase<Any>
