package com.elravik.freekey.bean

/**
 * Envelope of every server reply: code 200 means success, msg explains any other code.
 */
class ResponseBase<T>(val code: Int, val msg: String, val data: T)
