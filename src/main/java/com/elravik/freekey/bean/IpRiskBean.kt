package com.elravik.freekey.bean

/** type "1" = the outward IP is risky. */
class IpRiskBean(val type: String)
