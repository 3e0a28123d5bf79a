package com.zalsalin.jdvda.bean

/** The ad-unit entry of the start config. */
typealias AdIdBean = com.elravik.freekey.bean.AdIdBean
